// Stand-in for the Blu-ray player's javax.media.ControllerListener.
package javax.media;

public interface ControllerListener {

    void controllerUpdate(ControllerEvent event);
}
