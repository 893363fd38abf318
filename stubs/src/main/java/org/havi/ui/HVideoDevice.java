// Stand-in for the Blu-ray player's org.havi.ui.HVideoDevice: the video output, which takes any mode.
package org.havi.ui;

public class HVideoDevice extends HScreenDevice {

    private HVideoConfiguration current = new HVideoConfiguration(new HVideoConfigTemplate());

    public HVideoConfiguration getBestConfiguration(HVideoConfigTemplate template) {
        // Any template is granted here; the HAVi class returns null when no configuration can
        // satisfy it.
        return new HVideoConfiguration(template);
    }

    public HVideoConfiguration getCurrentConfiguration() {
        return current;
    }

    public boolean setVideoConfiguration(HVideoConfiguration configuration)
            throws SecurityException, HPermissionDeniedException, HConfigurationException {
        if (getClient() == null) {
            throw new HPermissionDeniedException("the video device is not reserved");
        }
        current = configuration;
        HVideoConfigTemplate t = configuration.getConfigTemplate();
        System.out.println("video output " + t.getPreferenceObject(17) + " " + t.getPreferenceObject(8));
        return true;
    }
}
