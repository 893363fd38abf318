// Stand-in for the Blu-ray player's org.havi.ui.HVideoConfiguration: a video output mode.
package org.havi.ui;

public class HVideoConfiguration {

    private final HVideoConfigTemplate template;

    HVideoConfiguration(HVideoConfigTemplate template) {
        this.template = template;
    }

    public HVideoConfigTemplate getConfigTemplate() {
        return template;
    }
}
