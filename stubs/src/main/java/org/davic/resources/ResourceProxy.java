// Stand-in for the Blu-ray player's org.davic.resources.ResourceProxy: a device that can be held.
package org.davic.resources;

public interface ResourceProxy {

    ResourceClient getClient();
}
