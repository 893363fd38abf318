/*
 * Reacts to playback events by forwarding them to the shared manager and choosing audio and
 * subtitle streams per media id. Ids 1 to 4 are treated as menu media: on start they skip stream
 * selection, and on end they are restarted. Other ids get their looked-up streams applied on
 * start, and ids 5 to 9 get the current streams reapplied on end. Every callback returns at once
 * while the manager reports the xlet is destroying.
 */
package com.quaberix.bdjmenu;

import com.hdcookbook.grin.Show;

public class MenuMediaListener implements MediaListener
{
   private Show show;
   private MediaManagement manager;

   public MenuMediaListener(Show show, MediaManagement manager)
   {
      if (show == null)
         throw new IllegalArgumentException("show must not be null!");
      if (manager == null)
         throw new IllegalArgumentException("manager must not be null!");
      this.show = show;
      this.manager = manager;
   }

   public void onMediaPrefetched(int mediaId)
   {
      if (manager.isXletDestroying())
         return;
      // Applies the audio and subtitle choices looked up for this media id as soon as it is
      // prefetched, before playback starts.
      int audioID = manager.getAudioID(mediaId);
      int subNumber = manager.getSubNumber(mediaId);
      boolean subState = manager.getSubState(mediaId);
      manager.selectAudio(audioID);
      manager.selectSubtitle(subNumber, subState);
   }

   public void onMediaStart(int mediaId)
   {
      if (manager.isXletDestroying())
         return;
      manager.getDuration();
      // ids 1 to 4 are handled as menu media
      if ((mediaId == 1) || (mediaId == 2) || (mediaId == 3) || (mediaId == 4))
      {
         manager.call_onMediaStartMenu(mediaId);
         return;
      }
      int resumePlaylist = manager.getResumePlaylist();
      // A value above -1 is a pending resume, and it is cleared before the comparison so it is
      // used at most once. For example, with 7 pending, starting media 7 resumes it, while
      // starting media 6 just drops the pending value.
      if (resumePlaylist > -1)
      {
         manager.setResumePlaylist(-1);
         if (resumePlaylist == mediaId)
               manager.resumeMedia();
      }
      int audioID = manager.getAudioID(mediaId);
      int subNumber = manager.getSubNumber(mediaId);
      boolean subState = manager.getSubState(mediaId);
      manager.selectAudio(audioID);
      manager.selectSubtitle(subNumber, subState);
      manager.call_onMediaStart(mediaId);
   }

   public void onMediaEnd(int mediaId)
   {
      if (manager.isXletDestroying())
         return;
      // Ids 1 to 4 restart at a per-id position (0 for id 1, 2 for the others) and skip the
      // manager's end notification.
      manager.setForceStartVideo();
      if (mediaId == 2)
      {
         manager.startVideoAt(2, 2);
         return;
      }
      if (mediaId == 1)
      {
         manager.startVideoAt(1, 0);
         return;
      }
      if (mediaId == 3)
      {
         manager.startVideoAt(3, 2);
         return;
      }
      if (mediaId == 4)
      {
         manager.startVideoAt(4, 2);
         return;
      }
      int audioID = manager.getCurrentAudioID();
      int subNum = manager.getCurrentSubNumber();
      boolean subSt = manager.getCurrentSubState();
      switch (mediaId)
      {
      case 4:
         manager.selectAudioSubtitleStream(4, audioID, subNum, subSt, false);
         break;
      case 5:
         manager.selectAudioSubtitleStream(5, audioID, subNum, subSt, false);
         break;
      case 6:
         manager.selectAudioSubtitleStream(6, audioID, subNum, subSt, false);
         break;
      case 7:
         manager.selectAudioSubtitleStream(7, audioID, subNum, subSt, false);
         break;
      case 8:
         manager.selectAudioSubtitleStream(8, audioID, subNum, subSt, false);
         break;
      case 9:
         manager.selectAudioSubtitleStream(9, audioID, subNum, subSt, false);
         break;
      }
      manager.call_onMediaEnd(mediaId);
   }

   public void onMarkReached(int markId)
   {
      if (manager.isXletDestroying())
         return;
      int playlistID = manager.getPlaylistID();
      manager.call_onMarkReached(playlistID, markId);
   }
}
