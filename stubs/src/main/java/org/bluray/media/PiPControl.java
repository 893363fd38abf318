// Stand-in for the Blu-ray player's org.bluray.media.PiPControl: the secondary (picture in
// picture) video.
package org.bluray.media;

import javax.media.Control;

public interface PiPControl extends Control {

    void selectStreamNumber(int number) throws StreamNotAvailableException;

    void setDisplay(boolean on);

    void setFullScreen(boolean on);
}
