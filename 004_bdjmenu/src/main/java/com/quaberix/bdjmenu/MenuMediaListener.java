/*
 * Responds to playback events by applying the stored audio and subtitle choices for each playlist,
 * recording in-times, running a pending start segment and consuming a one-shot resume request.
 * Playlist 1 is handled as a loop that restarts from time 0 when it ends. When playlist 2 or 3
 * ends, the current streams are saved back for it, and the end of playlist 2 also returns to the
 * main menu.
 */
package com.quaberix.bdjmenu;

import com.hdcookbook.grin.Show;

public class MenuMediaListener implements MediaListener
{
    private Show show;
    private MediaManagement manager;

    /**
     * Both arguments are required; null for either throws IllegalArgumentException before any
     * field is set.
     */
    public MenuMediaListener(Show show, MediaManagement manager)
    {
        if (show == null)
        {
            throw new IllegalArgumentException("show must not be null!");
        }
        if(manager == null)
        {
            throw new IllegalArgumentException("manager must not be null!");
        }

        this.show = show;
        this.manager = manager;
    }

    public void onMediaPrefetched(int playlistId)
    {
        int audioID = 
            manager.getAudioID(playlistId);
        int subID = 
            manager.getSubID(playlistId);
        manager.selectAudio(audioID);
        manager.selectSubtitle(subID);
    }

    public void onMediaStart(int playlistId)
    {
        // Any exception from the state query is ignored, so the rest of the start handling still
        // runs.
        try
        {
            manager.getMediaState();
        }
        catch (Exception e)
        {}

        manager.setLastPlayList(playlistId);
        long mediaTime = manager.getMediaTime();
        long timecode = manager.getMediaTimeFromPSR();
        manager.setInTime(mediaTime, timecode);

        if (manager.needStartSegment())
        {
            show.syncDisplay();
            manager.activateSegment("S:_StartSegmentRunner_");
        }

        // Playlist 1 returns here, so it never consumes the resume request or changes streams.
        if (playlistId == 1)            // loop
        {
            return;
        }

        // The request is cleared whichever playlist starts: with resume id 2 pending, starting
        // playlist 3 clears it without resuming, while starting 2 resumes.
        int resumeId = manager.getResumePlaylist();
        if (resumeId > -1)
        {
            manager.setResumePlaylist(-1);
            if (resumeId == playlistId)
            {
                manager.resumeMedia();
            }
        }
        int audioID = 
            manager.getAudioID(playlistId);
        int subID = 
            manager.getSubID(playlistId);
        manager.selectAudio(audioID);
        manager.selectSubtitle(subID);
        // The times are read again after the resume and stream selection, and this second reading
        // overwrites the first in-time record.
        mediaTime = manager.getMediaTime();
        timecode = manager.getMediaTimeFromPSR();
        manager.setInTime(mediaTime, timecode);
    }

    public void onMediaEnd(int playlistId)
    {
        manager.setForceStartVideo();

        if (playlistId == 1)            // loop
        {
            manager.startVideoAt(1, 0);
            return;
        }

        int audioID = manager.getCurrentAudioID();
        int subID = manager.getCurrentSubID();
        manager.getCurrentChapter();
        switch (playlistId)
        {
        case 2:
            manager.selectAudioSubtitleStream(2, audioID, subID, false);
            break;
        case 3:
            manager.selectAudioSubtitleStream(3, audioID, subID, false);
            break;
        }

        switch (playlistId)
        {
        case 2:
            manager.resetResumeTime(2);
            manager.activateButtonEx("H:MM_Menu_3.Handler", "E3", 
                                 false);
            manager.setStartSegment("S:MM_Menu_3.show_menu");
            manager.activateSegment("S:MM_Menu_3.show_menu.first_run");
            break;
        case 3:
            break;
        }
    }

    public void onMarkReached(int markId)
    {
        manager.saveCurrentChapter();
        manager.getCurrentChapter();
    }
}
