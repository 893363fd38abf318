// Stand-in for the Blu-ray player's org.havi.ui.HScreen: the one screen with its video and
// background devices.
package org.havi.ui;

public class HScreen {

    private static final HScreen DEFAULT = new HScreen();

    private final HVideoDevice video = new HVideoDevice();
    private final HBackgroundDevice background = new HBackgroundDevice();

    public static HScreen getDefaultHScreen() {
        return DEFAULT;
    }

    public HVideoDevice getDefaultHVideoDevice() {
        return video;
    }

    public HBackgroundDevice getDefaultHBackgroundDevice() {
        return background;
    }
}
