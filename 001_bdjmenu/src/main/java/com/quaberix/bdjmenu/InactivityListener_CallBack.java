/*
 * Turns the show's inactivity notifications into periodic playback logic. Each call advances the
 * manager's second counter. If no playlist or segment is active, it resets the tick count and
 * stops. Otherwise it picks a handler by the current segment name, and that handler switches
 * seeker animation segments based on the playback rate.
 */
package com.quaberix.bdjmenu;

import com.hdcookbook.grin.Show;

public class InactivityListener_CallBack implements InactivityListener {
	//Reference to MediaManagement
	private MediaManagement manager;

	public InactivityListener_CallBack(MediaManagement manager)
	{
		if (manager == null)
		{ throw new IllegalArgumentException("manager must not be null!"); }
		
		this.manager = manager;
	}
	
	private void ProceedTrackNumber()
	{
		int tracknumber = manager.getTrackNumber();

		if (tracknumber>0)
		{
			manager.numSelectScenesScript(tracknumber);
			manager.clearTrackNumber();
			manager.jumpPlayMark(tracknumber - 1);
		}
	}

    @Override
	public void notifyInactivity(Show show)
	{
		int duration = 0;
		int position = 0;
		boolean ticksMade = true;
		
		// This runs before the playing check, so it happens on every notification, including ones
		// that return early.
		manager.incrementSecond();

		int playlistID = manager.getPlaylistID();
		String segment = manager.getCurrentSegmentName();
		int mark = manager.getCurrentChapter();

		// A negative playlist ID or an empty segment name counts as not playing; segment must be
		// non-null because length() is called on it.
		if ((playlistID < 0) || (segment.length() == 0))
		{
			//not playing, so reset the tick counter
			manager.resetTicks();
			return;
		}
		
		if (segment.equals("S:PM_seeker.show_menu.main"))
		{
			esa_PM_seeker(playlistID, segment, duration, mark, position, ticksMade);
		}
		
		if (segment.equals("S:Movie"))
		{
			// Within the movie segment only playlist 6 gets the feature handler; any other
			// playlist there does nothing.
			if (playlistID == 6)
			{
				esa_MV_Feature(playlistID, segment, duration, mark, position, ticksMade);
			}
		}
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////
	// User Defined Functions
	////////////////////////////////////////////////////////////////////////////////////////////////////////

	private void esa_PM_seeker(int playlistID, String segment, int duration, int mark, int position, boolean ticksMade)
	{
		manager.UDF_UpdateTimer();
		
		float playrate = manager.getPlaybackRate();

		// A rate strictly between 0.9 and 1.1 counts as normal speed: 1.0 activates animate2,
		// while 0.0 or 2.0 does not.
		if ((playrate > 0.9) && (playrate < 1.1))
		{
			manager.activateSegment("S:PM_seeker.animate2");
		}
	}

	private void esa_MV_Feature(int playlistID, String segment, int duration, int mark, int position, boolean ticksMade)
	{
		//Animate the seeker while not playing at normal speed
		float playrate = manager.getPlaybackRate();

		// This is the reverse of the normal-speed window: 0.0 or 2.0 activates animate1 and 1.0
		// does not; a rate of exactly 0.9 or 1.1 matches neither test.
		if ((playrate < 0.9) || (playrate > 1.1))
		{
			manager.activateSegment("S:PM_seeker.animate1");
		}
	}
}
