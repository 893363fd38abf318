package com.quaberix.bdjmenu;

import com.hdcookbook.grin.Show;

public class InactivityListener_CallBack implements InactivityListener
{
	private MediaManagement manager;

	public InactivityListener_CallBack(MediaManagement manager)
	{
		if (manager == null)
		{ throw new IllegalArgumentException("manager must not be null!"); }

		this.manager = manager;
	}

	/**
	 * Each call counts one second. An open PM_ pop-up closes 12 of them after command 59 opened it:
	 * only command 59 resets the count, keys pressed in the pop-up do not.
	 */
	public void notifyInactivity(Show show)
	{
		manager.incrementSecond();

		int playlistID = manager.getPlaylistID();
		String segment = manager.getCurrentSegmentName();

		if ((playlistID < 0) || (segment.length() == 0))
		{
			manager.resetTicks();
			return;
		}

		if ((segment.indexOf("PM_") > -1) && (manager.tickSeconds >= 12))
		{
			manager.resetTicks();
			manager.Close_Popup();
		}
	}
}
