// Stand-in for the Blu-ray player's org.bluray.media.PlaybackControl: marks of a playing playlist.
package org.bluray.media;

import javax.media.Control;

public interface PlaybackControl extends Control {

    void addPlaybackControlListener(PlaybackListener listener);

    void skipToMark(int mark);
}
