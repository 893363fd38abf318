// Stand-in for the Blu-ray player's javax.media.EndOfMediaEvent: a player reached the end of its media.
package javax.media;

public class EndOfMediaEvent extends ControllerEvent {

    public EndOfMediaEvent(Controller source) {
        super(source);
    }
}
