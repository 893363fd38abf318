// Stand-in for the Blu-ray player's javax.media.PrefetchCompleteEvent: a player has prefetched its media.
package javax.media;

public class PrefetchCompleteEvent extends ControllerEvent {

    public PrefetchCompleteEvent(Controller source) {
        super(source);
    }
}
