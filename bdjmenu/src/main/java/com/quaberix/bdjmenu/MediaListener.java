package com.quaberix.bdjmenu;

/**
 * Receives playback events from MenuDiscNavigator, each with the playlist id or, for marks, the
 * mark id.
 */
public interface MediaListener {

    void onMediaPrefetched(int playlistID);

    void onMediaStart(int playlistID);

    void onMediaEnd(int playlistID);

    void onMarkReached(int markID);
}
