// Stand-in for the Blu-ray player's org.havi.ui.HBackgroundImage: an image file for the
// background; loading tells the listener at once whether the file is there.
package org.havi.ui;

import java.io.File;

import org.havi.ui.event.HBackgroundImageEvent;
import org.havi.ui.event.HBackgroundImageListener;

public class HBackgroundImage {

    final String path;

    public HBackgroundImage(String path) {
        this.path = path;
    }

    public void load(HBackgroundImageListener listener) {
        if (new File(path).isFile()) {
            listener.imageLoaded(new HBackgroundImageEvent(this, HBackgroundImageEvent.BACKGROUNDIMAGE_LOADED));
        } else {
            listener.imageLoadFailed(new HBackgroundImageEvent(this, HBackgroundImageEvent.BACKGROUNDIMAGE_FILE_NOT_FOUND));
        }
    }

    /** The stand-in decodes no image, so there is nothing to release. */
    public void flush() {
    }
}
