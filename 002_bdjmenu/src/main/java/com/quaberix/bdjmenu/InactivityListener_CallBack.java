package com.quaberix.bdjmenu;

import com.hdcookbook.grin.Show;

/**
 * Called by the director each time its tick count reaches the threshold. It dispatches per-segment
 * and per-playlist handling.
 */
public class InactivityListener_CallBack implements InactivityListener {
    
    /** MediaManagement instance to access disc control methods */
    private MediaManagement manager;
    
    /** Pass here manager instance to get access to disc control methods
     */
    public InactivityListener_CallBack(MediaManagement manager) {
        if (manager == null) {
            throw new IllegalArgumentException("manager must not be null!");
        }
        this.manager = manager;
    }
    
    /**
     *  ProceedTrackNumber method is used to retrieve track # entered on
     *  remote controller and jump to the appropriate play mark.
     */
    private void ProceedTrackNumber() {
        
        // Only a positive number is used. The numeric display is reset and the stored number
        // cleared before the jump. Play marks are zero-based, so track 3 jumps to mark 2.
        int trackNumber = manager.getTrackNumber();
        // only a positive track number is processed
        if (trackNumber > 0){
            
            // then call segment scripter (to reset numeric display)
            manager.numSelectScenesScript(trackNumber);
            
            // reset current numeric
            manager.clearTrackNumber();
            
            // play marks are indexed from zero,
            // so pull out one from the chosen number
            manager.jumpPlayMark(trackNumber - 1);
        }
        
    }
    
    /**
     * This is where we place our logic to perform tasks according to the inactivity
     * state
     * 
     */
    public void notifyInactivity(Show show) {
        
        // these values may be useful for other calls (when adding to list of calls/values)
        int unusedInt = 0;
        // These placeholders are passed through to every handler, and none of the handlers read
        // them.
        int unusedInt2 = 0;
        boolean unusedFlag = true;
        
        // increment number of seconds
        manager.incrementSecond();
        // Read after incrementSecond, so the count includes this tick.
        int tickSeconds = manager.tickSeconds;
        
        // get current playlist (title)
        int playlistID = manager.getPlaylistID();
        // get active segment name
        String activeSegment = manager.getCurrentSegmentName();
        // get current chapter
        int chapterID = manager.getCurrentChapter();
        
        // in different navigation states pop-up buttons
        // disappear after different time spans
        
        if (playlistID < 0 || activeSegment.length() == 0 ) {
            // we don't have playlist in any way, so return here
            manager.resetTicks();
            // With no playlist or no active segment the tick count is reset and nothing else runs.
            // activeSegment must be non-null, since length() is called on it.
            return;
        }
        
        // The chapter-jump pop-up closes after 12 seconds. Any scaling is undone before the close
        // animation starts.
        if (activeSegment.equals("S:PM_Jump_Chapter.show_menu.main")
                && tickSeconds >= 12) {
            manager.resetTicks();
            if (manager.scaleON) {
                manager.scaleBack();
            }
            
            manager.activateSegment("S:PM_Jump_Chapter.ClosePopup.animate");
            
        }
        
        if (activeSegment.equals("S:PM_Timeline.show_menu.main")) {
            esa_PM_Timeline(playlistID, activeSegment, unusedInt, chapterID, unusedInt2, unusedFlag);
        }
        
        // The entered track number is checked only when the seconds count is a multiple of 8, for
        // example at 8, 16 and 24.
        if ((tickSeconds % 8 == 0)
                && activeSegment.equals("S:Movie")
                && (playlistID == 3)) {
            // process the entered track number
            
            ProceedTrackNumber();
        }
        
        // The subtitle state is re-applied on every notification, separately for playlists 3 to 6.
        if (activeSegment.equals("S:Movie") && playlistID == 3) {
            esa_MV_Movie(playlistID, activeSegment, unusedInt, chapterID, unusedInt2, unusedFlag);
        }
        if (activeSegment.equals("S:Movie") && playlistID == 4) {
            esa_MV_Ross(playlistID, activeSegment, unusedInt, chapterID, unusedInt2, unusedFlag);
        }
        if (activeSegment.equals("S:Movie") && playlistID == 5) {
            esa_MV_Lumet(playlistID, activeSegment, unusedInt, chapterID, unusedInt2, unusedFlag);
        }
        if (activeSegment.equals("S:Movie") && playlistID == 6) {
            esa_MV_Trailer(playlistID, activeSegment, unusedInt, chapterID, unusedInt2, unusedFlag);
        }
        
        
    }
    
    /**
     * Handles inactivity actions in the PM_Timeline segment
     */
    private void esa_PM_Timeline(int playlistID,
            String segmentName,
            int objectIdx, int chapterID, int optParam, boolean someFlag) {
        
        manager.UDF_UpdateTimeLine();
        float rate = manager.getPlaybackRate();
        // The pop-up closes only at rates within ±10. At faster scan rates the timeline stays up.
        if ((rate >= -10f) && (rate <= 10f)) {
            manager.Close_Popup();
        }
    }
    
    /** Inactivity handler for playlist 3 */
    private void esa_MV_Movie(int playlistID,
            String segmentName,
            int objectIdx, int chapterID, int optParam, boolean someFlag) {
        float rate = manager.getPlaybackRate();
        // A rate beyond ±10 brings up the timeline.
        if ((rate > 10f) || (rate < -10f)) {
            manager.UDF_UpdateTimeLine();
            manager.activateSegment("S:PM_Timeline.show_menu");
        }
        // Audio IDs 1 and 2 are copied into GPR 1. Any other ID leaves GPR 1 unchanged.
        if (manager.getCurrentAudioID() == 2) {
            manager.setGPR(1, 2);
        } else if (manager.getCurrentAudioID() == 1) {
            manager.setGPR(1, 1);
        }
        // The current on/off subtitle state is passed as 1 or 0 to the calls for 4, 5 and 6 alike.
        if (manager.getCurrentSubState()) {
            manager.selectSubtitleStream(4, 1, false);
            manager.selectSubtitleStream(5, 1, false);
            manager.selectSubtitleStream(6, 1, false);
        } else {
            manager.selectSubtitleStream(4, 0, false);
            manager.selectSubtitleStream(5, 0, false);
            manager.selectSubtitleStream(6, 0, false);
        }
        
    }
    
    /** Inactivity handler for playlist 4 */
    private void esa_MV_Ross(int playlistID,
            String segmentName,
            int objectIdx, int chapterID, int optParam, boolean someFlag) {
        // Playlists 4, 5 and 6 each apply the subtitle state through the call for 3.
        if (manager.getCurrentSubState()) {
            manager.selectSubtitleStream(3, 1, false);
        } else {
            manager.selectSubtitleStream(3, 0, false);
        }
    }
    
    /** Inactivity handler for playlist 5 */
    private void esa_MV_Lumet(int playlistID,
            String segmentName,
            int objectIdx, int chapterID, int optParam, boolean someFlag) {
        if (manager.getCurrentSubState()) {
            manager.selectSubtitleStream(3, 1, false);
        } else {
            manager.selectSubtitleStream(3, 0, false);
        }
    }
    
    /** Inactivity handler for playlist 6 */
    private void esa_MV_Trailer(int playlistID,
            String segmentName,
            int objectIdx, int chapterID, int optParam, boolean someFlag) {
        if (manager.getCurrentSubState()) {
            manager.selectSubtitleStream(3, 1, false);
        } else {
            manager.selectSubtitleStream(3, 0, false);
        }
    }
    
}
