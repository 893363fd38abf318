package com.quaberix.bdjmenu;

import com.hdcookbook.grin.Feature;
import com.hdcookbook.grin.Segment;
import com.hdcookbook.grin.Show;
import com.hdcookbook.grin.commands.ActivatePartCommand;
import com.hdcookbook.grin.features.Assembly;
import com.hdcookbook.grin.features.Text;
import com.hdcookbook.grin.input.RCHandler;
import com.hdcookbook.grin.input.VisualRCHandler;

import io.mxwt;
import io.pttt;

import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;
import java.util.Properties;

/**
 * Playback, the player registers and the menu state kept in persistent storage for disc 001.
 * Playlist 6 is the feature (marks 0 to 28); playlists 1 and 2 loop behind the menus, 3 to 7 keep
 * their own audio and subtitle choices.
 */
public class MediaManagement
{
	private Show show = null;
	private MenuDirector director = null;
	private MenuDiscNavigator discNavigator = null;
	private mxwt registers = null;
	private PropertyHelper propManager = null;
	private Properties propHandlers = null;
	private ArrayList clippingAnimators = null;
	private boolean isDead = false;

	private int scaleSourceWidth = 1920;
	private int scaleSourceHeight = 1080;
	public boolean scaleON = false;

	public boolean menuCalled = true;
	public boolean propsReaded = false;
	/**
	 * Length of the playing playlist in whole seconds, kept by getDuration().
	 */
	public long durationInSeconds = 0;

	private int lastPlayList = -1;
	private int lastPlayMark = 0;
	private long lastMediaTime = 0;
	private String strLastSegment = "";
	private String strLastAssembly = "";
	private String strLastFeature = "";

	private static final String S_RESUME = "resume_";
	private static final String S_AUDIO = "audio_";
	private static final String S_SUBTITLE = "subtitle_";
	private static final String S_SUB_ON = "sub_on_";
	private static final String S_CHAPTER = "chapter_";
	private static final String S_PLAYLIST = "playlist";
	private static final String S_SEGMENT = "segment";
	private static final String S_ASSEMBLY = "assembly";
	private static final String S_FEATURE = "feature";
	private static final String S_HANDLERS = "handlers";
	private static final String S_HANDLER = "handler_";
	private static final String S_HANDSTATE = "handlerstate_";

	private String startSegment;
	private boolean doStartSegment = false;
	private boolean FAllowSaveState = false;
	private String strTrackNumber = "";

	private int resumePlayList = -1;
	private long resumeTime;
	private boolean topMenuPressed = false;
	private int startPlayMark = 0;
	private boolean forceStartVideo = true;

	private static final int GPR_TOP_MENU = 4005;
	private static final int MAX_BDID = 1000;
	private static final int MAX_CHAPTERS = 0x1fff;
	private static final int MASK_AUDIO = 0xff;
	private static final int MARKER_TOP_MENU = 5;
	private static final int MARKER_RESUME = -1;	// start play mark meaning "resume"

	private boolean[] subtitlesOn = new boolean[MAX_BDID + 1];

	private static final String ORG_ID = "7fff2222";
	private static final String APP_ID = "4000";
	private static final String STORAGE_NAME = "BDS.properties";
	private String propertyPath;

	public static final int CALL_START_MENU = 1;
	public static final int CALL_START = 2;
	public static final int CALL_END = 3;
	public static final int CALL_MARK = 4;
	private ArrayList callQueue = new ArrayList();
	/**
	 * The playlist whose end proceedActionQueue kept for execute_onMediaEndCached, -1 for none.
	 */
	private int endedPlayList = -1;

	public MediaManagement(Show show, MenuDirector director, MenuDiscNavigator discNavigator, boolean checkTopMenu)
	{
		if (show == null)
		{ throw new IllegalArgumentException("show must not be null!"); }

		if (director == null)
		{ throw new IllegalArgumentException("director must not be null!"); }

		if (discNavigator == null)
		{ throw new IllegalArgumentException("discNavigator must not be null!"); }

		this.show = show;
		this.director = director;
		this.discNavigator = discNavigator;
		this.registers = mxwt.getInstance();

		// Read before the storage: the top-menu flag decides below whether the loaded data is kept.
		if (checkTopMenu)
			initGetTopMenu();

		propertyPath = File.separator + ORG_ID + File.separator + APP_ID + File.separator + STORAGE_NAME;
		propManager = new PropertyHelper(propertyPath);
		propHandlers = new Properties();
		clippingAnimators = new ArrayList();

		if (loadStorage())
		{
			if (topMenuPressed)
				propsReaded = true;

			// Without the top-menu marker the loaded properties are dropped from memory.
			if (!propsReaded)
				propManager.clear();
		}
	}

	public void setMediaListener(MediaListener mediaListener)
	{
	}

	public void setXletDead()
	{
		isDead = true;
	}

	/**
	 * Once destruction is reported the flag latches, and the navigator is not asked again.
	 */
	public boolean isXletDestroying()
	{
		if (isDead)
			return true;

		boolean res = false;
		try
		{
			res = discNavigator.isXletDestroying();
		} catch (Throwable e)
		{ }

		if (res)
			isDead = true;
		return res;
	}

	public void setLastSegment(String strLastSegment)
	{
		this.strLastSegment = strLastSegment;
	}

	public void setLastAssembly(String strLastAssembly)
	{
		this.strLastAssembly = strLastAssembly;
	}

	public void setLastFeature(String strLastFeature)
	{
		this.strLastFeature = strLastFeature;
	}

	public void setLastMediaTime()
	{
		try
		{
			lastMediaTime = discNavigator.getMediaTime();
		} catch (Throwable e)
		{ }
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Stored media state
	////////////////////////////////////////////////////////////////////////////////////////////////////////

	public void saveAudio(int playList, int audio)
	{
		if (playList > MAX_BDID) playList = MAX_BDID;
		if (audio < 0 || audio > MASK_AUDIO) audio = 1;
		storeData(S_AUDIO + playList, audio);
	}

	public void saveSubtitle(int playList, int subNo, boolean OnOff)
	{
		if (playList > MAX_BDID) playList = MAX_BDID;
		if (subNo < 0 || subNo > MASK_AUDIO) subNo = 0;
		storeData(S_SUBTITLE + playList, subNo);
		storeData(S_SUB_ON + playList, String.valueOf(OnOff));
	}

	public void saveAudioSubtitle(int playList, int audio, int subNo, boolean OnOff)
	{
		saveAudio(playList, audio);
		saveSubtitle(playList, subNo, OnOff);
	}

	public void saveChapter(int playList, int chapter)
	{
		if (playList > MAX_BDID) playList = MAX_BDID;
		storeData(S_CHAPTER + playList, chapter);
	}

	public void saveResumeTime(int playList, long resumeTime)
	{
		storeData(S_RESUME + playList, resumeTime);
	}

	public void saveMediaState()
	{
		saveMediaState(-1, -1, -1, true, false);
	}

	public void saveMediaState(boolean isFreeRun)
	{
		saveMediaState(-1, -1, -1, true, isFreeRun);
	}

	public void saveMediaState(int playList, int chapter, long mediaTime, boolean saveStreams)
	{
		saveMediaState(playList, chapter, mediaTime, saveStreams, false);
	}

	/**
	 * Negative playList, chapter or mediaTime mean "take it from the player". With isFreeRun the
	 * playlist, chapter and streams come from player status registers 6, 5, 1 and 2, and the media
	 * time is the one kept by setLastMediaTime(). The playlist is stored first, since the other
	 * keys are suffixed with it.
	 */
	public void saveMediaState(int playList, int chapter, long mediaTime, boolean saveStreams, boolean isFreeRun)
	{
		if (playList < 0)
		{
			if (isFreeRun)
				lastPlayList = getPSR(6);
			else
				lastPlayList = discNavigator.getPlaylistId();

			if (lastPlayList < 0 || lastPlayList > MAX_BDID) lastPlayList = 0;
		}
		else
			lastPlayList = playList;
		storeData(S_PLAYLIST, lastPlayList);

		if (chapter < 0)
		{
			if (isFreeRun)
			{
				chapter = getPSR(5);
				// No usable chapter in the register: the chapter of the last known mark (mark + 1) is stored.
				if (chapter < 1 || chapter > MAX_CHAPTERS) chapter = lastPlayMark + 1;
			}
			else
				chapter = discNavigatorGetChapterNumber();

			if (chapter < 0 || chapter > MAX_CHAPTERS) chapter = 0;
		}
		saveChapter(lastPlayList, chapter);

		if (mediaTime < 0)
		{
			if (!isFreeRun) lastMediaTime = discNavigator.getMediaTime();
			if (lastMediaTime < 0) lastMediaTime = 0;
		}
		else
			lastMediaTime = mediaTime;
		saveResumeTime(lastPlayList, lastMediaTime);

		if (saveStreams)
		{
			if (isFreeRun)
			{
				// Low 12 bits of PSR 2: the subtitle number; bit 31: subtitles shown.
				int i = getPSR(2);
				saveAudioSubtitle(lastPlayList, getPSR(1), (i & 0xfff), ((i & 0x80000000) != 0));
			}
			else
				saveAudioSubtitle(lastPlayList, getCurrentAudioID(), getCurrentSubNumber(), getCurrentSubState());
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Audio and subtitle streams
	////////////////////////////////////////////////////////////////////////////////////////////////////////

	public void selectAudio(int audio)
	{
		if (audio < 0 || audio > MASK_AUDIO) audio = 1;
		try
		{
			discNavigator.selectAudio(audio);
		} catch (Throwable e)
		{ }
	}

	/**
	 * Stream 0 cannot be selected, so out-of-range numbers become stream 1.
	 */
	public void selectSubtitle(int subNo, boolean OnOff)
	{
		if (subNo < 1 || subNo > MASK_AUDIO) subNo = 1;
		try
		{
			discNavigator.selectSubtitles(OnOff, subNo);
		} catch (Throwable e)
		{ }
	}

	/**
	 * Keeps the playlist's audio stream and stores it; with imm and the playlist playing it is
	 * selected at once.
	 */
	public void selectAudioStream(int playList, int audio, boolean imm)
	{
		if (playList > MAX_BDID) playList = MAX_BDID;
		if (audio < 0 || audio > MASK_AUDIO) audio = 1;
		try
		{
			discNavigator.selectAudioStream(playList, audio, imm);
		} catch (Throwable e)
		{ }

		saveAudio(playList, audio);
	}

	/**
	 * Subtitle 0 always means off and leaves the kept subtitle stream as it was.
	 */
	public void selectSubtitleStream(int playList, int subNo, boolean subsOn, boolean imm)
	{
		if (playList > MAX_BDID) playList = MAX_BDID;
		if (subNo < 0 || subNo > MASK_AUDIO) subNo = 0;
		if (subNo == 0) subsOn = false;

		try
		{
			if (subNo != 0) discNavigator.selectSubtitleStream(playList, subNo, false);
			subtitlesOn[playList] = subsOn;
			if (imm)
			{
				if (subNo == 0) discNavigator.setSubtitling(false);
				else discNavigator.selectSubtitles(subsOn, subNo);
			}
		} catch (Throwable e)
		{ }

		saveSubtitle(playList, subNo, subsOn);
	}

	/**
	 * As selectAudioStream and selectSubtitleStream together, except that an out-of-range audio
	 * number becomes 0 here.
	 */
	public void selectAudioSubtitleStream(int playList, int audio, int subNo, boolean subsOn, boolean imm)
	{
		if (playList > MAX_BDID) playList = MAX_BDID;
		if (audio < 0 || audio > MASK_AUDIO) audio = 0;
		if (subNo < 0 || subNo > MASK_AUDIO) subNo = 0;
		if (subNo == 0) subsOn = false;

		try
		{
			discNavigator.selectAudioStream(playList, audio, imm);
			if (subNo != 0) discNavigator.selectSubtitleStream(playList, subNo, false);
			subtitlesOn[playList] = subsOn;
			if (imm)
			{
				if (subNo == 0) discNavigator.setSubtitling(false);
				else discNavigator.selectSubtitles(subsOn, subNo);
			}
		} catch (Throwable e)
		{ }

		saveAudioSubtitle(playList, audio, subNo, subsOn);
	}

	/**
	 * The stored streams of the playlist are kept by the navigator again, without being applied.
	 * Only the stored text "false" counts as off, and subtitle 0 forces off.
	 */
	public void restoreAudioSubtitle(int playList)
	{
		if (playList > MAX_BDID) playList = MAX_BDID;

		int audio = readDataInt(S_AUDIO + playList);
		int subtitle = readDataInt(S_SUBTITLE + playList);
		boolean subtitleOn = !readData(S_SUB_ON + playList).equals(String.valueOf(false));
		if (subtitle == 0) subtitleOn = false;

		try
		{
			discNavigator.selectAudioStream(playList, audio, false);
			if (subtitle != 0) discNavigator.selectSubtitleStream(playList, subtitle, false);
			subtitlesOn[playList] = subtitleOn;
		} catch (Throwable e)
		{ }
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Playback
	////////////////////////////////////////////////////////////////////////////////////////////////////////

	public void startVideoAt(int playList, int chapter)
	{
		forceStartVideo = false;
		try
		{
			discNavigator.startVideoAt(playList, chapter);
			lastPlayList = playList;
			lastPlayMark = chapter;
		} catch (Throwable e)
		{ }
	}

	/**
	 * Jumps to the mark when the playlist is already playing (and no restart is forced), otherwise
	 * starts the playlist at the mark.
	 */
	public void startVideo(int playList, int chapter)
	{
		int currentPlayList = getPlaylistID();
		if (playList == 1 || currentPlayList != 1)
			currentPlayList = playList;

		if (playList == getPlaylistID() && currentPlayList != 0 && !forceStartVideo)
		{
			jumpPlayMark(chapter);
		}
		else
			startVideoAt(playList, chapter);
	}

	public void jumpPlayMark(int chapter)
	{
		try
		{
			discNavigator.gotoPlaylistMarkInCurrentPlaylist(chapter);
			lastPlayMark = chapter;
		} catch (Throwable e)
		{ }
	}

	public void setStartPlayMark(int chapter)
	{
		startPlayMark = chapter;
	}

	public void setStartPlayMarkResume()
	{
		startPlayMark = MARKER_RESUME;
	}

	/**
	 * The pending start mark is used once: MARKER_RESUME resumes the playlist, any other mark
	 * starts it there, and the next call starts at mark 0 unless a mark is set again.
	 */
	public void playVideo(int playList)
	{
		int s = startPlayMark;
		startPlayMark = 0;
		if (s == MARKER_RESUME)
			resumeVideoAt(playList);
		else
			startVideo(playList, s);
	}

	public void setForceStartVideo()
	{
		forceStartVideo = true;
	}

	public boolean resumeVideoAt(int playList)
	{
		// resumeTime is kept so resumeMedia() can repeat the jump later.
		resumeTime = getResumeTimeReg(playList);
		forceStartVideo = false;

		boolean ok = true;
		try
		{
			discNavigator.startVideoAt(playList, 0, resumeTime);
			lastMediaTime = resumeTime;
			lastPlayList = playList;
			updateLastPlayMark(playList);
		} catch (Throwable e)
		{ ok = false; }
		return ok;
	}

	/**
	 * Stored chapters are 1-based and marks 0-based; nothing stored gives mark 0.
	 */
	private void updateLastPlayMark(int playList)
	{
		lastPlayMark = getChapter(playList, true) - 1;
		if (lastPlayMark < 0) lastPlayMark = 0;
	}

	/**
	 * The stored resume time less one second; one second or less gives 0, "no resume".
	 */
	public long getResumeTimeReg(int playList)
	{
		long tmpResumeTime = readDataLong(S_RESUME + playList);
		if (tmpResumeTime > 1000000000) tmpResumeTime -= 1000000000;
		else tmpResumeTime = 0l;
		return tmpResumeTime;
	}

	public void resetResumeTime(int playList)
	{
		saveResumeTime(playList, 0);
		saveChapter(playList, 0);
	}

	public void resumeMedia()
	{
		// Does nothing until resumeVideoAt or setResumePlaylist has found a resume time above 0.
		if (resumeTime > 0)
		{
			try
			{
				discNavigator.gotoMediaTimeInCurrentPlaylist(resumeTime);
				lastMediaTime = resumeTime;
			} catch (Throwable e)
			{ }
		}
	}

	public int getResumePlaylist()
	{
		return resumePlayList;
	}

	public void setResumePlaylist(int playList)
	{
		resumePlayList = playList;
		// -1 clears the playlist but leaves the previous resumeTime in place.
		if (playList > -1)
			resumeTime = getResumeTimeReg(playList);
	}

	public boolean canResume(int playList)
	{
		return getResumeTimeReg(playList) > 0;
	}

	public float getPlaybackRate()
	{
		float res = 1;
		try
		{
			res = discNavigator.getPlaybackRate();
		} catch (Throwable e)
		{ }
		return res;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Properties in persistent storage
	////////////////////////////////////////////////////////////////////////////////////////////////////////

	public String readData(String name)
	{
		String value = "";
		try
		{
			value = propManager.getData(name);
		} catch (Throwable e)
		{ }
		return value;
	}

	public int readDataInt(String name)
	{
		int value = 0;
		try
		{
			value = propManager.getDataInt(name, 0);
		} catch (Throwable e)
		{ }
		return value;
	}

	public long readDataLong(String name)
	{
		long value = 0l;
		try
		{
			value = propManager.getDataLong(name, 0l);
		} catch (Throwable e)
		{ }
		return value;
	}

	public void storeData(String name, String value)
	{
		try
		{
			propManager.setData(name, value);
		} catch (Throwable e)
		{ }
	}

	public void storeData(String name, int value)
	{
		storeData(name, String.valueOf(value));
	}

	public void storeData(String name, long value)
	{
		storeData(name, String.valueOf(value));
	}

	/**
	 * Keeps the names and states of the segment's visual RC handlers, numbered from 0 without
	 * gaps, for saveStorage. Handlers without a state, a name or a state name are skipped.
	 */
	public void storeRCHandlers(Segment sgmt)
	{
		try
		{
			RCHandler[] handlerBacket = sgmt.getRCHandlers();
			propHandlers.clear();
			for (int i = 0, j = 0; i < handlerBacket.length; i++)
			{
				if (handlerBacket[i] instanceof VisualRCHandler)
				{
					VisualRCHandler vRCH = (VisualRCHandler)handlerBacket[i];
					int itmp = vRCH.getState();
					if (itmp < 0) continue;
					if (vRCH.getName() == null) continue;
					String sTmp = vRCH.getStateName(itmp);
					if (sTmp == null) continue;
					propHandlers.setProperty(S_HANDLER + j, vRCH.getName());
					propHandlers.setProperty(S_HANDSTATE + j, sTmp);
					j = j + 1;
				}
			}
		} catch (Throwable e)
		{ }
	}

	public void allowSaveState(boolean bAllow)
	{
		FAllowSaveState = bAllow;
	}

	/**
	 * The playback state and streams are saved always; the segment, assembly, feature and handler
	 * states only after allowSaveState(true).
	 */
	public void saveStorage()
	{
		try
		{
			saveMediaState(true);
		} catch (Throwable e)
		{ }

		if (FAllowSaveState)
		{
			storeData(S_SEGMENT, strLastSegment);
			storeData(S_ASSEMBLY, strLastAssembly);
			storeData(S_FEATURE, strLastFeature);
			// Each kept handler is a name and a state, so half the size is the number of handlers.
			int ps = propHandlers.size() / 2;
			storeData(S_HANDLERS, ps);
			for (int i = 0; i < ps; i++)
			{
				storeData(S_HANDLER + i, propHandlers.getProperty(S_HANDLER + i));
				storeData(S_HANDSTATE + i, propHandlers.getProperty(S_HANDSTATE + i));
			}
		}

		try
		{
			propManager.writeFile();
		} catch (Throwable e)
		{ }
	}

	private boolean loadStorage()
	{
		boolean tmp_result = false;
		try
		{
			tmp_result = propManager.readFile();
		} catch (Throwable e)
		{ }
		return tmp_result;
	}

	public boolean loadDataFromStorage()
	{
		propsReaded = loadStorage();
		return propsReaded;
	}

	public boolean hasDataInStorage()
	{
		return fileExists(propertyPath);
	}

	/**
	 * The path is relative to the persistent storage root (dvb.persistent.root); any failure
	 * counts as "does not exist".
	 */
	public boolean fileExists(String sFilePath)
	{
		boolean tmp_result = false;
		try
		{
			tmp_result = new pttt(System.getProperty("dvb.persistent.root") + sFilePath).exists();
		} catch (Throwable e)
		{ }
		return tmp_result;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Registers
	////////////////////////////////////////////////////////////////////////////////////////////////////////

	public int getGPR(int gpr_reg)
	{
		try
		{
			return registers.getGPR(gpr_reg);
		} catch (Throwable e)
		{ }
		return 0;
	}

	public int getPSR(int psr_reg)
	{
		try
		{
			return registers.getPSR(psr_reg);
		} catch (Throwable e)
		{ }
		return 0;
	}

	public boolean isTopMenuPressed()
	{
		return topMenuPressed;
	}

	/**
	 * The top menu counts as pressed only when GPR_TOP_MENU holds exactly MARKER_TOP_MENU.
	 */
	public void initGetTopMenu()
	{
		topMenuPressed = (getGPR(GPR_TOP_MENU) == MARKER_TOP_MENU);
	}

	public void initSFX()
	{
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Playback information
	////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * -1 when nothing plays, the query fails or the id exceeds MAX_BDID.
	 */
	public int getPlaylistID()
	{
		int res = -1;
		try
		{
			res = discNavigator.getPlaylistId();
		} catch (Throwable e)
		{ }
		if (res > MAX_BDID) res = -1;
		return res;
	}

	public long getMediaTime()
	{
		long res = 0;
		try
		{
			res = discNavigator.getMediaTime();
		} catch (Throwable e)
		{ }
		if (res < 0) res = 0;
		return res;
	}

	/**
	 * Never less than 1 ns, and 1 s when the query fails; durationInSeconds keeps it in seconds.
	 */
	public long getDuration()
	{
		long duration = 1000000000L;
		try
		{
			duration = discNavigator.getDuration().getNanoseconds();
		} catch (Throwable e)
		{ }
		if (duration < 1) duration = 1;
		durationInSeconds = duration / 1000000000L;
		return duration;
	}

	public int getAudioID(int playList)
	{
		return getAudioID(playList, false);
	}

	/**
	 * With sync and the playlist playing, a differing audio stream of the player wins and is
	 * stored for the playlist.
	 */
	public int getAudioID(int playList, boolean sync)
	{
		int audio = 1;
		try
		{
			audio = discNavigator.getAudioStreamId(playList);
			if (sync && playList == getPlaylistID())
			{
				int currentAudio = getCurrentAudioID();
				if (currentAudio != audio && currentAudio > 0)
				{
					audio = currentAudio;
					selectAudioStream(playList, currentAudio, false);
				}
			}
		} catch (Throwable e)
		{ }
		if (audio < 0 || audio > MASK_AUDIO) audio = 1;
		return audio;
	}

	public int getCurrentAudioID()
	{
		int audio = 1;
		try
		{
			audio = discNavigator.getCurrentAudioStreamIdFromPSR();
		} catch (Throwable e)
		{ }
		if (audio < 0 || audio > MASK_AUDIO) audio = 1;
		return audio;
	}

	public int getSubNumber(int playList)
	{
		if (playList > MAX_BDID) playList = MAX_BDID;
		int subNo = 0;
		try
		{
			subNo = discNavigator.getSubtitleStreamId(playList);
		} catch (Throwable e)
		{ }
		if (subNo < 0 || subNo > MASK_AUDIO) subNo = 0;
		return subNo;
	}

	public boolean getSubState(int playList)
	{
		if (playList > MAX_BDID) playList = MAX_BDID;
		return subtitlesOn[playList];
	}

	public int getCurrentSubNumber()
	{
		int subNo = 0;
		try
		{
			subNo = discNavigator.getCurrentSubtitleStreamIdFromPSR();
			if (subNo < 0 || subNo > MASK_AUDIO) subNo = 0;
		} catch (Throwable e)
		{ }
		return subNo;
	}

	public boolean getCurrentSubState()
	{
		boolean res = false;
		try
		{
			res = discNavigator.isSubtitlesOnFromPSR();
		} catch (Throwable e)
		{ }
		return res;
	}

	public int getChapter(int playList)
	{
		return getChapter(playList, false);
	}

	/**
	 * The chapter of the playlist while it plays; the stored one when asked for, when another
	 * playlist plays, or when the live number exceeds 9999. Clamped to 0..MAX_CHAPTERS.
	 */
	public int getChapter(int playList, boolean fromStorage)
	{
		int chapter = 0;
		try
		{
			int currentPlayList = discNavigator.getPlaylistId();
			if (!fromStorage && currentPlayList == playList) chapter = discNavigatorGetChapterNumber();
			if (chapter > 9999 || fromStorage || currentPlayList != playList) chapter = readDataInt(S_CHAPTER + playList);
		} catch (Throwable e)
		{ }
		if (chapter < 0 || chapter > MAX_CHAPTERS) chapter = 0;
		return chapter;
	}

	public int getCurrentChapter()
	{
		int chapter = 0;
		try
		{
			chapter = discNavigatorGetChapterNumber();
		} catch (Throwable e)
		{ }
		if (chapter < 0 || chapter > MAX_CHAPTERS) chapter = 0;
		return chapter;
	}

	private int discNavigatorGetChapterNumber()
	{
		return discNavigator.getChapterNumber();
	}

	/**
	 * Full frame again, 1920x1080 onto 1920x1080; nothing in disc 001 scales the video.
	 */
	public void scaleBack()
	{
		scaleON = false;
		try
		{
			discNavigator.setVideoSize(new Rectangle(0, 0, scaleSourceWidth, scaleSourceHeight),
					new Rectangle(0, 0, scaleSourceWidth, scaleSourceHeight));
		} catch (Throwable e)
		{ }
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Ticks
	////////////////////////////////////////////////////////////////////////////////////////////////////////

	public void resetTicks()
	{
		try
		{
			director.resetTicks();
		} catch (Throwable e)
		{ }
	}

	public void incrementTicks()
	{
		try
		{
			director.incrementTicks();
		} catch (Throwable e)
		{ }
	}

	public void incrementSecond()
	{
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Show
	////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Nanoseconds, rounded to whole seconds, as hh:mm:ss; hours are not wrapped.
	 */
	public String time2str(long nanoseconds)
	{
		if (nanoseconds < 0) nanoseconds = 0;
		long t = StrictMath.round(nanoseconds / 1000000000d);
		long h = t / 3600;
		t = t - h * 3600;
		long m = t / 60;
		long s = t - m * 60;
		String res = "";
		if (h < 10) res += "0";
		res += h + ":";
		if (m < 10) res += "0";
		res += m + ":";
		if (s < 10) res += "0";
		res += s;
		return res;
	}

	/**
	 * Replaces the first line of the text found under ".base", then ".unclipped", then the name
	 * itself.
	 */
	public void setText(String strLabelName, String strLabelValue)
	{
		try
		{
			Text textField = null;
			try
			{
				textField = (Text)show.getFeature(strLabelName + ".base");
			} catch (Throwable t)
			{ }

			if (textField == null) try
			{
				textField = (Text)show.getFeature(strLabelName + ".unclipped");
			} catch (Throwable t)
			{ }

			if (textField == null) try
			{
				textField = (Text)show.getFeature(strLabelName);
			} catch (Throwable t)
			{ }

			if (textField != null)
			{
				String[] labelText = textField.getText();
				labelText[0] = strLabelValue;
				textField.setText(labelText);
			}
		} catch (Throwable t)
		{ }
	}

	/**
	 * Clipping animations are dropped after every activation attempt, even when the segment was
	 * not found.
	 */
	public boolean activateSegment(String strSegmentName)
	{
		boolean res = false;
		try
		{
			Segment curSegment = show.getSegment(strSegmentName);
			if (curSegment != null)
			{
				show.activateSegment(curSegment);
				menuCalled = true;
				res = true;
			}
		} catch (Throwable e)
		{ }

		if (clippingAnimators.size() > 0)
			clearClippingAnimation();
		return res;
	}

	/**
	 * An unknown state name leaves the handler as it is; with bForce set, menuCalled is raised even
	 * if the handler does not exist.
	 */
	public void activateButtonEx(String strhandlerName, String strButtonState, boolean bForce)
	{
		try
		{
			VisualRCHandler selButton = (VisualRCHandler)show.getRCHandler(strhandlerName);
			if (bForce)
				menuCalled = true;
			if (selButton != null)
			{
				int s = selButton.lookupState(strButtonState);
				if (s > -1)
					selButton.setState(s, bForce, bForce);
			}
		} catch (Throwable e)
		{ }
	}

	public String getCurrentSegmentName()
	{
		String curSegName = "";
		try
		{
			curSegName = show.getCurrentSegment().getName();
		} catch (Throwable e)
		{ }
		return curSegName;
	}

	/**
	 * The segment the show activates, through command 124, once a menu loop has started. The
	 * second argument is the show's and changes nothing here.
	 */
	public void setStartSegment(String strSegment, int mode)
	{
		startSegment = strSegment;
		doStartSegment = true;
	}

	public void activateStartSegment()
	{
		doStartSegment = false;
		menuCalled = activateSegment(startSegment);
	}

	public boolean needStartSegment()
	{
		return doStartSegment;
	}

	public void syncDisplay()
	{
		try
		{
			show.syncDisplay();
		} catch (Throwable e)
		{ }
	}

	public void clearTrackNumber()
	{
		strTrackNumber = "";
	}

	/**
	 * The digits entered so far as a number; none, or no number, gives 0.
	 */
	public int getTrackNumber()
	{
		if (strTrackNumber.length() == 0) return 0;
		int res = 0;
		try
		{
			res = Integer.parseInt(strTrackNumber);
		} catch (Throwable e)
		{ }
		return res;
	}

	/**
	 * Resets the numeric entry before the jump to mark n-1. The show of disc 001 has no display of
	 * the digits, so the entry itself is what is reset.
	 */
	public void numSelectScenesScript(int n)
	{
		clearTrackNumber();
	}

	public void animateClipping()
	{
		try
		{
			for (int i = 0; i < clippingAnimators.size(); i++)
				((ClipAnimator)clippingAnimators.get(i)).nextFrame();
		} catch (Throwable e)
		{ }
	}

	public void clearClippingAnimation()
	{
		try
		{
			// Backwards, so removing by index skips nothing.
			for (int i = clippingAnimators.size() - 1; i >= 0; i--)
			{
				((ClipAnimator)clippingAnimators.get(i)).clearAnimator();
				clippingAnimators.remove(i);
			}
		} catch (Throwable e)
		{ }
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Queued media events: the listeners queue them, commands 0 and 1 handle one each
	////////////////////////////////////////////////////////////////////////////////////////////////////////

	public synchronized void call_onMediaStartMenu(int new_id)
	{
		callQueue.add(new QueueItem(CALL_START_MENU, new_id));
	}

	public synchronized void call_onMediaStart(int new_id)
	{
		callQueue.add(new QueueItem(CALL_START, new_id));
	}

	public synchronized void call_onMediaEnd(int new_id)
	{
		callQueue.add(new QueueItem(CALL_END, new_id));
	}

	public synchronized void call_onMarkReached(int new_id, int idx)
	{
		callQueue.add(new QueueItem(CALL_MARK, new_id, idx));
	}

	private synchronized QueueItem getItemFromQueue()
	{
		if (callQueue.size() == 0) return null;
		return (QueueItem)callQueue.remove(0);
	}

	/**
	 * Handles at most one queued event, the oldest. The end of a playlist is only kept here:
	 * command 125 handles it through execute_onMediaEndCached.
	 */
	public void proceedActionQueue()
	{
		QueueItem item = getItemFromQueue();
		if (item == null) return;

		switch (item.type)
		{
			case CALL_START_MENU:
			case CALL_START:
				execute_onMediaStartMenu(item.playlistId);
				break;
			case CALL_END:
				endedPlayList = item.playlistId;
				break;
			case CALL_MARK:
				execute_onMarkReached(item.playlistId, item.mark);
				break;
		}
	}

	/**
	 * Records the started playlist, then runs a pending start segment through the show's runner
	 * segment.
	 */
	private void execute_onMediaStartMenu(int id)
	{
		saveMediaState(id, -1, -1, false);
		if (needStartSegment())
		{
			syncDisplay();
			activateSegment("S:_StartSegmentRunner_");
		}
	}

	/**
	 * mark is 0-based; the chapter stored with it is one higher.
	 */
	private void execute_onMarkReached(int id, int mark)
	{
		lastPlayMark = mark;
		try
		{
			saveMediaState(id, mark + 1, -1, true);
		} catch (Throwable e)
		{ }
	}

	/**
	 * Handles the kept end of a playlist once and forgets it; with nothing kept it does nothing.
	 */
	public void execute_onMediaEndCached()
	{
		int id = endedPlayList;
		endedPlayList = -1;
		if (id > -1)
			execute_onMediaEnd(id);
	}

	/**
	 * The end of the feature clears its resume point and opens the main menu as command 130 does.
	 */
	private void execute_onMediaEnd(int id)
	{
		if (id == 6)
		{
			resetResumeTime(6);
			activateButtonEx("H:MM_Menu.Handler", "play", false);
			if (scaleON) scaleBack();
			setStartSegment("S:MM_Menu.animate1", 2);
			activateSegment("S:MM_Menu.show_menu.first_run");
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Disc 001: menu updates, streams of playlists 3 to 7, timer
	////////////////////////////////////////////////////////////////////////////////////////////////////////

	public void UpdateCurrent_MM_Settings()
	{
		UpdateCurrent_Settings("MM_Settings");
	}

	public void UpdateCurrent_PM_Settings()
	{
		UpdateCurrent_Settings("PM_Settings");
	}

	/**
	 * Marks playlist 6's audio stream in the menu: part audio01 or audio02, else the dummy part.
	 * While playlist 6 plays with another audio stream, the player's streams are stored and shown.
	 */
	private void UpdateCurrent_Settings(String menu)
	{
		int playList = getPlaylistID();
		int currentAudio = getCurrentAudioID();
		try
		{
			Feature feature = null;
			int audio = getAudioID(6, true);
			if (getGroupID(playList) == getGroupID(6) && currentAudio != audio)
			{
				Store_Streams();
				audio = currentAudio;
			}
			Assembly current = (Assembly)show.getFeature("F:" + menu + ".6.SndCurrent.assembly");
			if (audio == 1) feature = show.getFeature("F:" + menu + ".audio01.Current");
			if (audio == 2) feature = show.getFeature("F:" + menu + ".audio02.Current");
			if (feature == null) feature = show.getFeature("F:Dummy." + menu + ".6.Snd");
			show.runCommand(new ActivatePartCommand(show, current, feature));
		} catch (Throwable e)
		{ }
	}

	/**
	 * The player's streams are stored for the playing playlist, 3 to 7; nothing is stored before
	 * the first start through this class, nor after a playlist's end until the next start.
	 */
	public void Store_Streams()
	{
		if (forceStartVideo) return;
		int playList = getPlaylistID();
		if (getGroupID(playList) > -1)
			selectAudioSubtitleStream(playList, getCurrentAudioID(), getCurrentSubNumber(), getCurrentSubState(), false);
	}

	/**
	 * Playlists 3 to 7 each keep their own streams; every other id gives -1.
	 */
	public int getGroupID(int playList)
	{
		if (playList >= 3 && playList <= 7)
			return playList;
		return -1;
	}

	public void Close_Popup()
	{
		if (scaleON) scaleBack();
		activateSegment("S:Movie");
	}

	public void restoreStreams()
	{
		for (int playList = 3; playList <= 7; playList++)
			restoreAudioSubtitle(playList);
	}

	/**
	 * The first-run audio and subtitle of the feature, as command 128 sets them: stored, not applied.
	 */
	public void UDF_InitAudioSubLanguage()
	{
		selectAudioSubtitleStream(6, 2, 0, false, false);
	}

	/**
	 * The elapsed time of the playing playlist in the seeker.
	 */
	public void UDF_UpdateTimer()
	{
		updateTimer("F:PM_CurrentTime", getMediaTime() / 1000000000L);
	}

	public void updateTimer(String feature, long seconds)
	{
		setText(feature, time2str(seconds * 1000000000L));
	}
}
