package com.quaberix.bdjmenu;

import com.hdcookbook.grin.Show;

/**
 * Passes the player's media events to MediaManagement, which queues them. Playlist 1 is the menu
 * loop; the intro (2) and the movie (3) get their stored streams and keep their streams when they
 * end. Nothing is done while the xlet is being destroyed.
 */
public class MenuMediaListener implements MediaListener {

    private MediaManagement manager;

    public MenuMediaListener(Show show, MediaManagement manager) {
        if (show == null) {
            throw new IllegalArgumentException("show must not be null!");
        }
        if (manager == null) {
            throw new IllegalArgumentException("manager must not be null!");
        }
        this.manager = manager;
    }

    public void onMediaPrefetched(int playlistID) {
        if (manager.isXletDestroying()) return;
        // the stored audio and subtitle choices of the playlist are applied before it starts
        manager.selectAudio(manager.getAudioID(playlistID));
        manager.selectSubtitle(manager.getSubNumber(playlistID), manager.getSubState(playlistID));
    }

    public void onMediaStart(int playlistID) {
        if (manager.isXletDestroying()) return;
        // the menu loop keeps the streams applied at prefetch
        if (playlistID == 1) {
            manager.call_onMediaStartMenu(playlistID);
            return;
        }
        manager.selectAudio(manager.getAudioID(playlistID));
        manager.selectSubtitle(manager.getSubNumber(playlistID), manager.getSubState(playlistID));
        manager.call_onMediaStart(playlistID);
    }

    public void onMediaEnd(int playlistID) {
        if (manager.isXletDestroying()) return;
        manager.setForceStartVideo();
        // the menu loop starts again
        if (playlistID == 1) {
            manager.startVideoAt(1, 0);
            return;
        }
        // the streams in use at the end are kept for the ended playlist
        if (manager.getGroupID(playlistID) > -1) {
            manager.selectAudioSubtitleStream(playlistID, manager.getCurrentAudioID(),
                    manager.getCurrentSubNumber(), manager.getCurrentSubState(), false);
        }
        manager.call_onMediaEnd(playlistID);
    }

    public void onMarkReached(int markID) {
        if (manager.isXletDestroying()) return;
        manager.call_onMarkReached(manager.getPlaylistID(), markID);
    }
}
