// Stand-in for the GRIN show engine's AssetFinder: finds an asset on the class path.
package com.hdcookbook.grin.util;

import java.net.URL;

public class AssetFinder {

    /** null when there is no such asset. */
    public static URL getURL(String name) {
        return AssetFinder.class.getResource("/" + name);
    }
}
