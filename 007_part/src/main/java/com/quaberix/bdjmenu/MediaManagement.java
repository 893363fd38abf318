/*
 * Holds the disc menu's playback, stream and storage state in one object. Media listeners hand
 * player events to the synchronized call_ methods, which queue them, and proceedActionQueue
 * handles one per call: it saves the playlist state on starts and marks, and keeps an ended
 * playlist for execute_onMediaEndCached, which resets the resume point and restarts the main menu.
 * Stream choices come from the navigator and player registers, are clamped to 0..255 and are
 * recorded per playlist in subtitlesOn and in the property store. The store is read in the
 * constructor and written by saveStorage, whose menu part needs allowSaveState(true) first. Most
 * navigator, register and show calls swallow Throwable and fall back to defaults.
 */
package com.quaberix.bdjmenu;

import com.hdcookbook.grin.Segment;
import com.hdcookbook.grin.Show;
import com.hdcookbook.grin.commands.ActivatePartCommand;
import com.hdcookbook.grin.features.Assembly;
import com.hdcookbook.grin.input.RCHandler;
import com.hdcookbook.grin.input.VisualRCHandler;

import io.mxwt;

import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;
import java.util.Properties;

/**
 * Disc 007's playback, register and storage management: playlist 1 is the menu loop, 2 the
 * intro and 3 the movie. Menu and playback state are kept in persistent storage.
 */
public class MediaManagement {

    /**
     * The GRIN show whose segments, features and RC handlers the menu methods look up by name and
     * drive.
     */
    private Show show = null;
    /**
     * Used here only for its tick counter, through resetTicks and incrementTicks.
     */
    private MenuDirector director = null;
    /**
     * Every playback start, stream selection, chapter and time query and video resize goes through
     * this navigator.
     */
    private MenuDiscNavigator discNavigator = null;
    /**
     * Source of the GPR and PSR values that getGPR and getPSR read; both return 0 when a read
     * throws.
     */
    private mxwt registers = null;
    /**
     * Key/value store at propertyPath; storeData and readData go through it, and saveStorage calls
     * its writeFile.
     */
    private PropertyHelper propManager = null;
    /**
     * Scratch copy of the active segment's handler states, filled by storeRCHandlers and copied
     * into the store by saveStorage.
     */
    private Properties propHandlers = null;
    /**
     * ClipAnimator objects that animateClipping advances and that each activateSegment clears.
     */
    private ArrayList clippingAnimators = null;
    /**
     * Once set, this flag stays set: isXletDestroying never clears it.
     */
    private boolean isDead = false;
    /** The full-frame size scaleBack restores. */
    private int scaleSourceWidth = 1920;
    private int scaleSourceHeight = 1080;
    /**
     * Checked by Close_Popup and execute_onMediaEnd before calling scaleBack, which is the only
     * place here that clears it.
     */
    public boolean scaleON = false;
    /**
     * The constructor sets it only when the top-menu marker was found; loadDataFromStorage sets it
     * to the read result.
     */
    public boolean propsReaded = false;          // properties were read
    public int ticks = 0;                        // Timer ticks
    /**
     * incrementSecond adds one and resetTicks zeroes it; the inactivity listener compares it with
     * its pop-up limit.
     */
    public int tickSeconds = 0;                  // seconds counter

    /**
     * Written by saveMediaState and by successful video starts; savePlayList stores this field.
     */
    private int lastPlayList = -1;               // the current playlist id
    /**
     * Zero-based mark; in free-run saves it supplies the chapter (lastPlayMark + 1) when register
     * 5 is out of range.
     */
    private int lastPlayMark = 0;                // the current mark id
    private long lastMediaTime = 0;              // the last media time
    private String strLastSegment = "";          // the last segment before playing
    private String strLastAssembly = "";         // in this segment was active this assembly
    private String strLastFeature = "";          // on this assembly was active this feature

    /**
     * The first five prefixes get the playlist id appended, so playlist 3's audio sits under the
     * key "audio_3"; the next four are single keys.
     */
    private static final String S_RESUME = "resume_";
    private static final String S_AUDIO = "audio_";
    private static final String S_SUBTITLE = "subtitle_";
    private static final String S_SUB_ON = "sub_on_";
    private static final String S_CHAPTER = "chapter_";
    private static final String S_PLAYLIST = "playlist";
    private static final String S_SEGMENT = "segment";
    private static final String S_ASSEMBLY = "assembly";
    private static final String S_FEATURE = "feature";
    /**
     * S_HANDLERS holds the handler count; S_HANDLER and S_HANDSTATE get the index 0..count-1
     * appended.
     */
    private static final String S_HANDLERS = "handlers";
    private static final String S_HANDLER = "handler_";
    private static final String S_HANDSTATE = "handlerstate_";

    /**
     * Segment that activateStartSegment runs; doStartSegment marks it pending until then.
     */
    private String startSegment;
    private boolean doStartSegment = false;
    /**
     * Gates the menu-state part of saveStorage; the playback state is written either way.
     */
    private boolean FAllowSaveState = false;

    /**
     * The resume time that the last resumeVideoAt computed.
     */
    private long resumeTime;
    /**
     * Read from the register by initGetTopMenu; decides whether data loaded in the constructor is
     * kept.
     */
    private boolean topMenuPressed = false;
    /**
     * One-shot start mark that playVideo consumes and resets to 0.
     */
    private int startPlayMark = 0;
    /**
     * While true, startVideo restarts the playlist instead of jumping within it, and Store_Streams
     * does nothing.
     */
    private boolean forceStartVideo = true;

    /** The playlist whose end is kept for execute_onMediaEndCached, -1 for none. */
    private int endedPlayList = -1;

    /**
     * Register that initGetTopMenu reads and compares with MARKER_TOP_MENU.
     */
    private static final int GPR_TOP_MENU = 4005;
    private static final int MAX_BDID = 1000;    // The maximum of supported BD-ID
    private static final int MAX_CHAPTERS = 0x1fff; // The max value which can be stored as a chapter id
    /**
     * Also the upper limit for subtitle numbers, so valid stream numbers run from 0 to 255.
     */
    private static final int MASK_AUDIO = 0xff;  // Bitmask for audio number
    private static final int MARKER_TOP_MENU = 5; // presence of value at GPR_TOP_MENU means the press of top menu
    private static final int MARKER_RESUME = -1; // start play mark meaning "resume"

    /** subtitle on/off state per playlist, indexed by playlist id up to MAX_BDID */
    private boolean[] subtitlesOn = new boolean[MAX_BDID + 1];

    /**
     * These three are joined with File.separator into propertyPath, giving
     * "/7fff2222/4000/BDS.properties" where the separator is '/'.
     */
    private static final String ORG_ID = "7fff2222";
    private static final String APP_ID = "4000";
    private static final String STORAGE_NAME = "BDS.properties";

    private String propertyPath;

    /** Types of the queued media events */
    public static final int CALL_START_MENU = 1;
    /**
     * The four event types are the consecutive values 1 to 4.
     */
    public static final int CALL_START = CALL_START_MENU + 1;
    public static final int CALL_END = CALL_START_MENU + 2;
    public static final int CALL_MARK = CALL_START_MENU + 3;

    /**
     * FIFO of QueueItem objects; every add and remove is synchronized on this object, so listener
     * threads and the action loop can share it.
     */
    private ArrayList callQueue = new ArrayList();

    public void setMediaListener(MediaListener mediaListener) {
    }

    /**
     * show, director and discNavigator must not be null. With checkTopMenu false, topMenuPressed
     * stays false, so any data the store loads is cleared.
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
        // The register is read before the store loads, since the keep-or-clear decision below
        // depends on it.
        if (checkTopMenu) {
            initGetTopMenu();
        }

        propertyPath = File.separator + ORG_ID + File.separator + APP_ID + File.separator + STORAGE_NAME;
        propManager = new PropertyHelper(propertyPath);
        propHandlers = new Properties();
        clippingAnimators = new ArrayList();

        if (loadStorage()) {
            // Loaded data is kept only when the top-menu marker was found in the register.
            if (topMenuPressed) {
                propsReaded = true;
            }
            if (!propsReaded) {
                // Data loaded without the top-menu marker is dropped, so later reads fall back to
                // the readData defaults.
                propManager.clear();
            }
        }
    }

    /**
     * notifyDestroyed calls this first, so listener callbacks that check isXletDestroying stop
     * acting during shutdown.
     */
    public void setXletDead() {
        isDead = true;
    }

    /**
     * A true answer from the navigator is cached in isDead; a navigator that throws counts as not
     * destroying.
     */
    public boolean isXletDestroying() {
        if (isDead) return true;
        boolean res = false;
        try {
            res = discNavigator.isXletDestroying();
        } catch (Throwable e) { /* */ }
        if (res) isDead = true;
        return res;
    }

    private void updateLastPlayMark(int playList) {
        // Stored chapters are 1-based and marks 0-based; nothing stored gives mark 0.
        lastPlayMark = getChapter(playList, true) - 1;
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

    /**
     * Keeps the previous value when the navigator throws; free-run saves store whatever is held
     * here.
     */
    public void setLastMediaTime() {
        try {
            lastMediaTime = discNavigator.getMediaTime();
        } catch (Throwable e) { /* */ }
    }

    // ----------------------------- save state -------------------------

    public void saveAudio(int playList, int audio) {
        // Ids above MAX_BDID share the MAX_BDID slot and audio outside 0..255 is stored as 1, so
        // saveAudio(1500, 300) writes "audio_1000" = 1.
        if (playList > MAX_BDID) playList = MAX_BDID;
        if (audio < 0 || audio > MASK_AUDIO) audio = 1;
        storeData(S_AUDIO + playList, audio);
    }

    /**
     * The on/off flag is stored as the text "true" or "false", which restoreAudioSubtitle compares
     * against.
     */
    public void saveSubtitle(int playList, int subNo, boolean OnOff) {
        if (playList > MAX_BDID) playList = MAX_BDID;
        if (subNo < 0 || subNo > MASK_AUDIO) subNo = 0;
        storeData(S_SUBTITLE + playList, subNo);
        storeData(S_SUB_ON + playList, String.valueOf(OnOff));
    }

    /**
     * Applies the same clamps as saveAudio and saveSubtitle and writes all three keys.
     */
    public void saveAudioSubtitle(int playList, int audio, int subNo, boolean OnOff) {
        if (playList > MAX_BDID) playList = MAX_BDID;
        if (audio < 0 || audio > MASK_AUDIO) audio = 1;
        if (subNo < 0 || subNo > MASK_AUDIO) subNo = 0;
        storeData(S_AUDIO + playList, audio);
        storeData(S_SUBTITLE + playList, subNo);
        storeData(S_SUB_ON + playList, String.valueOf(OnOff));
    }

    /**
     * The chapter itself is not clamped here; the callers clamp it.
     */
    public void saveChapter(int playList, int chapter) {
        if (playList > MAX_BDID) playList = MAX_BDID;
        storeData(S_CHAPTER + playList, chapter);
    }

    /**
     * Unlike the other savers, the playlist id is used without clamping.
     */
    public void saveResumeTime(int playList, long resumeTime) {
        storeData(S_RESUME + playList, resumeTime);
    }

    public void savePlayList(int playList) {
        // Stores lastPlayList, which saveMediaState sets before calling this.
        storeData(S_PLAYLIST, lastPlayList);
    }

    /**
     * Takes playlist, chapter and time from the navigator and saves the current streams.
     */
    public void saveMediaState() {
        saveMediaState(-1, -1, -1, true, false);
    }

    /**
     * With isFreeRun the values come from the player registers and setLastMediaTime instead of the
     * navigator.
     */
    public void saveMediaState(boolean isFreeRun) {
        saveMediaState(-1, -1, -1, true, isFreeRun);
    }

    public void saveMediaState(int playList, int chapter, long mediaTime, boolean saveStreams) {
        saveMediaState(playList, chapter, mediaTime, saveStreams, false);
    }

    /**
     * Negative playList, chapter or mediaTime mean "take it from the player". With isFreeRun
     * the playlist and chapter come from player status registers 6 and 5 instead of the
     * navigator, and the media time kept by setLastMediaTime() is stored.
     */
    public void saveMediaState(int playList, int chapter, long mediaTime, boolean saveStreams, boolean isFreeRun) {
        if (playList < 0) {
            if (isFreeRun) {
                lastPlayList = getPSR(6);
            } else {
                lastPlayList = discNavigator.getPlaylistId();
            }
            // Ids outside 0..MAX_BDID become 0, so a register value of -1 saves as playlist 0.
            if (lastPlayList < 0 || lastPlayList > MAX_BDID) lastPlayList = 0;
        } else {
            lastPlayList = playList;
        }
        savePlayList(lastPlayList);

        if (chapter < 0) {
            if (isFreeRun) {
                chapter = getPSR(5);
                // Without a usable chapter in the register the last known mark is used.
                if (chapter < 1 || chapter > MAX_CHAPTERS) chapter = lastPlayMark + 1;
            } else {
                chapter = discNavigatorGetChapterNumber();
            }
            // A navigator chapter of -1, or one above MAX_CHAPTERS, is saved as 0.
            if (chapter < 0 || chapter > MAX_CHAPTERS) chapter = 0;
        }
        saveChapter(lastPlayList, chapter);

        // Outside free run the time is read now; in free run lastMediaTime keeps what
        // setLastMediaTime or the last start recorded, and a negative value becomes 0.
        if (mediaTime < 0) {
            if (!isFreeRun) lastMediaTime = discNavigator.getMediaTime();
            if (lastMediaTime < 0) lastMediaTime = 0;
        } else {
            lastMediaTime = mediaTime;
        }
        saveResumeTime(lastPlayList, lastMediaTime);

        if (saveStreams) {
            if (isFreeRun) {
                // The low 12 bits of register 2 carry the subtitle number and the top bit the
                // subtitle-on flag.
                int i = getPSR(2);
                // For example register 2 = 0x80000003 gives subtitle 3 switched on; register 1 is
                // the audio number, clamped by saveAudioSubtitle.
                saveAudioSubtitle(lastPlayList, getPSR(1), (i & 0xfff), ((i & 0x80000000) != 0));
            } else {
                saveAudioSubtitle(lastPlayList, getCurrentAudioID(), getCurrentSubNumber(), getCurrentSubState());
            }
        }
    }

    // ----------------------------- select streams -------------------------

    public void selectAudio(int audio) {
        // An audio number outside 0..255 becomes 1; navigator failures are ignored.
        if (audio < 0 || audio > MASK_AUDIO) audio = 1;
        try {
            discNavigator.selectAudio(audio);
        } catch (Throwable e) { /* */ }
    }

    public void selectSubtitle(int subNo, boolean OnOff) {
        // Stream 0 cannot be selected, so out-of-range numbers become stream 1.
        if (subNo < 1 || subNo > MASK_AUDIO) subNo = 1;
        try {
            discNavigator.selectSubtitles(OnOff, subNo);
        } catch (Throwable e) { /* */ }
    }

    /**
     * The choice is saved even when the navigator throws.
     */
    public void selectAudioStream(int playList, int audio, boolean imm) {
        if (playList > MAX_BDID) playList = MAX_BDID;
        if (audio < 0 || audio > MASK_AUDIO) audio = 1;
        try {
            discNavigator.selectAudioStream(playList, audio, imm);
        } catch (Throwable e) { /* */ }
        saveAudio(playList, audio);
    }

    /**
     * Subtitle 0 means off, so subsOn is forced false for it; the cache and the store are updated
     * even if the navigator throws.
     */
    public void selectSubtitleStream(int playList, int subNo, boolean subsOn, boolean imm) {
        if (playList > MAX_BDID) playList = MAX_BDID;
        if (subNo < 0 || subNo > MASK_AUDIO) subNo = 0;
        if (subNo == 0) subsOn = false;
        try {
            // With subtitle 0 the player's subtitle stream is left as it was.
            if (subNo != 0) discNavigator.selectSubtitleStream(playList, subNo, false);
            subtitlesOn[playList] = subsOn;
            // With imm false the choice is only recorded for the playlist.
            if (imm) {
                if (subNo == 0) discNavigator.setSubtitling(false);
                else discNavigator.selectSubtitles(subsOn, subNo);
            }
        } catch (Throwable e) { /* */ }
        saveSubtitle(playList, subNo, subsOn);
    }

    /**
     * Unlike selectAudioStream, an out-of-range audio number becomes 0 here and is stored as 0.
     */
    public void selectAudioSubtitleStream(int playList, int audio, int subNo, boolean subsOn, boolean imm) {
        if (playList > MAX_BDID) playList = MAX_BDID;
        if (audio < 0 || audio > MASK_AUDIO) audio = 0;
        if (subNo < 0 || subNo > MASK_AUDIO) subNo = 0;
        if (subNo == 0) subsOn = false;
        try {
            discNavigator.selectAudioStream(playList, audio, imm);
            if (subNo != 0) discNavigator.selectSubtitleStream(playList, subNo, false);
            subtitlesOn[playList] = subsOn;
            if (imm) {
                if (subNo == 0) discNavigator.setSubtitling(false);
                else discNavigator.selectSubtitles(subsOn, subNo);
            }
        } catch (Throwable e) { /* */ }
        saveAudioSubtitle(playList, audio, subNo, subsOn);
    }

    /**
     * Reads the stored values (0 when absent) and hands them to the navigator without switching
     * the running streams.
     */
    public void restoreAudioSubtitle(int playList) {
        if (playList > MAX_BDID) playList = MAX_BDID;
        int audio = readDataInt(S_AUDIO + playList);
        int subtitle = readDataInt(S_SUBTITLE + playList);
        // Only the stored text "false" counts as off; subtitle 0 is off too.
        boolean subtitleOn = !readData(S_SUB_ON + playList).equals(String.valueOf(false));
        if (subtitle == 0) subtitleOn = false;
        try {
            discNavigator.selectAudioStream(playList, audio, false);
            if (subtitle != 0) discNavigator.selectSubtitleStream(playList, subtitle, false);
            subtitlesOn[playList] = subtitleOn;
        } catch (Throwable e) { /* */ }
    }

    // ----------------------------- playback -------------------------

    public void startVideoAt(int playList, int chapter) {
        // Clearing the flag lets later startVideo calls jump within the playlist.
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
        // currentPlayList keeps the running id only while playlist 1 runs and another id is asked
        // for; otherwise it becomes the requested id.
        int currentPlayList = getPlaylistID();
        if (playList == 1 || currentPlayList != 1)
            currentPlayList = playList;

        // Example: with 3 running and forceStartVideo clear, startVideo(3, 4) jumps to mark 4;
        // with 1 running, startVideo(3, 0) starts playlist 3, and a request for 0 always starts.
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

    /**
     * The mark is used by the next playVideo and then reset.
     */
    public void setStartPlayMark(int chapter) {
        startPlayMark = chapter;
    }

    public void setStartPlayMarkResume() {
        startPlayMark = MARKER_RESUME;
    }

    public void playVideo(int playList) {
        // The start mark is used once; MARKER_RESUME selects the saved resume point.
        int s = startPlayMark;
        startPlayMark = 0;
        if (s == MARKER_RESUME) {
            resumeVideoAt(playList);
        } else {
            startVideo(playList, s);
        }
    }

    /**
     * MenuMediaListener sets this at every media end, so the next startVideo restarts the
     * playlist.
     */
    public void setForceStartVideo() {
        forceStartVideo = true;
    }

    /**
     * Returns false when the navigator throws; the fields change only on success, and the mark is
     * taken from the stored chapter.
     */
    public boolean resumeVideoAt(int playList) {
        resumeTime = getResumeTimeReg(playList);
        forceStartVideo = false;
        boolean ok = true;
        try {
            discNavigator.startVideoAt(playList, 0, resumeTime);
            lastMediaTime = resumeTime;
            lastPlayList = playList;
            updateLastPlayMark(playList);
        } catch (Throwable e) {
            ok = false;
        }
        return ok;
    }

    public long getResumeTimeReg(int playList) {
        // Resume starts one second before the saved time; one second or less gives 0.
        long tmpResumeTime1 = readDataLong(S_RESUME + playList);
        // For example a stored 1500000000 becomes 500000000, and a stored 900000000 becomes 0.
        if (tmpResumeTime1 > 1000000000) tmpResumeTime1 -= 1000000000;
        else tmpResumeTime1 = 0l;
        return tmpResumeTime1;
    }

    /**
     * Zeroing both keys makes the next resume start at time 0 and updateLastPlayMark give mark 0.
     */
    public void resetResumeTime(int playList) {
        saveResumeTime(playList, 0);
        saveChapter(playList, 0);
    }

    public void setResumePlaylist(int playList) {
    }

    // ----------------------------- storage -------------------------

    public String readData(String name) {
        String value = "";
        try {
            value = propManager.getData(name);
        } catch (Throwable e) { /* */ }
        return value;
    }

    public int readDataInt(String name) {
        int value = 0;
        try {
            value = propManager.getDataInt(name, 0);
        } catch (Throwable e) { /* */ }
        return value;
    }

    public long readDataLong(String name) {
        long value = 0l;
        try {
            value = propManager.getDataLong(name, 0l);
        } catch (Throwable e) { /* */ }
        return value;
    }

    /**
     * Failures are ignored, so a save sequence goes on with its next key.
     */
    public void storeData(String name, String value) {
        try {
            propManager.setData(name, value);
        } catch (Throwable e) { /* */ }
    }

    public void storeData(String name, int value) {
        try {
            propManager.setData(name, value);
        } catch (Throwable e) { /* */ }
    }

    public void storeData(String name, long value) {
        try {
            propManager.setData(name, value);
        } catch (Throwable e) { /* */ }
    }

    /**
     * Keeps the names and current states of the segment's visual RC handlers for saveStorage,
     * numbered densely from 0.
     */
    public void storeRCHandlers(Segment sgmt) {
        try {
            RCHandler[] handlerBacket = sgmt.getRCHandlers();
            // Old entries are removed first, so a segment with fewer handlers leaves no stale
            // numbers. Handlers A (state 2), a non-visual one, B (state -1) and C (state 0) give
            // handler_0 = A and handler_1 = C.
            propHandlers.clear();
            for (int i = 0, j = 0; i < handlerBacket.length; i++) {
                if (handlerBacket[i] instanceof VisualRCHandler) {
                    VisualRCHandler vRCH = (VisualRCHandler) handlerBacket[i];
                    int itmp = vRCH.getState();
                    // Handlers with no state, no name or no state name are skipped.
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

    /**
     * Until this is called with true, saveStorage writes only the playback state.
     */
    public void allowSaveState(boolean bAllow) {
        FAllowSaveState = bAllow;
    }

    /**
     * Saves the playback state and streams, then (once allowSaveState(true) was called) the menu
     * state: segment, assembly, feature and handlers; then writes the file.
     */
    public void saveStorage() {
        try {
            // The free-run save takes playlist and chapter from registers 6 and 5 and the time
            // from setLastMediaTime.
            saveMediaState(true);
        } catch (Throwable e) { /* */ }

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
            // Each stored handler occupies two properties (name and state).
            int ps = propHandlers.size() / 2;
            storeData(S_HANDLERS, ps);
            // For example three stored handlers fill six properties, so "handlers" = 3 and
            // handler_0 to handler_2 are copied.
            for (int i = 0; i < ps; i++) {
                storeData(S_HANDLER + i, propHandlers.getProperty(S_HANDLER + i));
                storeData(S_HANDSTATE + i, propHandlers.getProperty(S_HANDSTATE + i));
            }
        } catch (Throwable e) { /* */ }

        try {
            propManager.writeFile();
        } catch (Throwable e) { /* */ }
    }

    /**
     * Returns false when the read fails or throws.
     */
    private boolean loadStorage() {
        boolean tmp_result = false;
        try {
            tmp_result = propManager.readFile();
        } catch (Throwable e) { /* */ }
        return tmp_result;
    }

    /**
     * Unlike the constructor, keeps the loaded data whether or not the top-menu marker was set.
     */
    public boolean loadDataFromStorage() {
        propsReaded = loadStorage();
        return propsReaded;
    }

    // ----------------------------- registers -------------------------

    public int getGPR(int gpr_reg) {
        try {
            return registers.getGPR(gpr_reg);
        } catch (Throwable e) { /* */ }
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

    /**
     * Re-calling this only updates the flag; the keep-or-clear choice in the constructor is
     * already made.
     */
    public void initGetTopMenu() {
        topMenuPressed = (getGPR(GPR_TOP_MENU) == MARKER_TOP_MENU);
    }

    public void initSFX() {
    }

    // ----------------------------- playback information -------------------------

    public int getPlaylistID() {
        int res = -1;
        try {
            res = discNavigator.getPlaylistId();
        } catch (Throwable e) { /* */ }
        if (res > MAX_BDID) res = -1;
        return res;
    }

    public int getAudioID(int playList) {
        return getAudioID(playList, false);
    }

    /**
     * With sync on the running playlist, a playing stream above 0 that differs from the stored one
     * is adopted and saved: stored 1 while 2 plays returns 2 and writes audio 2 for the playlist.
     */
    public int getAudioID(int playList, boolean sync) {
        int audio = 1;
        try {
            audio = discNavigator.getAudioStreamId(playList);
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
        try {
            audio = discNavigator.getCurrentAudioStreamIdFromPSR();
        } catch (Throwable e) { /* */ }
        if (audio < 0 || audio > MASK_AUDIO) audio = 1;
        return audio;
    }

    /**
     * Returns 0 when subtitles are off, so off and subtitle 0 look the same.
     */
    public int getSubID(int playList, boolean sync) {
        int subNo = 0;
        if (getSubState(playList, sync)) subNo = getSubNumber(playList, sync);
        return subNo;
    }

    public int getSubNumber(int playList) {
        return getSubNumber(playList, false);
    }

    /**
     * With sync the running subtitle is adopted even when it is 0, which selectSubtitleStream then
     * records as off.
     */
    public int getSubNumber(int playList, boolean sync) {
        if (playList > MAX_BDID) playList = MAX_BDID;
        int subNo = 0;
        try {
            subNo = discNavigator.getSubtitleStreamId(playList);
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

    /**
     * The answer comes from the subtitlesOn cache, false until a selection is made, and is
     * refreshed from the player only with sync on the running playlist.
     */
    public boolean getSubState(int playList, boolean sync) {
        if (playList > MAX_BDID) playList = MAX_BDID;
        if (sync && playList == getPlaylistID()) subtitlesOn[playList] = getCurrentSubState();
        return subtitlesOn[playList];
    }

    /**
     * Like getSubID, but read from the player registers for whatever is playing.
     */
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
        try {
            res = discNavigator.isSubtitlesOnFromPSR();
        } catch (Throwable e) { /* */ }
        return res;
    }

    /**
     * The navigator chapter is used only for the running playlist without fromStorage, and the
     * stored chapter otherwise or when the navigator gives more than 9999. A stored 12 for a
     * stopped playlist returns 12.
     */
    public int getChapter(int playList, boolean fromStorage) {
        int chapter = 0;
        try {
            int currentPlayList = discNavigator.getPlaylistId();
            if (!fromStorage && currentPlayList == playList) chapter = discNavigatorGetChapterNumber();
            if (chapter > 9999 || fromStorage || currentPlayList != playList) chapter = readDataInt(S_CHAPTER + playList);
        } catch (Throwable e) { /* */ }
        if (chapter < 0 || chapter > MAX_CHAPTERS) chapter = 0;
        return chapter;
    }

    public int getCurrentChapter() {
        int chapter = 0;
        try {
            chapter = discNavigatorGetChapterNumber();
        } catch (Throwable e) { /* */ }
        if (chapter < 0 || chapter > MAX_CHAPTERS) chapter = 0;
        return chapter;
    }

    /**
     * Not wrapped; the callers clamp the result to 0..MAX_CHAPTERS.
     */
    private int discNavigatorGetChapterNumber() {
        return discNavigator.getChapterNumber();
    }

    // ----------------------------- video scaling -------------------------

    private void setVideoSize(int srcX, int srcY, int srcW, int srcH, int dstX, int dstY, int dstW, int dstH) {
        try {
            discNavigator.setVideoSize(new Rectangle(srcX, srcY, srcW, srcH), new Rectangle(dstX, dstY, dstW, dstH));
        } catch (Throwable e) { /* */ }
    }

    public void scaleBack() {
        scaleON = false;
        // Restores a full-frame 1:1 mapping with the fixed 1920x1080 source size.
        setVideoSize(0, 0, scaleSourceWidth, scaleSourceHeight, 0, 0, scaleSourceWidth, scaleSourceHeight);
    }

    // ----------------------------- ticks -------------------------

    public void resetTicks() {
        try {
            tickSeconds = 0;
            director.resetTicks();
        } catch (Throwable e) { /* */ }
    }

    public void incrementTicks() {
        try {
            director.incrementTicks();
        } catch (Throwable e) { /* */ }
    }

    public void incrementSecond() {
        tickSeconds++;
    }

    // ----------------------------- show -------------------------

    public boolean activateSegment(String strSegmentName) {
        boolean res = false;
        try {
            Segment curSegment = show.getSegment(strSegmentName);
            if (curSegment != null) {
                show.activateSegment(curSegment);
                res = true;
            }
        } catch (Throwable e) { /* */ }
        // Clipping animations are dropped after every activation attempt.
        try {
            if (clippingAnimators.size() > 0) this.clearClippingAnimation();
        } catch (Throwable e) { /* */ }
        return res;
    }

    /**
     * Unknown state names are ignored, a non-visual handler fails the cast inside the try, and
     * bForce is passed as both setState flags.
     */
    public void activateButtonEx(String strhandlerName, String strButtonState, boolean bForce) {
        try {
            VisualRCHandler selButton = (VisualRCHandler) show.getRCHandler(strhandlerName);
            if (selButton != null) {
                int s = selButton.lookupState(strButtonState);
                if (s > -1) {
                    selButton.setState(s, bForce, bForce);
                }
            }
        } catch (Throwable e) { /* */ }
    }

    /**
     * Returns "" when the lookup throws; the inactivity listener treats "" as no segment shown.
     */
    public String getCurrentSegmentName() {
        String curSegName = "";
        try {
            curSegName = show.getCurrentSegment().getName();
        } catch (Throwable e) { /* */ }
        return curSegName;
    }

    /**
     * Does what setStartSegment(String) does elsewhere; the number is not used.
     */
    public void setStartSegment(String strSegment, int mode) {
        startSegment = strSegment;
        doStartSegment = true;
    }

    public void activateStartSegment() {
        // The flag is cleared before activating, so a failed activation is not retried.
        doStartSegment = false;
        activateSegment(startSegment);
    }

    public boolean needStartSegment() {
        return doStartSegment;
    }

    public void syncDisplay() {
        try {
            show.syncDisplay();
        } catch (Throwable e) { /* */ }
    }

    public void clearTrackNumber() {
    }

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
            // Walking backwards lets remove(i) run without shifting the entries not yet visited.
            for (int i = clippingAnimators.size() - 1; i >= 0; i--) {
                ((ClipAnimator) (clippingAnimators.get(i))).clearAnimator();
                clippingAnimators.remove(i);
            }
        } catch (Throwable e) { /* */ }
    }

    // ----------------------------- queued media events -------------------------

    public synchronized void call_onMediaStartMenu(int new_id) {
        // Called from listener callbacks; the lock is shared with getItemFromQueue.
        callQueue.add(new QueueItem(CALL_START_MENU, new_id));
    }

    public synchronized void call_onMediaStart(int new_id) {
        callQueue.add(new QueueItem(CALL_START, new_id));
    }

    public synchronized void call_onMediaEnd(int new_id) {
        callQueue.add(new QueueItem(CALL_END, new_id));
    }

    public synchronized void call_onMarkReached(int new_id, int idx) {
        // A mark event carries both the playlist and the reached mark.
        callQueue.add(new QueueItem(CALL_MARK, new_id, idx));
    }

    /**
     * Returns null on an empty queue, otherwise the oldest item.
     */
    private synchronized QueueItem getItemFromQueue() {
        if (callQueue.size() == 0) {
            return null;
        }
        return (QueueItem) callQueue.remove(0);
    }

    /**
     * Handles at most one queued event per call, oldest first. An ended playlist is only kept:
     * the show runs it through execute_onMediaEndCached (command 36).
     */
    public void proceedActionQueue() {
        QueueItem item = getItemFromQueue();
        if (item == null) return;
        switch (item.type) {
        // 007 has no start actions of its own: a start is handled as the menu's
        case CALL_START_MENU:
        case CALL_START:
            execute_onMediaStartMenu(item.playlistId);
            break;
        case CALL_END:
            // A second end before command 36 runs overwrites the first one.
            endedPlayList = item.playlistId;
            break;
        case CALL_MARK:
            execute_onMarkReached(item.playlistId, item.mark);
            break;
        }
    }

    private void execute_onMediaStartMenu(int id) {
        // Saves the started playlist with its current chapter and time but not its streams.
        saveMediaState(id, -1, -1, false);
        if (needStartSegment()) {
            syncDisplay();
            // A pending start segment is run through this runner segment.
            activateSegment("S:_StartSegmentRunner_");
        }
    }

    private void execute_onMarkReached(int id, int mark) {
        this.lastPlayMark = mark;
        try {
            // Marks are 0-based and stored chapters 1-based, so mark 4 is saved as chapter 5.
            saveMediaState(id, mark + 1, -1, true);
        } catch (Throwable e) { /* */ }
    }

    /**
     * Runs execute_onMediaEnd once for the ended playlist that proceedActionQueue kept.
     */
    public void execute_onMediaEndCached() {
        int id = endedPlayList;
        // Cleared before running, so further calls do nothing until another end is queued.
        endedPlayList = -1;
        if (id > -1) execute_onMediaEnd(id);
    }

    /**
     * The end of the intro (2) or the movie (3) resets its resume point and starts the main menu
     * over, as command 13 does.
     */
    private void execute_onMediaEnd(int id) {
        switch (id) {
        case 2:
        case 3:
            resetResumeTime(id);
            activateButtonEx("H:MM_Main_Menu.Handler", "MM_Play", false);
            if (scaleON) scaleBack();
            // The start segment stays pending until the next menu-start event runs it through the
            // runner segment.
            setStartSegment("S:MM_Main_Menu.show_menu", 1);
            activateSegment("S:MM_Main_Menu.show_menu.first_run");
            break;
        }
    }

    // ----------------------------- menu updates for the current state -------------------------

    public void UpdateCurrent_MM_Setup_Menu() {
        updateSetupMenu("MM_Setup_Menu");
    }

    public void UpdateCurrent_PM_Setup_Menu() {
        updateSetupMenu("PM_Setup_Menu");
    }

    /**
     * Marks playlist 3's audio (a1, a2, a3) and subtitle (s1, s0) in the menu's Current
     * assemblies, else their dummy parts. While 3 plays and the player's streams differ, they are
     * stored and shown.
     */
    private void updateSetupMenu(String menu) {
        int playList = getPlaylistID();
        int currentAudio = getCurrentAudioID();
        int currentSub = getCurrentSubID();
        try {
            int audio = getAudioID(3, true);
            int sub = getSubID(3, true);
            // Only playlist 3 shares group 3. While it plays with other streams than those stored,
            // the running ones are saved and shown.
            if (getGroupID(playList) == getGroupID(3) && (currentAudio != audio || currentSub != sub)) {
                Store_Streams();
                audio = currentAudio;
                sub = currentSub;
            }
            String part = "F:Dummy." + menu + ".3.Snd";
            // Audio 2 on "MM_Setup_Menu" selects "F:MM_Setup_Menu.a2.Current"; audio 5 keeps
            // "F:Dummy.MM_Setup_Menu.3.Snd".
            if (audio >= 1 && audio <= 3) part = "F:" + menu + ".a" + audio + ".Current";
            Assembly current = (Assembly) show.getFeature("F:" + menu + ".3.SndCurrent.assembly");
            show.runCommand(new ActivatePartCommand(show, current, show.getFeature(part)));
            part = "F:Dummy." + menu + ".3.Sub";
            if (sub == 0 || sub == 1) part = "F:" + menu + ".s" + sub + ".Current";
            current = (Assembly) show.getFeature("F:" + menu + ".3.SubCurrent.assembly");
            show.runCommand(new ActivatePartCommand(show, current, show.getFeature(part)));
        } catch (Throwable e) { /* */ }
    }

    public void Store_Streams() {
        // Nothing is stored while forceStartVideo is set: before the first video start, and after
        // a media end until the next start.
        if (forceStartVideo) return;
        int playList = getPlaylistID();
        int currentAudio = getCurrentAudioID();
        int currentSubNumber = getCurrentSubNumber();
        boolean currentSubState = getCurrentSubState();
        // Streams of playlists other than 2 and 3 are not stored.
        switch (playList) {
        case 2: selectAudioSubtitleStream(2, currentAudio, currentSubNumber, currentSubState, false); break;
        case 3: selectAudioSubtitleStream(3, currentAudio, currentSubNumber, currentSubState, false); break;
        default: break;
        }
    }

    /**
     * MenuMediaListener keeps end-of-playlist streams only for ids that give a group above -1.
     */
    public int getGroupID(int playList) {
        int group = -1;
        // The intro and the movie form their own groups. Every other id gives -1.
        switch (playList) {
        case 2: group = 2; break;
        case 3: group = 3; break;
        default: break;
        }
        return group;
    }

    /**
     * The inactivity listener calls this once a PM_ pop-up has been open for its limit.
     */
    public void Close_Popup() {
        // Undoes video scaling before returning to the movie segment.
        if (scaleON) scaleBack();
        activateSegment("S:Movie");
    }

    public void restoreStreams() {
        // The saved streams of the intro and the movie are reapplied, without starting playback.
        restoreAudioSubtitle(2);
        restoreAudioSubtitle(3);
    }
}
