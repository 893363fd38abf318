// Stand-in for the Blu-ray player's org.havi.ui.HBackgroundDevice: the still-image background.
package org.havi.ui;

public class HBackgroundDevice extends HScreenDevice {

    private final HStillImageBackgroundConfiguration current = new HStillImageBackgroundConfiguration(this);

    public HBackgroundConfiguration getCurrentConfiguration() {
        return current;
    }

    void checkReserved() throws HPermissionDeniedException {
        if (getClient() == null) {
            throw new HPermissionDeniedException("the background device is not reserved");
        }
    }
}
