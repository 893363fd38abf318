package com.quaberix.bdjmenu;

import com.hdcookbook.grin.Show;

/**
 * A media listener class that depends on constructor injection
 * and relays media events to the MediaManagement class
 * that holds methods/commands to work with a particular disc.
 * 
 */
public class MenuMediaListener implements MediaListener {
    
    private Show show;
    private MediaManagement manager;
    
    /**
     * Pass manager class instance to access methods/commands
     * working with a given disc. We will perform checking
     * on argument correctness (if both instances are not null!)
     * 
     */
    public MenuMediaListener(Show show, MediaManagement manager) {
        if (show == null) {
            throw new IllegalArgumentException("show must not be null!");
        }
        if (manager == null) {
            throw new IllegalArgumentException("manager must not be null!");
        }
        this.show = show;
        this.manager = manager;
    }
    
    /** 
     * A notification that media has been prefetched
     */
    public void onMediaPrefetched( int mediaId) {
        if ( manager.isXletDestroying() ) { return; }
        // The stored audio and subtitle settings for this media are applied once it has been
        // prefetched.
        int audio = manager.getAudioID(mediaId);
        int subtitle = manager.getSubNumber(mediaId);
        boolean subtitleEnabled = manager.getSubState(mediaId);
        manager.selectAudio(audio);
        manager.selectSubtitle(subtitle, subtitleEnabled);
    }
    
    /** 
     * A notification that media has actually started. 
     * That means it is now playing on the screen. 
     */
    public void onMediaStart( int mediaId) {
        if ( manager.isXletDestroying() ) { return; }
        // update duration
        manager.getDuration();
        // Media 1 and 2 only go to the menu start handler, with no resume or stream restore.
        if (mediaId != 1 && mediaId != 2) {
            int resumePL = manager.getResumePlaylist();
            // The resume playlist is used once. It is cleared before the comparison, so the start
            // of any other playlist discards it as well.
            if (resumePL > -1) {
                manager.setResumePlaylist(-1);
                if (resumePL == mediaId) {
                    manager.resumeMedia();
                }
            }
            int audio = manager.getAudioID(mediaId);
            int subtitle = manager.getSubNumber(mediaId);
            boolean subtitleEnabled = manager.getSubState(mediaId);
            manager.selectAudio(audio);
            manager.selectSubtitle(subtitle, subtitleEnabled);
            manager.call_onMediaStart(mediaId);
        } else {
            manager.call_onMediaStartMenu(mediaId);
        }
    }
    
    /** 
     * A notification that media has ended playing.
     * This can be used to chain to a media segment or activate another one.
     */
    public void onMediaEnd( int mediaId) {
        if ( manager.isXletDestroying() ) { return; }
        manager.setForceStartVideo();
        // Media 1 and 2 restart from 0, so they loop, and call_onMediaEnd is not reached for them.
        if ( mediaId == 1) {
            manager.startVideoAt(1, 0);
            return;
        }
        if ( mediaId == 2) {
            manager.startVideoAt(2, 0);
            return;
        }
        // reapply current audio & subtitle selection
        int currentAudio = manager.getCurrentAudioID();
        int currentSubtitle = manager.getCurrentSubNumber();
        boolean currentSubtitleState = manager.getCurrentSubState();
        // Playlists 4 to 6 share their stream settings, so the end of any of them re-applies the
        // settings to all three. Other IDs skip the stream step but still reach call_onMediaEnd.
        switch (mediaId) {
            case 3:
                manager.selectAudioSubtitleStream(3, currentAudio, currentSubtitle, currentSubtitleState, false);
                break;
            case 4:
            case 5:
            case 6:
                manager.selectAudioSubtitleStream( 4, currentAudio, currentSubtitle, currentSubtitleState, false);
                manager.selectAudioSubtitleStream( 5, currentAudio, currentSubtitle, currentSubtitleState, false);
                manager.selectAudioSubtitleStream( 6, currentAudio, currentSubtitle, currentSubtitleState, false);
                break;
            case 7:
                manager.selectAudioSubtitleStream( 7, currentAudio, currentSubtitle, currentSubtitleState, false);
                break;
        }
        
        manager.call_onMediaEnd(mediaId);
    }
    
    /** 
     * A notification that a mark has been reached on
     * the media segment.
     */
    public void onMarkReached( int markID) {
        if ( manager.isXletDestroying() ) { return; }
        // The mark is reported together with the playlist that is current when the mark
        // arrives.
        int playlistId = manager.getPlaylistID();
        manager.call_onMarkReached(playlistId, markID);
    }
    
}
