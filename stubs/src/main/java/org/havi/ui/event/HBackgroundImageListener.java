// Stand-in for the Blu-ray player's org.havi.ui.event.HBackgroundImageListener.
package org.havi.ui.event;

public interface HBackgroundImageListener extends java.util.EventListener {

    void imageLoaded(HBackgroundImageEvent event);

    void imageLoadFailed(HBackgroundImageEvent event);
}
