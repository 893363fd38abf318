// Stand-in for the Blu-ray player's javax.media.StartEvent: a player has started.
package javax.media;

public class StartEvent extends ControllerEvent {

    public StartEvent(Controller source) {
        super(source);
    }
}
