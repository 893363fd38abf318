package com.quaberix.bdjmenu;

import com.hdcookbook.grin.features.Clipped;

import java.util.ArrayList;

/**
 * Animates the clip regions of a group of clipped features, one frame per nextFrame call.
 * How the regions move is the subclass's; this class keeps the features.
 */
public abstract class ClipAnimator {

    protected ArrayList items = new ArrayList();

    public void addItem(Clipped item) {
        items.add(item);
    }

    /** Moves every item one frame on. */
    public abstract void nextFrame();

    /** Sets every item to its end (fully shown) state. */
    public abstract void finalizeAnimator();

    public void clearAnimator() {
        items.clear();
    }
}
