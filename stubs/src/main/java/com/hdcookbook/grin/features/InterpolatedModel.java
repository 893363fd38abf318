// Stand-in for the GRIN show engine's InterpolatedModel: the fields (x, y, width, height) that
// place or scale a feature.
package com.hdcookbook.grin.features;

import com.hdcookbook.grin.Feature;
import com.hdcookbook.grin.Show;

public class InterpolatedModel extends Feature {

    private final int[] fields = new int[4];

    public InterpolatedModel(Show show, String name) {
        super(show, name);
    }

    public int getField(int index) {
        return fields[index];
    }

    public void setField(int index, int value) {
        fields[index] = value;
    }
}
