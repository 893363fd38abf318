package com.quaberix.bdjmenu;

import com.hdcookbook.grin.Segment;
import com.hdcookbook.grin.Show;
import com.hdcookbook.grin.features.Text;
import com.hdcookbook.grin.input.RCHandler;
import com.hdcookbook.grin.input.VisualRCHandler;

import io.mxwt;

import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;
import java.util.Properties;

/**
 * This class manages playback and the player registers of the disc,
 * its scenes list and timeline, and keeps the menu and playback state
 * in persistent storage.
 * 
 */
public class MediaManagement {
    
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
    public boolean menuCalled = true;            // was the menu called already
    public boolean propsReaded = false;          // properties were read
    public int tickSeconds = 0;                  // seconds counter
    /** Set and read only by getDuration(); nothing divides by it. */
    public long duration = 1;                    // last queried duration of the playlist
    
    /** number of items in the scenes list: chapters 1 to 20 of playlist 3 and the colour bars */
    public int UDV_itemsCount = 21;
    /** the first item the scenes list shows, counted from 1 */
    public int UDV_firstItem = 1;
    /** where the colour bars were started: 0 from the menus, 1 from the pop-up */
    public int UDV_cbarsFrom = 0;
    /** the text each item of the scenes list shows */
    private String[] UDV_itemTexts = null;
    /** number of items the scenes list shows at once */
    private static final int UDV_ROWS = 5;
    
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
    
    private String startSegment;
    private boolean doStartSegment = false;
    private boolean FAllowSaveState = false;
    
    /** String for input tracks numbers */
    private String strTrackNumber = "";
    
    private int resumePlayList = -1;
    private long resumeTime;
    private boolean topMenuPressed = false;
    private int startPlayMark = 0;
    private boolean forceStartVideo = true;
    
    /** the ended playlist kept by proceedActionQueue for execute_onMediaEndCached, -1 for none */
    private int endedPlayList = -1;
    
    private static final int GPR_TOP_MENU = 4005; // GPR = General Purpose Registers
    
    private static final int MAX_BDID = 1000;    // The maximum of supported BD-ID
    private static final int MAX_CHAPTERS = 0x1fff; // The max value which can be stored as a chapter id
    private static final int MASK_AUDIO = 0xff;    // Bitmask for audio number
    
    private static final int MARKER_TOP_MENU = 5; // presence of value at GPR_TOP_MENU means the press of top menu
    private static final int MARKER_RESUME = -1;  // start play mark meaning "resume"
    
    /**
     * Indexed by playlist id. Callers cap the id at MAX_BDID, which is why the array has
     * MAX_BDID+1 entries.
     */
    private boolean[] subtitlesOn = new boolean[MAX_BDID + 1]; // subtitle on/off state per playlist
    
    private static final String ORG_ID = "7fff2222";
    private static final String APP_ID = "4000";
    private static final String STORAGE_NAME = "BDS.properties";
    
    private String propertyPath;
    
    /** Types of the queued media events, dispatched in proceedActionQueue */
    public static final int CALL_START_MENU = 1;
    public static final int CALL_START = 2;
    public static final int CALL_END = 3;
    public static final int CALL_MARK = 4;
    
    private ArrayList callQueue = new ArrayList();
    
    public void setMediaListener(MediaListener mediaListener) {
    }
    
    /**
     * The stored properties are read at once; they are kept only when the top menu key
     * started the disc, otherwise they are read again by loadDataFromStorage.
     */
    public MediaManagement(Show show, MenuDirector director, MenuDiscNavigator discNavigator, boolean checkTopMenu) {
        if (show == null) {
            throw new IllegalArgumentException("show must not be null!");
        }
        if (director == null) {
            throw new IllegalArgumentException("director must not be null!");
        }
        if (discNavigator == null) {
            throw new IllegalArgumentException("discNavigator must not be null!");
        }
        this.show = show;
        this.director = director;
        this.discNavigator = discNavigator;
        this.registers = mxwt.getInstance();
        // Must run before loadStorage(), because the top-menu flag decides below whether the
        // loaded data is kept.
        if (checkTopMenu) {
            initGetTopMenu();
        }
        
        // maintain persistent storage for properties
        try {
            propertyPath = File.separator + ORG_ID + File.separator + APP_ID + File.separator + STORAGE_NAME;
        } catch (Throwable e) {
            propertyPath = "\"" + ORG_ID + "\"" + APP_ID + "\"" + STORAGE_NAME; // Placed incorrect pattern of path in case of exception at the File class
        }
        
        propManager = new PropertyHelper(propertyPath);
        propHandlers = new Properties();
        clippingAnimators = new ArrayList();
        
        if (loadStorage()) {
            if (topMenuPressed) {
                propsReaded = true;
            }
            // Without the top-menu marker the freshly loaded properties are discarded from memory.
            if (!propsReaded) {
                propManager.clear();
            }
        }
    }
    
    public void setXletDead() { isDead = true; }
    
    public boolean isXletDestroying() {
        if (isDead) return true;
        boolean res = false;
        try {
            res = discNavigator.isXletDestroying();
        } catch (Throwable e) { /* */ }
        // Once destruction is reported the flag latches, and the navigator is not asked again.
        if (res) isDead = true;
        return res;
    }
    
    private void updateLastPlayMark(int playList) {
        // Stored chapters are 1-based and marks are 0-based: a stored 5 gives mark 4.
        lastPlayMark = getChapter(playList, true) - 1; // get from storage
        if (lastPlayMark < 0) lastPlayMark = 0;
    }
    
    public void setLastSegment(String strLastSegment) {
        this.strLastSegment = strLastSegment;
    }
    
    public void setLastAssembly(String strLastAssembly) {
        this.strLastAssembly = strLastAssembly;
    }
    
    public void setLastFeature(String strLastFeature) {
        this.strLastFeature = strLastFeature;
    }
    
    public void setLastMediaTime() {
        try { lastMediaTime = discNavigator.getMediaTime(); }
        catch (Throwable e) { /* */ }
    }
    
    // ----------------------------- save audio begin -------------------------
    
    public void saveAudio(int playList, int audio) {
        // Ids above MAX_BDID share one key. Invalid audio numbers are stored as 1.
        if (playList > MAX_BDID) playList = MAX_BDID;
        if (audio < 0 || audio > MASK_AUDIO) audio = 1;
        storeData(S_AUDIO + playList, audio);
    }
    
    public void saveSubtitle(int playList, int subNo, boolean OnOff) {
        if (playList > MAX_BDID) playList = MAX_BDID;
        if (subNo < 0 || subNo > MASK_AUDIO) subNo = 0;
        storeData(S_SUBTITLE + playList, subNo);
        storeData(S_SUB_ON + playList, String.valueOf(OnOff));
    }
    
    public void saveAudioSubtitle(int playList, int audio, int subNo, boolean OnOff) {
        if (playList > MAX_BDID) playList = MAX_BDID;
        if (audio < 0 || audio > MASK_AUDIO) audio = 1;
        if (subNo < 0 || subNo > MASK_AUDIO) subNo = 0;
        storeData(S_AUDIO + playList, audio);
        storeData(S_SUBTITLE + playList, subNo);
        storeData(S_SUB_ON + playList, String.valueOf(OnOff));
    }
    
    public void saveChapter(int playList, int chapter) {
        if (playList > MAX_BDID) playList = MAX_BDID;
        storeData(S_CHAPTER + playList, chapter);
    }
    
    public void saveResumeTime(int playList, long resumeTime) {
        storeData(S_RESUME + playList, resumeTime);
    }
    
    public void savePlayList(int playList) {
        storeData(S_PLAYLIST, lastPlayList);
    }
    
    public void saveMediaState() {
        saveMediaState(-1, -1, -1, true, false);
    }
    
    public void saveMediaState(boolean isFreeRun) {
        saveMediaState(-1, -1, -1, true, isFreeRun);
    }
    
    public void saveMediaState(int playList, int chapter, long mediaTime, boolean saveStreams) {
        saveMediaState(playList, chapter, mediaTime, saveStreams, false);
    }
    
    /**
     * Negative playList, chapter or mediaTime mean "take it from the player". With isFreeRun
     * the playlist and chapter come from player status registers 6 and 5 instead of the
     * navigator. The chapter, resume-time and stream keys are all suffixed with lastPlayList.
     */
    public void saveMediaState(int playList, int chapter, long mediaTime, boolean saveStreams, boolean isFreeRun) {
        // save playlist for resume
        if (playList < 0) {
            if (isFreeRun) {
                lastPlayList = getPSR(6);
            } else {
                lastPlayList = discNavigator.getPlaylistId();
            }
            if (lastPlayList < 0 || lastPlayList > MAX_BDID) lastPlayList = 0;
        } else
            lastPlayList = playList;
        savePlayList(lastPlayList);
        
        // save chapter for needed playlist
        if (chapter < 0) {
            if (isFreeRun) {
                chapter = getPSR(5);
                // When the register holds no usable chapter, the last known mark is used.
                if (chapter < 1 || chapter > MAX_CHAPTERS) chapter = lastPlayMark + 1;
            } else
                chapter = discNavigatorGetChapterNumber();
            
            if (chapter < 0 || chapter > MAX_CHAPTERS) chapter = 0;
        }
        saveChapter(lastPlayList, chapter);
        
        // save media time
        if (mediaTime < 0) {
            // In free-run mode the value kept from the last setLastMediaTime() or jump is stored.
            if (!isFreeRun) lastMediaTime = discNavigator.getMediaTime();
            if (lastMediaTime < 0) lastMediaTime = 0;
        } else {
            lastMediaTime = mediaTime;
        }
        saveResumeTime(lastPlayList, lastMediaTime);
        
        if (saveStreams)
            if (isFreeRun) {
                // The low 12 bits of register 2 carry the subtitle number and the top bit the
                // subtitle-on flag.
                int i = getPSR(2);
                saveAudioSubtitle(lastPlayList, getPSR(1), (i & 0xfff), ((i & 0x80000000) != 0));
            } else
                saveAudioSubtitle(lastPlayList, getCurrentAudioID(), getCurrentSubNumber(), getCurrentSubState());
    }
    
    // ----------------------------- select audio begin -------------------------
    
    public void selectAudio(int audio) {
        if (audio < 0 || audio > MASK_AUDIO) audio = 1;
        try { discNavigator.selectAudio(audio); }
        catch (Throwable e) { /* */ }
    }
    
    public void selectSubtitle(int subNo, boolean OnOff) {
        // Stream 0 cannot be selected, so out-of-range numbers become stream 1.
        if (subNo < 1 || subNo > MASK_AUDIO) subNo = 1;
        try { discNavigator.selectSubtitles(OnOff, subNo); }
        catch (Throwable e) { /* */ }
    }
    
    public void selectAudioStream(int playList, int audio, boolean imm) {
        if (playList > MAX_BDID) playList = MAX_BDID;
        if (audio < 0 || audio > MASK_AUDIO) audio = 1;
        try { discNavigator.selectAudioStream(playList, audio, imm); }
        catch (Throwable e) { /* */ }
        // save config for future use
        saveAudio(playList, audio);
    }
    
    public void selectSubtitleStream(int playList, int subNo, boolean imm) {
        selectSubtitleStream(playList, subNo, subNo > 0, imm);
    }
    
    public void selectSubtitleStream(int playList, int subNo, boolean subsOn, boolean imm) {
        if (playList > MAX_BDID) playList = MAX_BDID;
        if (subNo < 0 || subNo > MASK_AUDIO) subNo = 0;
        // Subtitle 0 always means off, whatever subsOn says.
        if (subNo == 0) subsOn = false;
        try {
            if (subNo != 0) discNavigator.selectSubtitleStream(playList, subNo, false);
            subtitlesOn[playList] = subsOn; // mark that subs are turn on for this playlist
            // With imm false the choice is only recorded for the playlist.
            if (imm) {
                if (subNo == 0) discNavigator.setSubtitling(false);
                else discNavigator.selectSubtitles(subsOn, subNo);
            }
        } catch (Throwable e) { /* */ }
        // save config for future use
        saveSubtitle(playList, subNo, subsOn);
    }
    
    public void selectAudioSubtitleStream(int playList, int audio, int subNo, boolean subsOn, boolean imm) {
        if (playList > MAX_BDID) playList = MAX_BDID;
        // Out-of-range audio becomes 0 here, while selectAudioStream uses 1.
        if (audio < 0 || audio > MASK_AUDIO) audio = 0;
        if (subNo < 0 || subNo > MASK_AUDIO) subNo = 0;
        if (subNo == 0) subsOn = false;
        try {
            discNavigator.selectAudioStream(playList, audio, imm);
            if (subNo != 0)
                discNavigator.selectSubtitleStream(playList, subNo, false);
            subtitlesOn[playList] = subsOn; // mark that subs are turn on for this playlist
            if (imm) {
                if (subNo == 0)
                    discNavigator.setSubtitling(false);
                else discNavigator.selectSubtitles(subsOn, subNo);
            }
        } catch (Throwable e) { /* */ }
        // save config for future use
        saveAudioSubtitle(playList, audio, subNo, subsOn);
    }
    
    public void restoreAudioSubtitle(int playList) {
        if (playList > MAX_BDID) playList = MAX_BDID;
        int audio = readDataInt(S_AUDIO + playList);
        int subtitle = readDataInt(S_SUBTITLE + playList);
        // Only the exact stored text "false" counts as off. A stored subtitle number of 0 still
        // forces off below.
        boolean subtitleOn = !readData(S_SUB_ON + playList).equals(String.valueOf(false));
        if (subtitle == 0) subtitleOn = false;
        try {
            discNavigator.selectAudioStream(playList, audio, false);
            if (subtitle != 0)
                discNavigator.selectSubtitleStream(playList, subtitle, false);
            subtitlesOn[playList] = subtitleOn; // mark that subs are turn on for this playlist
        } catch (Throwable e) { /* */ }
    }
    
    public void startVideoAt(int playList, int chapter) {
        // Clearing the flag lets later startVideo calls jump within the playlist instead of
        // restarting it.
        forceStartVideo = false;
        try {
            discNavigator.startVideoAt(playList, chapter);
            lastPlayList = playList;
            lastPlayMark = chapter;
        } catch (Throwable e) { /* */ }
    }
    
    /**
     * Jumps inside the running playlist when possible, and otherwise starts the playlist from
     * the given mark.
     */
    public void startVideo(int playList, int chapter) {
        int currentPlayList = getPlaylistID();
        if (playList == 1 || currentPlayList != 1)
            currentPlayList = playList;
        
        if (playList == getPlaylistID() && currentPlayList != 0 && !forceStartVideo) {
            try {
                discNavigator.gotoPlaylistMarkInCurrentPlaylist(chapter);
                lastPlayMark = chapter;
            } catch (Throwable e) { /* */ }
        } else {
            forceStartVideo = false;
            try {
                discNavigator.startVideoAt(playList, chapter);
                lastPlayList = playList;
                lastPlayMark = chapter;
            } catch (Throwable e) { /* */ }
        }
    }
    
    public void jumpPlayMark(int chapter) {
        try {
            discNavigator.gotoPlaylistMarkInCurrentPlaylist(chapter);
            lastPlayMark = chapter;
        } catch (Throwable e) { /* */ }
    }
    
    public void setStartPlayMark(int chapter) { startPlayMark = chapter; }
    public void setStartPlayMarkResume() { startPlayMark = MARKER_RESUME; }
    
    public void playVideo(int playList) {
        int s = startPlayMark;
        // The start mark is used once and reset. MARKER_RESUME (-1) selects the saved resume point.
        startPlayMark = 0;
        if (s == MARKER_RESUME) {
            resumeVideoAt(playList);
        } else
            startVideo(playList, s);
    }
    
    public void setForceStartVideo() { forceStartVideo = true; }
    
    public boolean resumeVideoAt(int playList) {
        // resumeTime is kept so resumeMedia() can repeat the jump later.
        resumeTime = getResumeTimeReg(playList);
        forceStartVideo = false;
        
        boolean ok = true;
        try {
            discNavigator.startVideoAt(playList, 0, resumeTime);
            lastMediaTime = resumeTime;
            lastPlayList = playList;
            updateLastPlayMark(playList);
        } catch (Throwable e) { ok = false; /* */ }
        return ok;
    }
    
    public long getResumeTimeReg(int playList) {
        long tmpResumeTime1 = readDataLong(S_RESUME + playList);
        // Resume starts one second before the saved time. Saved times of one second or less
        // become 0, which canResume() and resumeMedia() treat as "no resume".
        if (tmpResumeTime1 > 1000000000) tmpResumeTime1 -= 1000000000; // resume one second earlier
        else tmpResumeTime1 = 0l;
        return tmpResumeTime1;
    }
    
    public void resetResumeTime(int playList) {
        saveResumeTime(playList, 0);
        saveChapter(playList, 0);
    }
    
    public void resumeMedia() {
        if (resumeTime > 0) {
            try {
                discNavigator.gotoMediaTimeInCurrentPlaylist(resumeTime);
                lastMediaTime = resumeTime;
            } catch (Throwable e) { /* */ }
        }
    }
    
    public int getResumePlaylist() {
        return resumePlayList;
    }
    
    public void setResumePlaylist(int playList) {
        resumePlayList = playList;
        // Passing -1 clears the playlist but leaves the previous resumeTime in place.
        if (playList > -1)
            resumeTime = getResumeTimeReg(playList);
    }
    
    public boolean canResume(int playList) {
        return getResumeTimeReg(playList) > 0;
    }
    
    public float getPlaybackRate() {
        float res = 1;
        try {
            res = discNavigator.getPlaybackRate();
        } catch (Throwable e) { /* */ }
        return res;
    }
    
    // -------- main reader for storage of properties -----------
    
    public String readData(String name) {
        String value = "";
        try { value = propManager.getData(name); }
        catch (Throwable e) { /* */ }
        return value;
    }
    
    public int readDataInt(String name) {
        int value = 0;
        try { value = propManager.getDataInt(name, 0); }
        catch (Throwable e) { /* */ }
        return value;
    }
    
    public long readDataLong(String name) {
        long value = 0l;
        try { value = propManager.getDataLong(name, 0l); }
        catch (Throwable e) { /* */ }
        return value;
    }
    
    public void storeData(String name, String value) {
        try { propManager.setData(name, value); }
        catch (Throwable e) { /* */ }
    }
    
    public void storeData(String name, int value) {
        try { propManager.setData(name, value); }
        catch (Throwable e) { /* */ }
    }
    
    public void storeData(String name, long value) {
        try { propManager.setData(name, value); }
        catch (Throwable e) { /* */ }
    }
    
    /**
     * Collects the names and current states of the visual RC handlers of the segment, so
     * saveStorage can write them.
     */
    public void storeRCHandlers(Segment sgmt) {
        try {
            RCHandler[] handlerBacket = sgmt.getRCHandlers();
            VisualRCHandler vRCH = null;
            // Only the handlers of the most recently stored segment are kept.
            propHandlers.clear();
            // j advances only for handlers actually stored, so keys stay dense from 0 to j-1.
            for (int i = 0, j = 0; i < handlerBacket.length; i++) {
                if (handlerBacket[i] instanceof VisualRCHandler) {
                    vRCH = (VisualRCHandler) handlerBacket[i];
                    int itmp = vRCH.getState();
                    if (itmp < 0) continue;
                    String sTmp = vRCH.getName();
                    if (sTmp == null) continue;
                    sTmp = vRCH.getStateName(itmp);
                    if (sTmp == null) continue;
                    propHandlers.setProperty(S_HANDLER + j, vRCH.getName());
                    propHandlers.setProperty(S_HANDSTATE + j, sTmp);
                    j = j + 1;
                }
            }
        } catch (Throwable e) { /* */ }
    }
    
    public void allowSaveState(boolean bAllow) {
        FAllowSaveState = bAllow;
    }
    
    // ------------------ save/load resume information -------------------------------
    
    public void saveStorage() {
        try {
            // Playback state and streams are saved in every case, even when the menu state is
            // not.
            saveMediaState(true);
        } catch (Throwable e) { /* */ }
        
        // Until allowSaveState(true) is called, segment, assembly, feature and handler keys are
        // not rewritten.
        if (!FAllowSaveState) {
            try {
                propManager.writeFile();
            } catch (Throwable e) { /* */ }
            return;
        }
        
        try {
            storeData(S_SEGMENT, strLastSegment);
            storeData(S_ASSEMBLY, strLastAssembly);
            storeData(S_FEATURE, strLastFeature);
            int ps, i;
            // Each stored handler occupies two properties (name and state).
            ps = propHandlers.size() / 2;
            storeData(S_HANDLERS, ps);
            for (i = 0; i < ps; i++) {
                String s = propHandlers.getProperty(S_HANDLER + i);
                storeData(S_HANDLER + i, s);
                s = propHandlers.getProperty(S_HANDSTATE + i);
                storeData(S_HANDSTATE + i, s);
            }
        } catch (Throwable e) { /* */ }
        
        // finally write all properties to the file
        try {
            propManager.writeFile();
        } catch (Throwable e) { /* */ }
    }
    
    // try to load properties from disk
    private boolean loadStorage() {
        boolean tmp_result = false;
        try {
            tmp_result = propManager.readFile();
        } catch (Throwable e) { /* */ }
        return tmp_result;
    }
    
    public boolean loadDataFromStorage() {
        propsReaded = loadStorage();
        return propsReaded;
    }
    
    //----------------------------------------------------------------------------
    // General purpose and player status registers
    //----------------------------------------------------------------------------
    
    public void setGPR(int gpr_reg, int value) {
        try { registers.setGPR(gpr_reg, value); }
        catch (Throwable e) { /* */ }
    }
    
    public int getGPR(int gpr_reg) {
        try { return registers.getGPR(gpr_reg); }
        catch (Throwable e) { /* */ }
        return 0;
    }
    
    public int getPSR(int psr_reg) {
        try {
            return registers.getPSR(psr_reg);
        } catch (Throwable e) { /* */ }
        return 0;
    }
    
    public boolean isTopMenuPressed() {
        return topMenuPressed;
    }
    
    public void initGetTopMenu() {
        // The top menu counts as pressed only when GPR_TOP_MENU holds exactly MARKER_TOP_MENU.
        topMenuPressed = (getGPR(GPR_TOP_MENU) == MARKER_TOP_MENU);
    }
    
    public void initSFX() {
    }
    
    // ---------------------------------------------------------------------------------
    // playback information
    // ---------------------------------------------------------------------------------
    
    public int getPlaylistID() {
        int res = -1;
        try { res = discNavigator.getPlaylistId(); }
        catch (Throwable e) { /* */ }
        if (res > MAX_BDID) res = -1;
        return res;
    }
    
    public long getMediaTime() {
        long res = 0;
        try { res = discNavigator.getMediaTime(); }
        catch (Throwable e) { /* */ }
        if (res < 0) res = 0;
        return res;
    }
    
    public long getDuration() {
        duration = 1000000000L;
        try { duration = discNavigator.getDuration().getNanoseconds(); }
        catch (Throwable e) { /* */ }
        // Never returns less than 1.
        if (duration < 1) duration = 1;
        return duration;
    }
    
    public boolean isPlaylist(int playList) {
        return playList == getPlaylistID();
    }
    
    public int getAudioID(int playList) {
        return getAudioID(playList, false);
    }
    
    public int getAudioID(int playList, boolean sync) {
        int audio = 1;
        try {
            audio = discNavigator.getAudioStreamId(playList);
            // With sync set and the playlist playing, a differing player audio stream wins and is
            // stored for the playlist.
            if (sync && playList == getPlaylistID()) {
                int currentAudio = getCurrentAudioID();
                if (currentAudio != audio && currentAudio > 0) {
                    audio = currentAudio;
                    selectAudioStream(playList, currentAudio, false);
                }
            }
        } catch (Throwable e) { /* */ }
        if (audio < 0 || audio > MASK_AUDIO) audio = 1;
        return audio;
    }
    
    public int getCurrentAudioID() {
        int audio = 1;
        try { audio = discNavigator.getCurrentAudioStreamIdFromPSR(); }
        catch (Throwable e) { /* */ }
        if (audio < 0 || audio > MASK_AUDIO) audio = 1;
        return audio;
    }
    
    public int getSubID(int playList, boolean sync) {
        int subNo = 0;
        if (getSubState(playList, sync)) subNo = getSubNumber(playList, sync);
        return subNo;
    }
    
    public int getSubNumber(int playList) {
        return getSubNumber(playList, false);
    }
    
    public int getSubNumber(int playList, boolean sync) {
        if (playList > MAX_BDID) playList = MAX_BDID;
        int subNo = 0;
        try {
            subNo = discNavigator.getSubtitleStreamId(playList);
            // With sync set and the playlist playing, the player's subtitle stream and state
            // replace the stored ones.
            if (sync && playList == getPlaylistID()) {
                int currentSubNumber = getCurrentSubNumber();
                if (currentSubNumber != subNo) {
                    subNo = currentSubNumber;
                    selectSubtitleStream(playList, currentSubNumber, getCurrentSubState(), false);
                }
            }
        } catch (Throwable e) { /* */ }
        if (subNo < 0 || subNo > MASK_AUDIO) subNo = 0;
        return subNo;
    }
    
    public boolean getSubState(int playList) {
        return getSubState(playList, false);
    }
    
    public boolean getSubState(int playList, boolean sync) {
        if (playList > MAX_BDID) playList = MAX_BDID;
        if (sync && playList == getPlaylistID()) subtitlesOn[playList] = getCurrentSubState();
        return subtitlesOn[playList];
    }
    
    public int getCurrentSubID() {
        int subNo = 0;
        if (getCurrentSubState()) subNo = getCurrentSubNumber();
        return subNo;
    }
    
    public int getCurrentSubNumber() {
        int subNo = 0;
        try {
            subNo = discNavigator.getCurrentSubtitleStreamIdFromPSR();
            if (subNo < 0 || subNo > MASK_AUDIO) subNo = 0;
        } catch (Throwable e) { /* */ }
        return subNo;
    }
    
    public boolean getCurrentSubState() {
        boolean res = false;
        try { res = discNavigator.isSubtitlesOnFromPSR(); }
        catch (Throwable e) { /* */ }
        return res;
    }
    
    public int getChapter(int playList, boolean fromStorage) {
        int chapter = 0;
        try {
            int currentPlayList = discNavigator.getPlaylistId();
            if (!fromStorage && currentPlayList == playList) chapter = discNavigatorGetChapterNumber();
            // Storage is used when asked for, when another playlist is playing, or when the live
            // number exceeds 9999.
            if (chapter > 9999 || fromStorage || currentPlayList != playList) chapter = readDataInt(S_CHAPTER + playList);
        } catch (Throwable e) { /* */ }
        if (chapter < 0 || chapter > MAX_CHAPTERS) chapter = 0;
        return chapter;
    }
    
    public int getChapter(int playList) {
        return getChapter(playList, false);
    }
    
    public int getCurrentChapter() {
        int chapter = 0;
        try { chapter = discNavigatorGetChapterNumber(); }
        catch (Throwable e) { /* */ }
        if (chapter < 0 || chapter > MAX_CHAPTERS) chapter = 0;
        return chapter;
    }
    
    private int discNavigatorGetChapterNumber() {
        return discNavigator.getChapterNumber();
    }
    
    // ---------------------------------------------------------------------------------
    // video scaling
    // ---------------------------------------------------------------------------------
    
    private void setVideoSize(int srcX, int srcY, int srcW, int srcH, int dstX, int dstY, int dstW, int dstH) {
        try {
            Rectangle src = new Rectangle(srcX, srcY, srcW, srcH);
            Rectangle dst = new Rectangle(dstX, dstY, dstW, dstH);
            discNavigator.setVideoSize(src, dst);
        } catch (Throwable e) { /* */ }
    }
    
    public void scaleBack() {
        scaleON = false;
        // Restores a full-frame 1:1 mapping with the fixed 1920x1080 source size.
        setVideoSize(0, 0, scaleSourceWidth, scaleSourceHeight, 0, 0, scaleSourceWidth, scaleSourceHeight);
    }
    
    // ---------------------------------------------------------------------------------
    // ticks
    // ---------------------------------------------------------------------------------
    
    public void resetTicks() {
        try {
            tickSeconds = 0;
            director.resetTicks();
        } catch (Throwable e) { /* */ }
    }
    
    public void incrementTicks() {
        try { director.incrementTicks(); }
        catch (Throwable e) { /* */ }
    }
    
    public void incrementSecond() { tickSeconds++; }
    
    public long round(double nuval) { return StrictMath.round(nuval); }
    
    public String time2str(long nanoseconds) {
        if (nanoseconds < 0) nanoseconds = 0;
        // Nanoseconds are rounded to whole seconds and formatted as hh:mm:ss.
        long t = round(nanoseconds / 1000000000d);//seconds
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
    
    // text support
    
    public void setText(String strLabelName, String strLabelValue) { setText(strLabelName, strLabelValue, 0); }
    
    public void setText(String strLabelName, String strLabelValue, int nIndex) {
        try {
            Text textField = null;
            // first try the base feature, then the unclipped one, then the name itself
            try {
                textField = (Text) show.getFeature(strLabelName + ".base");
            } catch (Throwable t) { /* */ }
            
            if (textField == null) try { textField = (Text) show.getFeature(strLabelName + ".unclipped"); } catch (Throwable t) { /* */ }
            
            if (textField == null) try { textField = (Text) show.getFeature(strLabelName); } catch (Throwable t) { /* */ }
            
            if (textField != null) {
                String[] labelText = textField.getText();
                // Replaces one line of the existing text.
                labelText[nIndex] = strLabelValue;
                textField.setText(labelText);
            }
        } catch (Throwable t) { /* */ }
    }
    
    public boolean activateSegment(String strSegmentName) {
        boolean res = false;
        try {
            Segment curSegment = show.getSegment(strSegmentName);
            if (curSegment != null) {
                show.activateSegment(curSegment);
                menuCalled = true;
                res = true;
            }
        } catch (Throwable e) { /* */ }
        
        // Clipping animations are dropped after every activation attempt.
        try {
            if (clippingAnimators.size() > 0) this.clearClippingAnimation();
        } catch (Throwable e) { /* */ }
        return res;
    }
    
    public void activateButtonEx(String strhandlerName, String strButtonState, boolean bForce) {
        try {
            VisualRCHandler selButton = (VisualRCHandler) show.getRCHandler(strhandlerName);
            if (bForce)
                menuCalled = true;
            if (selButton != null) {
                int s = selButton.lookupState(strButtonState);
                // An unknown state name returns -1 and leaves the handler unchanged.
                if (s > -1) {
                    selButton.setState(s, bForce, bForce);
                }
            }
        } catch (Throwable e) { /* */ }
    }
    
    public String getCurrentSegmentName() {
        String curSegName = "";
        try {
            curSegName = show.getCurrentSegment().getName();
        } catch (Throwable e) { /* */ }
        return curSegName;
    }
    
    /** The mode is not used: the segment is kept as the one to start, as with any mode. */
    public void setStartSegment(String strSegment, int mode) { startSegment = strSegment; doStartSegment = true; }
    public void activateStartSegment() { doStartSegment = false; menuCalled = activateSegment(startSegment); }
    public boolean needStartSegment() { return doStartSegment; }
    
    public void syncDisplay() { try { show.syncDisplay(); } catch (Throwable e) { /* */ } }
    
    // API for entering of track numbers digit by digit
    
    public void addTrackNumber(String strNumber) {
        strTrackNumber = strTrackNumber + strNumber;
    }
    
    public void clearTrackNumber() { strTrackNumber = ""; }
    
    // return the entered track number as integer
    public int getTrackNumber() {
        if (strTrackNumber.length() == 0) return 0;
        int res = 0;
        // Non-numeric or overflowing input gives 0.
        try { res = Integer.parseInt(strTrackNumber); } catch (Throwable e) { /* */ }
        return res;
    }
    
    /**
     * The show's script for an entered track number: the numeric entry display is reset by
     * showing the movie segment afresh, before the caller jumps to mark n-1.
     */
    public void numSelectScenesScript(int n) {
        activateSegment("S:Movie");
    }
    
    // ---------------------------------------------------------------------------------
    // clipping animations
    // ---------------------------------------------------------------------------------
    
    // advance all clipping animations by one frame
    public void animateClipping() {
        try {
            for (int i = 0; i < clippingAnimators.size(); i++) {
                ((ClipAnimator) (clippingAnimators.get(i))).nextFrame();
            }
        } catch (Throwable e) { /* */ }
    }
    
    // clear all saved animators
    public void clearClippingAnimation() {
        try {
            for (int i = clippingAnimators.size() - 1; i >= 0; i--) {
                ((ClipAnimator) (clippingAnimators.get(i))).clearAnimator();
                clippingAnimators.remove(i);
            }
        } catch (Throwable e) { /* */ }
    }
    
    // ---------------------------------------------------------------------------------
    // synchronized Action section
    // ---------------------------------------------------------------------------------
    
    public synchronized void call_onMediaStartMenu(int new_id) {
        callQueue.add(new QueueItem(CALL_START_MENU, new_id));
    }
    
    public synchronized void call_onMediaStart(int new_id) {
        callQueue.add(new QueueItem(CALL_START, new_id));
    }
    
    public synchronized void call_onMediaEnd(int new_id) {
        callQueue.add(new QueueItem(CALL_END, new_id));
    }
    
    public synchronized void call_onMarkReached(int new_id, int idx) {
        callQueue.add(new QueueItem(CALL_MARK, new_id, idx));
    }
    
    private synchronized QueueItem getItemFromQueue() {
        if (callQueue.size() == 0) { return null; }
        return (QueueItem) callQueue.remove(0);
    }
    
    /**
     * Handles at most one queued event per call, oldest first. An ended playlist is only kept:
     * the show handles it through execute_onMediaEndCached.
     */
    public void proceedActionQueue() {
        QueueItem item = getItemFromQueue();
        if (item == null) return;
        switch (item.type) {
            case CALL_START_MENU: execute_onMediaStartMenu(item.playlistId); break;
            case CALL_START: execute_onMediaStart(item.playlistId); break;
            case CALL_END: endedPlayList = item.playlistId; break;
            case CALL_MARK: execute_onMarkReached(item.playlistId, item.mark); break;
        }
    }
    
    private void execute_onMediaStartMenu(int id) {
        // Records the started playlist without touching chapter, time or streams.
        saveMediaState(id, -1, -1, false);
        if (needStartSegment()) {
            syncDisplay();
            // A pending start segment is run through this runner segment after syncing the display.
            activateSegment("S:_StartSegmentRunner_");
        }
    }
    
    private void execute_onMediaStart(int id) {
        execute_onMediaStartMenu(id);
    }
    
    /**
     * Runs execute_onMediaEnd once for the playlist that proceedActionQueue kept, and forgets it;
     * with none kept it does nothing.
     */
    public void execute_onMediaEndCached() {
        int id = endedPlayList;
        endedPlayList = -1;
        if (id > -1) execute_onMediaEnd(id);
    }
    
    /**
     * The end of the feature, an extra or the colour bars opens the menu it was launched from,
     * routed as command 368 routes it: GPR 4 names the extra (5 colour bars, 13, 12, 11 the
     * supplements), else GPR 10 = 0 gives the main menu and GPR 10 = 1 the chapter list at the
     * chapter of playlist 3. Then the resume point of the ended playlist is dropped.
     */
    private void execute_onMediaEnd(int id) {
        String menu = null;
        String button = "1";
        String start = ".show_menu";
        if (getGPR(4) == 5) {
            UDV_firstItem = UDV_itemsCount;
        } else {
            UDV_firstItem = getChapter(3);
            if (UDV_firstItem < 1) UDV_firstItem = 1;
            if (UDV_firstItem > UDV_itemsCount) UDV_firstItem = UDV_itemsCount;
        }
        UDF_UpdateScenesList("MM_Chapters");
        
        switch (getGPR(4)) {
            case 5: menu = "MM_Chapters"; button = "21"; break;
            case 13: menu = "MM_Supplements"; button = "3"; break;
            case 12: menu = "MM_Supplement_2"; break;
            case 11: menu = "MM_Supplement_1"; break;
        }
        if (menu != null) {
            setGPR(4, 0);
        } else if (getGPR(10) == 0) {
            menu = "MM_Main";
            button = "movie";
            start = ".animate1";
        } else {
            menu = "MM_Chapters";
            // Chapters 20 and 21 share button "20"; chapters outside 2 to 21 give button "1".
            int chapter = getChapter(3);
            if (chapter >= 2 && chapter <= 21) button = String.valueOf(chapter < 20 ? chapter : 20);
        }
        activateButtonEx("H:" + menu + ".Handler", button, false);
        setStartSegment("S:" + menu + start, 2);
        activateSegment("S:" + menu + ".show_menu.first_run");
        resetResumeTime(id);
    }
    
    private void execute_onMarkReached(int id, int mark) {
        // mark is 0-based, and the stored chapter is one higher.
        this.lastPlayMark = mark;
        try { saveMediaState(id, mark + 1, -1, true); } catch (Throwable e) { /* */ }
    }
    
    // ---------------------------------------------------------------------------------
    // scenes list and timeline
    // ---------------------------------------------------------------------------------
    
    /**
     * Fills the texts of the scenes list items, the same for every menu that shows the list:
     * the item number, 1 to UDV_itemsCount.
     */
    public void UDF_initArrays(String menu) {
        UDV_itemTexts = new String[UDV_itemsCount];
        for (int i = 0; i < UDV_itemsCount; i++) UDV_itemTexts[i] = String.valueOf(i + 1);
    }
    
    /**
     * Shows the window of the scenes list from UDV_firstItem in the menu's rows
     * F:menu.Item_1 to Item_5; a first item too near the end is moved back so the window ends
     * at the last item.
     */
    public void UDF_UpdateScenesList(String menu) {
        if (UDV_firstItem > UDV_itemsCount - UDV_ROWS + 1) UDV_firstItem = UDV_itemsCount - UDV_ROWS + 1;
        if (UDV_firstItem < 1) UDV_firstItem = 1;
        for (int row = 0; row < UDV_ROWS && UDV_firstItem + row <= UDV_itemsCount; row++) {
            setText("F:" + menu + ".Item_" + (row + 1), UDV_itemTexts[UDV_firstItem + row - 1]);
        }
    }
    
    /** Scrolls the list so item n is in the window, shows it and selects the item's button. */
    private void UDF_SelectItem(String menu, int n) {
        if (n < UDV_firstItem) UDV_firstItem = n;
        if (n > UDV_firstItem + UDV_ROWS - 1) UDV_firstItem = n - UDV_ROWS + 1;
        UDF_UpdateScenesList(menu);
        activateButtonEx("H:" + menu + ".Handler", "" + n, false);
    }
    
    public void UDF_SelectNextItem(String menu, int n) {
        UDF_SelectItem(menu, n);
    }
    
    public void UDF_SelectPrevItem(String menu, int n) {
        UDF_SelectItem(menu, n);
    }
    
    /** PM_Timeline: the elapsed and the total time of the playing playlist */
    public void UDF_UpdateTimeLine() {
        setText("F:PM_Timeline.Elapsed", time2str(getMediaTime()));
        setText("F:PM_Timeline.Total", time2str(getDuration()));
    }
    
    public void UpdateCurrent_PM_Timeline() {
        UDF_UpdateTimeLine();
    }
    
    // ---------------------------------------------------------------------------------
    // streams of the playlist groups: 3 the feature, 4 to 6 the extras, 7 the colour bars
    // ---------------------------------------------------------------------------------
    
    public void Store_Streams() {
        // Nothing is stored before the first video start through this class, nor after a media
        // end until the next start.
        if (forceStartVideo) return;
        int playList = getPlaylistID();
        int currentAudio = getCurrentAudioID();
        int currentSubNumber = getCurrentSubNumber();
        boolean currentSubState = getCurrentSubState();
        switch (getGroupID(playList)) {
            case 3: selectAudioSubtitleStream(3, currentAudio, currentSubNumber, currentSubState, false); break;
            case 4:
                selectAudioSubtitleStream(4, currentAudio, currentSubNumber, currentSubState, false);
                selectAudioSubtitleStream(5, currentAudio, currentSubNumber, currentSubState, false);
                selectAudioSubtitleStream(6, currentAudio, currentSubNumber, currentSubState, false);
                break;
            case 7: selectAudioSubtitleStream(7, currentAudio, currentSubNumber, currentSubState, false); break;
            default: break;
        }
    }
    
    /** The group id is the group's lowest playlist; -1 for the menu playlists and others. */
    public int getGroupID(int playList) {
        int group = -1;
        switch (playList) {
            case 3: group = 3; break;
            case 4:
            case 5:
            case 6: group = 4; break;
            case 7: group = 7; break;
            default: break;
        }
        return group;
    }
    
    public void Close_Popup() {
        if (scaleON) scaleBack();
        activateSegment("S:Movie");
    }
    
    public void restoreStreams() {
        // Each playlist's saved streams are kept for it, without starting playback.
        restoreAudioSubtitle(3);
        restoreAudioSubtitle(4);
        restoreAudioSubtitle(5);
        restoreAudioSubtitle(6);
        restoreAudioSubtitle(7);
    }
}
