package com.quaberix.bdjmenu;

import com.hdcookbook.grin.Show;

/**
 * Blanks the screen after inactivity: a PM_ pop-up left open for POPUP_SECONDS is closed. The
 * director calls it on every tick once the ticks number is reached.
 */
public class InactivityListener_CallBack implements InactivityListener {

    private static final int POPUP_SECONDS = 12;

    private MediaManagement manager;

    public InactivityListener_CallBack(MediaManagement manager) {
        if (manager == null) {
            throw new IllegalArgumentException("manager must not be null!");
        }
        this.manager = manager;
    }

    public void notifyInactivity(Show show) {
        manager.incrementSecond();
        int playlistID = manager.getPlaylistID();
        String segment = manager.getCurrentSegmentName();
        // nothing plays or no segment shows: the count starts again
        if (playlistID < 0 || segment.length() == 0) {
            manager.resetTicks();
            return;
        }
        if (segment.startsWith("S:PM_") && manager.tickSeconds >= POPUP_SECONDS) {
            manager.resetTicks();
            manager.Close_Popup();
        }
    }
}
