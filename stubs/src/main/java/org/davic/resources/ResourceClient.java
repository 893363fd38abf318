// Stand-in for the Blu-ray player's org.davic.resources.ResourceClient: one who holds a device.
package org.davic.resources;

public interface ResourceClient {

    boolean requestRelease(ResourceProxy proxy, Object requestData);

    void release(ResourceProxy proxy);

    void notifyRelease(ResourceProxy proxy);
}
