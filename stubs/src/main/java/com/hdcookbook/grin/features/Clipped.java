// Stand-in for the GRIN show engine's Clipped: a feature shown through a clip region.
package com.hdcookbook.grin.features;

import com.hdcookbook.grin.Feature;
import com.hdcookbook.grin.Show;

import java.awt.Rectangle;

public class Clipped extends Feature {

    private Rectangle clipRegion;

    public Clipped(Show show, String name) {
        super(show, name);
    }

    public void changeClipRegion(Rectangle region) {
        clipRegion = region;
    }
}
