package com.quaberix.bdjmenu;

import com.hdcookbook.grin.Segment;
import com.hdcookbook.grin.Show;
import com.hdcookbook.grin.input.RCHandler;
import com.hdcookbook.grin.input.VisualRCHandler;

import io.mxwt;

import java.io.File;
import java.util.Properties;

/**
 * Playback, the player registers and the menu state of disc 004, kept in persistent storage.
 * Playlist 1 loops behind the menus, 2 is the intro and 3 the movie.
 */
public class MediaManagement
{
    private Show show = null;
    private MenuDiscNavigator discNavigator = null;
    private mxwt registers = null;
    private PropertyHelper propManager = null;
    private Properties propHandlers = null;
    private boolean isDead = false;
    public int iCmd = -1;

    private int lastPlayList = -1;               // the current playlist id
    private int lastPlayMark = 0;                // the current mark id
    private long lastMediaTime = 0;              // the last media time
    private String strLastSegment = "";          // the last segment before playing
    private String strLastAssembly = "";         // in this segment was active this assembly
    private String strLastFeature = "";          // on this assembly was active this feature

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

    private static final int RATE_PAUSE = -1;
    private static final int RATE_PLAY = 0;

    private String startSegment;
    private boolean doStartSegment = false;
    private boolean FAllowSaveState = false;

    private int resumePlayList = -1;
    private long resumeTime;
    private boolean topMenuPressed = false;
    private int startPlayMark = 0;
    private boolean forceStartVideo = true;

    private static final int GPR_TOP_MENU = 4005;
    private static final int MAX_BDID = 1000;         // The maximum of supported BD-ID
    private static final int MAX_CHAPTERS = 0x1fff;   // The max value which can be stored as a chapter id
    private static final int MASK_AUDIO = 0xff;       // Bitmask for audio number
    private static final int MARKER_TOP_MENU = 5;     // presence of value at GPR_TOP_MENU means the press of top menu
    private static final int MARKER_RESUME = -1;      // start play mark meaning "resume"

    private static final int PSR_TIME = 8;            // media time in 45 kHz ticks
    private static final long TICKS_PER_SECOND = 45000L;

    private boolean[] subtitlesOn = new boolean[MAX_BDID+1]; // subtitle on/off state per playlist

    private static final String ORG_ID = "7fff2222";
    private static final String APP_ID = "4000";
    private static final String STORAGE_NAME = "BDS.properties";
    private String propertyPath;

    public MediaManagement(Show show, MenuDirector director, MenuDiscNavigator discNavigator, boolean checkTopMenu)
    {
        if (show == null)
        {
            throw new IllegalArgumentException("show must not be null!");
        }
        if (director == null)
        {
            throw new IllegalArgumentException("director must not be null!");
        }
        if (discNavigator == null)
        {
            throw new IllegalArgumentException("discNavigator must not be null!");
        }
        this.show = show;
        this.discNavigator = discNavigator;
        this.registers = mxwt.getInstance();
        // Must run before loadStorage(), because the top-menu flag decides below whether the
        // loaded data is kept.
        if (checkTopMenu)
        {
            initGetTopMenu();
        }

        propertyPath = File.separator + ORG_ID + File.separator + APP_ID + File.separator + STORAGE_NAME;
        propManager = new PropertyHelper(propertyPath);
        propHandlers = new Properties();

        // Without the top-menu marker the loaded properties are discarded from memory.
        if (loadStorage() && !topMenuPressed)
        {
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

    public boolean isXletDestroying()
    {
        if (isDead) return true;
        boolean res = false;
        try
        {
            res = discNavigator.isXletDestroying();
        }
        catch (Throwable e)
        {}
        // Once destruction is reported the flag latches, and the navigator is not asked again.
        if (res) isDead = true;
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
        }
        catch (Throwable e)
        {}
    }

    public void setLastPlayList(int playList)
    {
        lastPlayList = playList;
    }

    /**
     * Keeps the in-time of the playing playlist as the last media time, the value that a free-run
     * saveMediaState stores: the player's media time, or PSR 8's while the player gives none.
     */
    public void setInTime(long mediaTime, long psrMediaTime)
    {
        lastMediaTime = mediaTime > 0 ? mediaTime : psrMediaTime;
    }

    /**
     * RATE_PAUSE while the player stands still, else RATE_PLAY. The navigator is asked directly,
     * so a failure reaches the caller.
     */
    public int getMediaState()
    {
        return discNavigator.getPlaybackRate() == 0 ? RATE_PAUSE : RATE_PLAY;
    }

    // ----------------------------- save begin -------------------------

    public void saveAudioSubtitle(int playList, int audio, int subNo, boolean OnOff)
    {
        if (playList > MAX_BDID) playList = MAX_BDID;
        if (audio < 0 || audio > MASK_AUDIO) audio = 1;
        if (subNo < 0 || subNo > MASK_AUDIO) subNo = 0;
        storeData(S_AUDIO+playList, audio);
        storeData(S_SUBTITLE+playList, subNo);
        storeData(S_SUB_ON+playList, String.valueOf(OnOff));
    }

    public void saveChapter(int playList, int chapter)
    {
        if (playList > MAX_BDID) playList = MAX_BDID;
        storeData(S_CHAPTER+playList, chapter);
    }

    /**
     * Stores the chapter (PSR 5) of the playing playlist, the one onMediaStart last set.
     */
    public void saveCurrentChapter()
    {
        saveChapter(lastPlayList, getCurrentChapter());
    }

    public void saveResumeTime(int playList, long resumeTime)
    {
        storeData(S_RESUME+playList, resumeTime);
    }

    public void saveMediaState()
    {
        saveMediaState(-1, -1, -1, true, false);
    }

    public void saveMediaState(boolean isFreeRun)
    {
        saveMediaState(-1, -1, -1, true, isFreeRun);
    }

    /**
     * Negative playList, chapter or mediaTime mean "take it from the player". With isFreeRun
     * the playlist, chapter and streams come from player status registers 6, 5, 1 and 2 instead
     * of the navigator, and the media time is the one kept last.
     */
    public void saveMediaState(int playList, int chapter, long mediaTime, boolean saveStreams, boolean isFreeRun)
    {
        if (playList < 0)
        {
            if (isFreeRun)
            {
                lastPlayList = getPSR(6);
            }
            else
            {
                lastPlayList = discNavigator.getPlaylistId();
            }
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
                // lastPlayMark is 0-based, so mark 4 is stored as chapter 5.
                if (chapter < 1 || chapter > MAX_CHAPTERS) chapter = lastPlayMark+1;
            }
            else
                chapter = discNavigator.getChapterNumber();

            if (chapter < 0 || chapter > MAX_CHAPTERS) chapter = 0;
        }
        saveChapter(lastPlayList, chapter);

        if (mediaTime < 0)
        {
            if (!isFreeRun) lastMediaTime = discNavigator.getMediaTime();
            if (lastMediaTime < 0) lastMediaTime = 0;
        }
        else
        {
            lastMediaTime = mediaTime;
        }
        saveResumeTime(lastPlayList, lastMediaTime);

        if (saveStreams)
        {
            if (isFreeRun)
            {
                // The low 12 bits of register 2 carry the subtitle number and the top bit the
                // subtitle-on flag.
                int i = getPSR(2);
                saveAudioSubtitle(lastPlayList, getPSR(1), (i & 0xfff), ((i & 0x80000000) != 0));
            }
            else
                saveAudioSubtitle(lastPlayList, getCurrentAudioID(), getCurrentSubNumber(), getCurrentSubState());
        }
    }

    public void saveCurrentResumeTime()
    {
        saveMediaState();
    }

    // ----------------------------- select begin -------------------------

    public void selectAudio(int audio)
    {
        if (audio < 0 || audio > MASK_AUDIO) audio = 1;
        try
        {
            discNavigator.selectAudio(audio);
        }
        catch (Throwable e)
        {}
    }

    public void selectSubtitle(int subNo)
    {
        if (subNo < 0 || subNo > MASK_AUDIO) subNo = 0;
        // Subtitle 0 means "switch subtitles off" rather than selecting a stream.
        if (subNo > 0) selectSubtitle(subNo, true);
        else selectSubtitleState(false);
    }

    public void selectSubtitle(int subNo, boolean OnOff)
    {
        if (subNo < 1 || subNo > MASK_AUDIO) subNo = 1;
        try
        {
            discNavigator.selectSubtitles(OnOff, subNo);
        }
        catch (Throwable e)
        {}
    }

    public void selectSubtitleState(boolean OnOff)
    {
        try
        {
            discNavigator.setSubtitling(OnOff);
        }
        catch (Throwable e)
        {}
    }

    public void selectAudioSubtitleStream(int playList, int audio, int subNo, boolean imm)
    {
        selectAudioSubtitleStream(playList, audio, subNo, subNo > 0, imm);
    }

    /**
     * Keeps the playlist's streams in the navigator and in storage; with imm the subtitle choice
     * is applied to the running playback. Subtitle 0 always means off and leaves the navigator's
     * subtitle stream as it was.
     */
    public void selectAudioSubtitleStream(int playList, int audio, int subNo, boolean subsOn, boolean imm)
    {
        if (playList > MAX_BDID) playList = MAX_BDID;
        // Out-of-range audio becomes 0 here, while saveAudioSubtitle uses 1.
        if (audio < 0 || audio > MASK_AUDIO) audio = 0;
        if (subNo < 0 || subNo > MASK_AUDIO) subNo = 0;
        if (subNo == 0) subsOn = false;
        try
        {
            discNavigator.selectAudioStream(playList, audio, imm);
            if (subNo != 0)
                discNavigator.selectSubtitleStream(playList, subNo, false);
            subtitlesOn[playList] = subsOn; // mark that subs are turn on for this playlist
            if (imm)
            {
                if (subNo == 0)
                    discNavigator.setSubtitling(false);
                else discNavigator.selectSubtitles(subsOn, subNo);
            }
        }
        catch (Throwable e)
        {}
        saveAudioSubtitle(playList, audio, subNo, subsOn);
    }

    // ----------------------------- playback begin -------------------------

    public void startVideoAt(int playList, int chapter)
    {
        // Clearing the flag lets later startVideo calls jump within the playlist instead of
        // restarting it.
        forceStartVideo = false;
        try
        {
            discNavigator.startVideoAt(playList, chapter);
            lastPlayList = playList;
            lastPlayMark = chapter;
        }
        catch (Throwable e)
        {}
    }

    /**
     * Jumps inside the running playlist when possible, and otherwise starts the playlist from
     * the given mark.
     */
    public void startVideo(int playList, int chapter)
    {
        int currentPlayList = getPlaylistID();
        if (playList == 1 || currentPlayList != 1)
            currentPlayList = playList;

        if (playList == getPlaylistID() && currentPlayList != 0 && !forceStartVideo)
        {
            try
            {
                discNavigator.gotoPlaylistMarkInCurrentPlaylist(chapter);
                lastPlayMark = chapter;
            }
            catch (Throwable e)
            {}
        }
        else
        {
            startVideoAt(playList, chapter);
        }
    }

    public void setStartPlayMark(int chapter)
    {
        startPlayMark = chapter;
    }

    public void setStartPlayMarkResume()
    {
        startPlayMark = MARKER_RESUME;
    }

    public void playVideo(int playList)
    {
        int s = startPlayMark;
        // The start mark is used once and reset; MARKER_RESUME selects the saved resume point.
        startPlayMark = 0;
        if (s == MARKER_RESUME)
        {
            resumeVideoAt(playList);
        }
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
            // Stored chapters are 1-based and marks 0-based; nothing stored gives mark 0.
            lastPlayMark = readDataInt(S_CHAPTER+playList)-1;
            if (lastPlayMark < 0 || lastPlayMark >= MAX_CHAPTERS) lastPlayMark = 0;
        }
        catch (Throwable e)
        {
            ok = false;
        }
        return ok;
    }

    public long getResumeTimeReg(int playList)
    {
        long tmpResumeTime1 = readDataLong(S_RESUME+playList);
        // Resume starts one second before the saved time; one second or less gives 0, "no
        // resume".
        if (tmpResumeTime1 > 1000000000) tmpResumeTime1 -= 1000000000;
        else tmpResumeTime1 = 0l;
        return tmpResumeTime1;
    }

    public void resetResumeTime(int playList)
    {
        saveResumeTime(playList, 0);
        saveChapter(playList, 0);
    }

    public void resumeMedia()
    {
        if (resumeTime > 0)
        {
            try
            {
                discNavigator.gotoMediaTimeInCurrentPlaylist(resumeTime);
                lastMediaTime = resumeTime;
            }
            catch (Throwable e)
            {}
        }
    }

    public int getResumePlaylist()
    {
        return resumePlayList;
    }

    public void setResumePlaylist(int playList)
    {
        resumePlayList = playList;
        // Passing -1 clears the playlist but leaves the previous resumeTime in place.
        if (playList > -1)
            resumeTime = getResumeTimeReg(playList);
    }

    // -------- storage of properties -----------

    public int readDataInt(String name)
    {
        int value = 0;
        try
        {
            value = propManager.getDataInt(name, 0);
        }
        catch (Throwable e)
        {}
        return value;
    }

    public long readDataLong(String name)
    {
        long value = 0l;
        try
        {
            value = propManager.getDataLong(name, 0l);
        }
        catch (Throwable e)
        {}
        return value;
    }

    public void storeData(String name, String value)
    {
        try
        {
            propManager.setData(name, value);
        }
        catch (Throwable e)
        {}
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
     * Keeps the names and states of the segment's visual RC handlers for saveStorage, under keys
     * numbered densely from 0.
     */
    public void storeRCHandlers(Segment sgmt)
    {
        try
        {
            RCHandler[] handlerBacket = sgmt.getRCHandlers();
            VisualRCHandler vRCH = null;
            propHandlers.clear();
            for (int i = 0, j = 0; i < handlerBacket.length; i++)
            {
                if (handlerBacket[i] instanceof VisualRCHandler)
                {
                    vRCH = (VisualRCHandler)handlerBacket[i];
                    int itmp = vRCH.getState();
                    if (itmp < 0) continue;
                    String sTmp = vRCH.getName();
                    if (sTmp == null) continue;
                    sTmp = vRCH.getStateName(itmp);
                    if (sTmp == null) continue;
                    propHandlers.setProperty(S_HANDLER+j, vRCH.getName());
                    propHandlers.setProperty(S_HANDSTATE+j, sTmp);
                    j = j+1;
                }
            }
        }
        catch (Throwable e)
        {}
    }

    public void allowSaveState(boolean bAllow)
    {
        FAllowSaveState = bAllow;
    }

    /**
     * Saves the playback state and streams from the player registers; the menu state (segment,
     * assembly, feature and handlers) only once allowSaveState(true) was called. Then writes the
     * file.
     */
    public void saveStorage()
    {
        try
        {
            saveMediaState(true);
        }
        catch (Throwable e)
        {}

        if (FAllowSaveState)
        {
            try
            {
                storeData(S_SEGMENT, strLastSegment);
                storeData(S_ASSEMBLY, strLastAssembly);
                storeData(S_FEATURE, strLastFeature);
                // Each stored handler is a name and a state, so half the size is the pair count.
                int ps = propHandlers.size()/2;
                storeData(S_HANDLERS, ps);
                for (int i = 0; i < ps; i++)
                {
                    storeData(S_HANDLER+i, propHandlers.getProperty(S_HANDLER+i));
                    storeData(S_HANDSTATE+i, propHandlers.getProperty(S_HANDSTATE+i));
                }
            }
            catch (Throwable e)
            {}
        }

        try
        {
            propManager.writeFile();
        }
        catch (Throwable e)
        {}
    }

    private boolean loadStorage()
    {
        boolean tmp_result = false;
        try
        {
            tmp_result = propManager.readFile();
        }
        catch (Throwable e)
        {}
        return tmp_result;
    }

    // -------- registers -----------

    public int getGPR(int gpr_reg)
    {
        try
        {
            return registers.getGPR(gpr_reg);
        }
        catch (Throwable e)
        {}
        return 0;
    }

    public int getPSR(int psr_reg)
    {
        try
        {
            return registers.getPSR(psr_reg);
        }
        catch (Throwable e)
        {}
        return 0;
    }

    /**
     * The media time in nanoseconds that PSR 8 holds in 45 kHz ticks.
     */
    public long getMediaTimeFromPSR()
    {
        return (getPSR(PSR_TIME) & 0xffffffffL) * 1000000000L / TICKS_PER_SECOND;
    }

    public boolean isTopMenuPressed()
    {
        return topMenuPressed;
    }

    public void initGetTopMenu()
    {
        // The top menu counts as pressed only when GPR_TOP_MENU holds exactly MARKER_TOP_MENU.
        topMenuPressed = (getGPR(GPR_TOP_MENU) == MARKER_TOP_MENU);
    }

    // -------- playback information -----------

    public int getPlaylistID()
    {
        int res = -1;
        try
        {
            res = discNavigator.getPlaylistId();
        }
        catch (Throwable e)
        {}
        if (res > MAX_BDID) res = -1;
        return res;
    }

    public long getMediaTime()
    {
        long res = 0;
        try
        {
            res = discNavigator.getMediaTime();
        }
        catch (Throwable e)
        {}
        if (res < 0) res = 0;
        return res;
    }

    /**
     * The audio stream kept for the playlist, 1 when none is valid.
     */
    public int getAudioID(int playList)
    {
        int audio = 1;
        try
        {
            audio = discNavigator.getAudioStreamId(playList);
        }
        catch (Throwable e)
        {}
        if (audio < 0 || audio > MASK_AUDIO) audio = 1;
        return audio;
    }

    public int getCurrentAudioID()
    {
        int audio = 1;
        try
        {
            audio = discNavigator.getCurrentAudioStreamIdFromPSR();
        }
        catch (Throwable e)
        {}
        if (audio < 0 || audio > MASK_AUDIO) audio = 1;
        return audio;
    }

    /**
     * The subtitle stream kept for the playlist, 0 while its subtitles are off.
     */
    public int getSubID(int playList)
    {
        if (playList > MAX_BDID) playList = MAX_BDID;
        int subNo = 0;
        try
        {
            if (subtitlesOn[playList]) subNo = discNavigator.getSubtitleStreamId(playList);
        }
        catch (Throwable e)
        {}
        if (subNo < 0 || subNo > MASK_AUDIO) subNo = 0;
        return subNo;
    }

    public int getCurrentSubID()
    {
        int subNo = 0;
        if (getCurrentSubState()) subNo = getCurrentSubNumber();
        return subNo;
    }

    public int getCurrentSubNumber()
    {
        int subNo = 0;
        try
        {
            subNo = discNavigator.getCurrentSubtitleStreamIdFromPSR();
            if (subNo < 0 || subNo > MASK_AUDIO) subNo = 0;
        }
        catch (Throwable e)
        {}
        return subNo;
    }

    public boolean getCurrentSubState()
    {
        boolean res = false;
        try
        {
            res = discNavigator.isSubtitlesOnFromPSR();
        }
        catch (Throwable e)
        {}
        return res;
    }

    public int getCurrentChapter()
    {
        int chapter = 0;
        try
        {
            chapter = discNavigator.getChapterNumber();
        }
        catch (Throwable e)
        {}
        if (chapter < 0 || chapter > MAX_CHAPTERS) chapter = 0;
        return chapter;
    }

    // -------- segments and buttons -----------

    public boolean activateSegment(String strSegmentName)
    {
        boolean res = false;
        try
        {
            Segment curSegment = show.getSegment(strSegmentName);
            if (curSegment != null)
            {
                show.activateSegment(curSegment);
                res = true;
            }
        }
        catch (Throwable e)
        {}
        return res;
    }

    public void activateButton(String strhandlerName, String strButtonState)
    {
        activateButtonEx(strhandlerName, strButtonState, false);
    }

    public void activateButtonEx(String strhandlerName, String strButtonState, boolean bForce)
    {
        try
        {
            VisualRCHandler selButton = (VisualRCHandler)show.getRCHandler(strhandlerName);
            if (selButton != null)
            {
                int s = selButton.lookupState(strButtonState);
                // An unknown state name returns -1 and leaves the handler unchanged.
                if (s > -1)
                {
                    selButton.setState(s, bForce, bForce);
                }
            }
        }
        catch (Throwable e)
        {}
    }

    public void setStartSegment(String strSegment)
    {
        startSegment = strSegment;
        doStartSegment = true;
    }

    public void activateStartSegment()
    {
        doStartSegment = false;
        activateSegment(startSegment);
    }

    public boolean needStartSegment()
    {
        return doStartSegment;
    }

    // -------- disc 004 -----------

    /**
     * Keeps the player's audio and subtitle choice for the playing intro (2) or movie (3); nothing
     * before the first video start through this class, nor after a media end until the next start.
     */
    public void Store_Streams()
    {
        if (forceStartVideo) return;
        int playList = getPlaylistID();
        int currentAudio = getCurrentAudioID();
        int currentSubNumber = getCurrentSubNumber();
        boolean currentSubState = getCurrentSubState();
        switch (playList)
        {
        case 2:
            selectAudioSubtitleStream(2, currentAudio, currentSubNumber, currentSubState, false);
            break;
        case 3:
            selectAudioSubtitleStream(3, currentAudio, currentSubNumber, currentSubState, false);
            break;
        }
    }

    public void Close_Popup()
    {
        activateSegment("S:Movie");
    }
}
