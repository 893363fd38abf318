// Stand-in for the Blu-ray player's org.bluray.media.PlaybackListener.
package org.bluray.media;

public interface PlaybackListener extends java.util.EventListener {

    void markReached(PlaybackMarkEvent event);

    void playItemReached(PlaybackPlayItemEvent event);
}
