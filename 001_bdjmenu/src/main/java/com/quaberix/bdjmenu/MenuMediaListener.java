/*
 * Turns playback events for numbered playlists into calls on the media manager. It restores stored
 * audio and subtitle choices when media is prefetched or starts, and replays playlists 1 and 2
 * from the start when they end. It also forwards start, end and mark events to the manager's call_
 * hooks. Every handler returns at once while the xlet is being destroyed, so no manager state is
 * touched during teardown.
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
		{ throw new IllegalArgumentException("show must not be null!"); }

		if (manager == null)
		{ throw new IllegalArgumentException("manager must not be null!"); }

		this.show = show;
		this.manager = manager;
	}

    @Override
	public void onMediaPrefetched(int playlistID)
	{
		if (manager.isXletDestroying())
			return;

		// Audio and subtitle choices are looked up per playlist, so each playlist can carry its
		// own selection.
		int audio = manager.getAudioID(playlistID);
		int subId = manager.getSubNumber(playlistID);
		boolean subEnable = manager.getSubState(playlistID);

		manager.selectAudio(audio);
		manager.selectSubtitle(subId, subEnable);
		
		return;
	}

    @Override
	public void onMediaStart(int playlistID)
	{
		if (manager.isXletDestroying())
			return;
		
		manager.getDuration();

		// Playlists 1 and 2 take the menu path and skip both resume handling and stream selection.
		if ((playlistID == 1) || (playlistID == 2))
		{
			manager.call_onMediaStartMenu(playlistID);
			
			return;
		}
		
		int resumePlaylist = manager.getResumePlaylist();

		// The pending resume is cleared before the comparison, so it is used once: if it is 4 and
		// playlist 5 starts, the resume is dropped without resuming.
		if (resumePlaylist > -1)
		{
			manager.setResumePlaylist(-1);

			if (resumePlaylist == playlistID)
			{
				manager.resumeMedia();
			}
		}

 		int audio = manager.getAudioID(playlistID);
		int subId = manager.getSubNumber(playlistID);
		boolean subEnable = manager.getSubState(playlistID);

		manager.selectAudio(audio);
		manager.selectSubtitle(subId, subEnable);

		manager.call_onMediaStart(playlistID);
	}

    @Override
	public void onMediaEnd(int playlistID)
	{
		if (manager.isXletDestroying())
			return;

		manager.setForceStartVideo();
		
		if (playlistID == 1)
		{
			manager.startVideoAt(1, 0);

			return;
		}
		
		if (playlistID == 2)
		{
			manager.startVideoAt(2, 0);
			
			return;
		}

 		// On end, the streams currently in use are passed to selectAudioSubtitleStream for
 		// playlists 3 to 7; any other ID skips that step but still reaches call_onMediaEnd.
 		int audio = manager.getCurrentAudioID();
		int subId = manager.getCurrentSubNumber();
		boolean subEnable = manager.getCurrentSubState();

		switch (playlistID)
		{
			case 3:
				manager.selectAudioSubtitleStream(3, audio, subId, subEnable, false);
				break;
			case 4:
				manager.selectAudioSubtitleStream(4, audio, subId, subEnable, false);
				break;
			case 5:
				manager.selectAudioSubtitleStream(5, audio, subId, subEnable, false);
				break;
			case 6:
				manager.selectAudioSubtitleStream(6, audio, subId, subEnable, false);
				break;
			case 7:
				manager.selectAudioSubtitleStream(7, audio, subId, subEnable, false);
				break;
		}

		manager.call_onMediaEnd(playlistID);
		
		return;
	}

    @Override
	public void onMarkReached(int markID)
	{
		if (manager.isXletDestroying())
			return;

		// The mark event carries no playlist, so the current one is read from the manager to pair
		// with the mark.
		int playlistID = manager.getPlaylistID();

		manager.call_onMarkReached(playlistID, markID);
		
		return;
	}
}
