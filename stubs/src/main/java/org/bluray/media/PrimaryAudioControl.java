// Stand-in for the Blu-ray player's org.bluray.media.PrimaryAudioControl.
package org.bluray.media;

public interface PrimaryAudioControl extends AudioControl {
}
