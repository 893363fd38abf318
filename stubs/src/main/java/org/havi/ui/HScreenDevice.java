// Stand-in for the Blu-ray player's org.havi.ui.HScreenDevice: a device held by one client at a time.
package org.havi.ui;

import org.davic.resources.ResourceClient;
import org.davic.resources.ResourceProxy;

public class HScreenDevice implements ResourceProxy {

    private ResourceClient client;

    public boolean reserveDevice(ResourceClient client) {
        this.client = client;
        return true;
    }

    public void releaseDevice() {
        client = null;
    }

    public ResourceClient getClient() {
        return client;
    }
}
