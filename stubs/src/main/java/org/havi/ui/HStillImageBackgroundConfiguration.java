// Stand-in for the Blu-ray player's org.havi.ui.HStillImageBackgroundConfiguration: a background
// that can show a still image.
package org.havi.ui;

import java.io.IOException;

public class HStillImageBackgroundConfiguration extends HBackgroundConfiguration {

    private final HBackgroundDevice device;

    HStillImageBackgroundConfiguration(HBackgroundDevice device) {
        super(device);
        this.device = device;
    }

    public void displayImage(HBackgroundImage image)
            throws IOException, HPermissionDeniedException, HConfigurationException {
        device.checkReserved();
        System.out.println("background image " + image.path);
    }
}
