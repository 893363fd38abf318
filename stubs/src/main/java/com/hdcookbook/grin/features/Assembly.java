// Stand-in for the GRIN show engine's Assembly: shows one of its parts at a time.
package com.hdcookbook.grin.features;

import com.hdcookbook.grin.Feature;
import com.hdcookbook.grin.Show;

public class Assembly extends Feature {

    private Feature currentPart;

    public Assembly(Show show, String name) {
        super(show, name);
    }

    public Feature getCurrentPart() {
        return currentPart;
    }

    public void setCurrentFeature(Feature feature) {
        currentPart = feature;
        System.out.println("part " + getName() + " = " + (feature == null ? "none" : feature.getName()));
    }
}
