// Stand-in for the Blu-ray player's javax.tv.media.AWTVideoSizeControl: scales the video.
package javax.tv.media;

import javax.media.Control;

public interface AWTVideoSizeControl extends Control {

    boolean setSize(AWTVideoSize size);
}
