package com.quaberix.bdjmenu;

import com.hdcookbook.grin.Show;

/**
 * Called by MenuDirector on every tick once the ticks number is reached; each call counts one
 * second. A PM_ pop-up left open on the feature (playlist 8) for 12 seconds is closed.
 */
public class InactivityListener_CallBack implements InactivityListener
{
   private MediaManagement manager;

   public InactivityListener_CallBack(MediaManagement manager)
   {
      if (manager == null)
         throw new IllegalArgumentException("manager must not be null!");
      this.manager = manager;
   }

   public void notifyInactivity(Show show)
   {
      manager.incrementSecond();
      int playlistID = manager.getPlaylistID();
      String segment = manager.getCurrentSegmentName();
      // Nothing plays or no segment shows: the count starts again.
      if ((playlistID < 0) || (segment.length() == 0))
      {
         manager.resetTicks();
         return;
      }
      if ((playlistID == 8) && segment.startsWith("S:PM_") && (manager.tickSeconds >= 12))
      {
         manager.resetTicks();
         if (manager.scaleON)
            manager.scaleBack();
         manager.Close_Popup();
      }
   }
}
