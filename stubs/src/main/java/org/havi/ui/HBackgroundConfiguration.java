// Stand-in for the Blu-ray player's org.havi.ui.HBackgroundConfiguration: the screen background colour.
package org.havi.ui;

import java.awt.Color;

public class HBackgroundConfiguration {

    private final HBackgroundDevice device;

    HBackgroundConfiguration(HBackgroundDevice device) {
        this.device = device;
    }

    public void setColor(Color color) throws HPermissionDeniedException, HConfigurationException {
        device.checkReserved();
        // Only prints the colour; the HAVi class sets the background to it.
        System.out.println("background colour " + String.format("#%08x", color.getRGB()));
    }
}
