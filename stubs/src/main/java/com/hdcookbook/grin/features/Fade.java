// Stand-in for the GRIN show engine's Fade: a feature drawn with an alpha.
package com.hdcookbook.grin.features;

import com.hdcookbook.grin.Feature;
import com.hdcookbook.grin.Show;

import java.awt.AlphaComposite;

public class Fade extends Feature {

    private AlphaComposite alpha;

    public Fade(Show show, String name) {
        super(show, name);
    }

    public void setAlpha(AlphaComposite alpha) {
        this.alpha = alpha;
    }
}
