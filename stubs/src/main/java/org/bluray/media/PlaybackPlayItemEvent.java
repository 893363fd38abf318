// Stand-in for the Blu-ray player's org.bluray.media.PlaybackPlayItemEvent; the stand-in sends none.
package org.bluray.media;

public class PlaybackPlayItemEvent extends java.util.EventObject {

    public PlaybackPlayItemEvent(PlaybackControl source) {
        super(source);
    }
}
