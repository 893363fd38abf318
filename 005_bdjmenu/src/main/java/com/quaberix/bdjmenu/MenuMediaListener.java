/*
 * Applies stored audio and subtitle choices on prefetch and start, and passes playlist events on
 * to MediaManagement. On an end it stores the streams in use for playlists 2 to 8 and forces the
 * next video start. A reached mark is reported together with the manager's current playlist ID.
 */
package com.quaberix.bdjmenu;

import com.hdcookbook.grin.Show;

/**
 * Every callback does nothing while the xlet is being destroyed. Playlist 1 is the only menu loop.
 */
public class MenuMediaListener implements MediaListener
{
	private MediaManagement manager;

	public MenuMediaListener(Show show, MediaManagement manager)
	{
		if (show == null)
		{ throw new IllegalArgumentException("show must not be null!"); }

		if (manager == null)
		{ throw new IllegalArgumentException("manager must not be null!"); }

		this.manager = manager;
	}

	public void onMediaPrefetched(int playlistID)
	{
		if (manager.isXletDestroying())
			return;

		int audio = manager.getAudioID(playlistID);
		int subId = manager.getSubNumber(playlistID);
		boolean subEnable = manager.getSubState(playlistID);

		manager.selectAudio(audio);
		manager.selectSubtitle(subId, subEnable);
	}

	public void onMediaStart(int playlistID)
	{
		if (manager.isXletDestroying())
			return;

		// The menu loop skips stream selection and goes to the menu start handler instead.
		if (playlistID == 1)
		{
			manager.call_onMediaStartMenu(playlistID);

			return;
		}

		int audio = manager.getAudioID(playlistID);
		int subId = manager.getSubNumber(playlistID);
		boolean subEnable = manager.getSubState(playlistID);

		manager.selectAudio(audio);
		manager.selectSubtitle(subId, subEnable);

		manager.call_onMediaStart(playlistID);
	}

	public void onMediaEnd(int playlistID)
	{
		if (manager.isXletDestroying())
			return;

		// Runs before the playlist check, so the loop restart below is forced as well.
		manager.setForceStartVideo();

		if (playlistID == 1)
		{
			// Playlist 1 restarts from mark 0 and skips call_onMediaEnd.
			manager.startVideoAt(1, 0);

			return;
		}

		// The streams in use at the end are kept for the playlist that ended.
		int audio = manager.getCurrentAudioID();
		int subId = manager.getCurrentSubNumber();
		boolean subEnable = manager.getCurrentSubState();

		// IDs outside 2..8 store no streams but still reach call_onMediaEnd.
		switch (playlistID)
		{
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				manager.selectAudioSubtitleStream(playlistID, audio, subId, subEnable, false);
				break;
		}

		manager.call_onMediaEnd(playlistID);
	}

	public void onMarkReached(int markID)
	{
		if (manager.isXletDestroying())
			return;

		// A mark event carries no playlist, so the manager's current one is used.
		int playlistID = manager.getPlaylistID();

		manager.call_onMarkReached(playlistID, markID);
	}
}
