// Stand-in for the Blu-ray player's org.bluray.media.SecondaryAudioControl.
package org.bluray.media;

public interface SecondaryAudioControl extends AudioControl {
}
