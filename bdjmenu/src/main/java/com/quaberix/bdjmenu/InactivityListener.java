package com.quaberix.bdjmenu;

import com.hdcookbook.grin.Show;

/**
 * Called by MenuDirector.incrementTicks once the required number of ticks is reached.
 */
public interface InactivityListener {

    void notifyInactivity(Show show);
}
