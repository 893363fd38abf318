// Stand-in for the Blu-ray player's org.bluray.media.SubtitlingControl: the subtitle stream and
// whether it is shown.
package org.bluray.media;

import javax.media.Control;

public interface SubtitlingControl extends Control {

    void selectStreamNumber(int number) throws StreamNotAvailableException;

    boolean setSubtitling(boolean on);
}
