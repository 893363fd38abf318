// Stand-in for the Blu-ray player's javax.media.ControllerEvent.
package javax.media;

public class ControllerEvent extends java.util.EventObject {

    public ControllerEvent(Controller source) {
        super(source);
    }

    public Controller getSourceController() {
        return (Controller) getSource();
    }
}
