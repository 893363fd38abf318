// Stand-in for the Blu-ray player's org.bluray.media.AudioControl: chooses an audio stream.
package org.bluray.media;

import javax.media.Control;

public interface AudioControl extends Control {

    void selectStreamNumber(int number) throws StreamNotAvailableException;
}
