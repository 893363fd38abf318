/*
 * Ties a GRIN menu show to a Blu-ray disc navigator. It starts, seeks and rate-steps playlists,
 * selects audio, subtitle and secondary streams, and scales the video. Per-playlist stream
 * choices, chapters and resume times, plus the last menu segment, assembly feature and button
 * states, go through a PropertyHelper into a properties file whose path is built from ORG_ID,
 * APP_ID and STORAGE_NAME. Bookmarks live in one BookMarkHelper file per playlist. The
 * synchronized call_* methods queue player events, and proceedActionQueue runs them one at a time
 * to save state or, when media ends, to return to a menu segment. resumeDisc reads the stored
 * state back and rebuilds streams, handlers, assembly, playback and segment in a fixed order,
 * while saveStorage writes menu state only after allowSaveState(true); calls into the navigator,
 * show and storage are mostly wrapped in catch blocks that fall back to defaults.
 */
package com.quaberix.bdjmenu;

import com.hdcookbook.grin.Feature;
import com.hdcookbook.grin.Segment;
import com.hdcookbook.grin.Show;
import com.hdcookbook.grin.commands.ActivatePartCommand;
import com.hdcookbook.grin.features.Assembly;
import com.hdcookbook.grin.features.Clipped;
import com.hdcookbook.grin.features.Fade;
import com.hdcookbook.grin.features.InterpolatedModel;
import com.hdcookbook.grin.features.Text;
import com.hdcookbook.grin.input.RCHandler;
import com.hdcookbook.grin.input.VisualRCHandler;

import io.mxwt;
import io.pttt;

import java.awt.AlphaComposite;
import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;


/** 
 * This class manages playback, the player registers and PIP,
 * and keeps the menu and playback state in persistent storage.
 */
public class MediaManagement {

    private Show show = null;
    private MenuDirector director = null;
    private MenuDiscNavigator discNavigator = null;
    /**
     * Register object from mxwt.getInstance(). setGPR, getGPR and getPSR go through it and turn
     * any failure into no action or a read of 0.
     */
    private mxwt registers = null;
    private MediaListener mediaListener = null;
    private PropertyHelper propManager = null;
    /**
     * Handler name and state pairs gathered by storeRCHandlers under the keys handler_N and
     * handlerstate_N. They are held here until saveStorage copies them into persistent storage.
     */
    private Properties propHandlers = null;
    /**
     * ClipAnimator objects driven by the clip-menu methods. activateSegment empties this list
     * whenever it is not empty.
     */
    private ArrayList clippingAnimators = null;
    /**
     * Latched by setXletDead or by isXletDestroying and never reset.
     */
    private boolean isDead = false;
    /**
     * Source frame size remembered by the first scaleVideoSize call and restored by scaleBack. It
     * starts as a full-HD frame.
     */
    private int scaleSourceWidth = 1920;
    private int scaleSourceHeight = 1080;
    /**
     * True while the video is scaled by scaleVideoSize. The scaleFull and scaleUHD presets do
     * nothing while it is set, and scaleBack clears it.
     */
    public boolean scaleON = false;
    public int iCmd = -1;
    public boolean menuCalled = true;            // was the menu called already
    public boolean useReal2D = false;
    /**
     * Set by the constructor only when the top-menu marker was found, and later by
     * loadDataFromStorage or restoreDataFromStorage. resumeDisc refuses to resume while it stays
     * false.
     */
    public boolean propsReaded = false;          // properties were read
    /**
     * Computed once in the constructor from the file as found. It is true when a playlist of 0 or
     * more and a non-empty segment name were stored, even if the in-memory data is cleared right
     * afterwards.
     */
    public boolean resumeAvailable = false;
    public int ticks = 0;                        // Timer ticks
    public int tickSeconds = 0;                  // seconds counter
    public Date playTime = new Date();
    /**
     * Reset to one second in nanoseconds before each query and never left below 1, so it is never
     * zero.
     */
    public long duration = 1;                    // last queried duration of the playlist

    /**
     * Kept within 0..MAX_BDID by saveMediaState when it is read from the player.
     */
    private int lastPlayList = -1;               // the current playlist id 
    /**
     * Zero-based mark index. Stored chapters and getChapterNumberByTime are one-based, so writers
     * subtract 1 and saveMediaState adds 1 back in free-run mode.
     */
    private int lastPlayMark = 0;                // the current mark id
    private long lastMediaTime = 0;              // the last media time
    private String strLastSegment = "";          // the last segment before playing
    private String strLastAssembly = "";         // in this segment was active this assembly
    private String strLastFeature = "";          // on this assembly was active this feature

    /**
     * Key prefixes. Per-playlist values append the playlist number (for example audio_4 or
     * chapter_12), while playlist, segment, assembly, feature, the SFX mode and the handler count
     * are single keys.
     */
    private static final String S_RESUME ="resume_";         // This is for the resume
    private static final String S_AUDIO ="audio_";
    private static final String S_SUBTITLE="subtitle_";
    private static final String S_SUB_ON="sub_on_";
    private static final String S_CHAPTER="chapter_";
    private static final String S_PLAYLIST="playlist";
    private static final String S_SEGMENT="segment";
    private static final String S_ASSEMBLY="assembly";
    private static final String S_FEATURE="feature";
    private static final String S_MODE3D="mode_3d";
    private static final String S_MODESFX="mode_sfx";
    private static final String S_HANDLERS="handlers";
    private static final String S_HANDLER="handler_";
    private static final String S_HANDSTATE="handlerstate_";
    private static final String BM_POSTFIX=".bmk.";

    /**
     * Values of currentRate, which tracks the last play or pause request made through this class,
     * not the rate the navigator actually reports.
     */
    private static final int RATE_PAUSE=-1;
    private static final int RATE_PLAY=0;

    private String startSegment;
    private boolean doStartSegment = false;

    /**
     * Gate for saveStorage. While false, only the media state is written, and the menu segment,
     * assembly, feature and handler states are not stored.
     */
    private boolean FAllowSaveState = false;


   /**
    * Name of the button to be activated automatically
    */
    private String strAutoBtn = "";


   /**
    * Segment name for show first partial screen
    */
    private String strIntroSegment = "";


   /**
    * String for input tracks numbers
    */
    private String strTrackNumber = "";

    private String debugSpace = ""; // indentation for log output

    /**
     * Sound-effect switch, on by default. setSoundState persists it as mode_sfx and mirrors it in
     * GPR 4001.
     */
    private boolean isSFX_ON = true;

    private int resumePlayList = -1;
    /**
     * Shifted resume position in nanoseconds, last read by resumeVideoAt or setResumePlaylist.
     * resumeMedia seeks to it only when it is above 0.
     */
    private long resumeTime;
    /**
     * Set from GPR 4005 in the constructor or by initGetTopMenu.
     */
    private boolean topMenuPressed = false;
    private int startPlayMark = 0;

    private int mode2D3D = 0;

    /**
     * Starts true, so the first startVideo or playVideoFrom restarts the playlist and
     * Store_Streams does nothing. Any video start clears it, and setForceStartVideo raises it
     * again.
     */
    private boolean forceStartVideo = true;

    private int currentRate = RATE_PLAY;

    /**
     * Register numbers above 4000 lie outside the range clearGPR zeroes, so the SFX, 3D and
     * top-menu markers survive it.
     */
    private static final int GPR_SFX     = 4001; // GPR = General Purpose Registers 
    private static final int GPR_3D      = 4003;
    private static final int GPR_TOP_MENU= 4005; 
    private static final int GPR_STREAMS = 1000;

    private static final int GPR_RESUME_UPPER  = 2000;
    private static final int GPR_RESUME_LOWER  = 3000;

    /**
     * Playlist numbers above this are clamped to it before they index subtitlesOn or form stream
     * keys, so all larger ids share one slot.
     */
    private static final int MAX_BDID = 1000;    // The maximum of supported BD-ID
    /**
     * Chapters read from storage, the navigator or PSR 5 outside 0..0x1fff (8191) are replaced by
     * a fallback.
     */
    private static final int MAX_CHAPTERS = 0x1fff; // The max value which can be stored as a chapter id
    /**
     * MASK_AUDIO also serves as the upper bound, 255, for both audio and subtitle numbers
     * throughout. Values beyond it fall back to a default.
     */
    private static final int MASK_AUDIO=0xff;    // Bitmask for audio number
    private static final int MASK_SUBTITLE= 0xff00;   // Bitmask for subtitle number
    private static final int MASK_CHAPTER=0x1FFF0000;  // Bitmask for chapter
    private static final int MASK_SUB_ON=0x40000000;  // Bitmask for Subtitle Enabled flag

    private static final long MASK_LOW=0xffffffffL;
    private static final long MASK_LONG=0x100000000L;

    private static final int MARKER_TOP_MENU = 5;      // presence of value at GPR_TOP_MENU means the press of top menu
    private static final int MARKER_ON = 0;            // this GPR value means the feature is turned on
    private static final int MARKER_OFF = 5;           // this GPR value means the feature is turned off
    private static final int MARKER_2D = 2;
    private static final int MARKER_3D = 3;
    private static final int MARKER_RESUME = -1;       // start play mark meaning "resume"

    private static final int IN_PREFETCH = 10;

    public static final int SD_NOT_USED = 0;
    public static final int SD_ON_RESUME = 1;
    public static final int SD_ON_LOAD = 2;

    /**
     * Cached subtitle on/off flag per playlist, 0..MAX_BDID. The select and restore methods write
     * it, and getSubState with sync refreshes it from the player; the persisted copy lives under
     * the sub_on_ keys.
     */
    private boolean[] subtitlesOn = new boolean[MAX_BDID+1]; // subtitle on/off state per playlist

    private static final int MAX_RATE=7;
    /**
     * Speed ladder for fastForward and rewind. Index 0 is normal speed and 1..MAX_RATE run from 2x
     * up to 120x; the sign of the applied rate gives the direction.
     */
    private float[] rewindRates = new float[MAX_RATE+1];

    private static final boolean RESET_CLIP = true;
    private static final boolean SIGNED = true;
    /**
     * Organisation and application ids exactly as they appear in the storage path.
     */
    private static final String ORG_ID = "7fff2222";
    private static final String APP_ID = "4000";
    private float REWIND_STEP = 2.0f;
    private static final String STORAGE_NAME = "BDS.properties";
    /**
     * One second in nanoseconds. getResumeTimeReg uses it both as the threshold and as the amount
     * taken off a stored resume time.
     */
    private static final long RESUME_DELAY = 1000000000L;
    /**
     * One BookMarkHelper per playlist 0..12, loaded by the constructor when its file exists and
     * otherwise created lazily by checkBookmarksExists. A playlist above 12 gives an index error
     * that each caller's catch turns into its default.
     */
    private BookMarkHelper[] bookmarks = new BookMarkHelper[13];


    /**
     * Returns false, so the isMenu branches in setLastMediaTime, saveMediaState, getChapterCurPL
     * and getCurrentChapter never take the menu path.
     */
    private boolean isMenu() {
        return false;
    }


    /**
     * Directly sets the Media Listener to this class.
     * @param mediaListener MediaListener class
     */
    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }


    // Constructor
    public MediaManagement(Show show, MenuDirector director, MenuDiscNavigator discNavigator, boolean checkTopMenu) {
        // All three collaborators are required, because later methods dereference them without
        // checking.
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
        // The speed ladder is filled here, before anything can call fastForward or rewind.
        rewindRates[0] = 1.0f;
        rewindRates[1] = 2.0f;
        rewindRates[2] = 5.0f;
        rewindRates[3] = 10.0f;
        rewindRates[4] = 20.0f;
        rewindRates[5] = 30.0f;
        rewindRates[6] = 60.0f;
        rewindRates[7] = 120.0f;
        // Reading GPR 4005 here sets topMenuPressed, which decides below whether the loaded data
        // is kept.
        if (checkTopMenu) {
            initGetTopMenu();
        }

        // maintain persistent storage for properties

        try {
           // Path of the main properties file relative to the persistent root. fileExists later
           // prefixes it with the dvb.persistent.root property.
           propertyPath = File.separator + ORG_ID + File.separator + APP_ID + File.separator + STORAGE_NAME;
        }catch (Throwable e) { 
           propertyPath = "\"" + ORG_ID + "\"" + APP_ID + "\"" + STORAGE_NAME; // Placed incorrect pattern of path in case of exception at the File class
        }

        // propManager and propHandlers must exist before loadStorage and the read and store
        // helpers run.
        propManager= new PropertyHelper(propertyPath);
        propHandlers = new Properties();
        clippingAnimators = new ArrayList();

        // 1st check if we have this file in persistent storage

        if (loadStorage()) {
            // Loaded data counts as read only when the top-menu marker was set. Otherwise
            // resumeAvailable is still worked out from it, and then propManager.clear() is called.
            if (topMenuPressed) {
                propsReaded=true;
            }
            // check if data is valid!

            resumeAvailable =(propManager.getDataInt(S_PLAYLIST,-1) > -1) && (propManager.getData(S_SEGMENT).length()>0);
            if (!propsReaded) {
               propManager.clear();
            }
        } // file data exists


        //---------------------------------------
        //Try data Bookmarks
        //---------------------------------------

          for (int i=0;i<bookmarks.length;i++) {
            // A helper is made only when the file propertyPath plus .bmk.N exists, for example
            // BDS.properties.bmk.4 for playlist 4. Other slots stay null until first use.
            if (fileExists(propertyPath+BM_POSTFIX+i)) {
              bookmarks[i]=new BookMarkHelper(propertyPath+BM_POSTFIX+i);
              bookmarks[i].readFile();
            }
            else
              bookmarks[i]=null;
          }

    }



    public void showLog(String message){
       // suppressLog silences all output. Indentation follows nesting: a message starting with <==
       // drops one space before printing and one starting with ==> adds one after, so paired enter
       // and leave lines align.
       if (suppressLog) return;
       if (message.startsWith("<==") && debugSpace.length()>0) debugSpace = debugSpace.substring(0,debugSpace.length()-1);
       System.out.println(debugSpace + message + "   ... " + Thread.currentThread().getName());
       if (message.startsWith("==>")) debugSpace = debugSpace + " ";
     }


    public void showException(Throwable e){  
       e.printStackTrace();
    }


    public void setXletDead () { isDead = true; } 


    public boolean isXletDestroying () {
       // Once the navigator reports destruction, the answer is latched in isDead and later calls
       // return true without asking. A throwing navigator counts as not destroying.
       if (isDead) return true;
       boolean res=false;
       try { 
          res = discNavigator.isXletDestroying(); 
       }
       catch (Throwable e) { /* */ }
       if (res) isDead=true;
       return res;
    } // isXletDestroying


    private void updateLastPlayMark(int playList) {
       // A stored chapter of 0, or none, gives -1, which is clamped to mark 0.
       lastPlayMark = getChapter(playList,true)-1; // get from storage
       if (lastPlayMark<0) lastPlayMark = 0;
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
       if (isMenu()) return; 
       // Remembers the time so that a free-run saveMediaState, which does not query the navigator,
       // saves it. A failure keeps the previous value.
       try { lastMediaTime = discNavigator.getMediaTime(); }
       catch (Throwable e) { /* */ }
     } 


    // ----------------------------- save audio begin -------------------------
        public void saveAudio(int playList, int audio) {
           // Ids above MAX_BDID share the last key, and an audio number outside 0..255 is stored
           // as 1.
           if (playList > MAX_BDID) playList = MAX_BDID;
           if (audio<0 || audio > MASK_AUDIO) audio=1;
           storeData(S_AUDIO+playList,audio);
        }


        public void saveSubtitle(int playList, int subNo, boolean OnOff) {
           if (playList > MAX_BDID) playList = MAX_BDID;
           // A subtitle number outside 0..255 becomes 0. The flag is stored as the text true or
           // false, which restoreAudioSubtitle compares against.
           if (subNo<0 || subNo > MASK_AUDIO) subNo=0;

           storeData(S_SUBTITLE+playList,subNo);
           storeData(S_SUB_ON+playList,String.valueOf(OnOff));
        }


        public void saveAudioSubtitle(int playList, int audio, int subNo, boolean OnOff) {
           if (playList > MAX_BDID) playList = MAX_BDID;
           if (audio<0 || audio > MASK_AUDIO) audio=1;
           if (subNo<0 || subNo > MASK_AUDIO) subNo=0;


           storeData(S_AUDIO+playList, audio );
           storeData(S_SUBTITLE+playList, subNo); 
           storeData(S_SUB_ON+playList, String.valueOf(OnOff)); 
        }


        public void saveChapter(int playList, int chapter) {
           if (playList > MAX_BDID) playList = MAX_BDID;
           // Stored as given (one-based) with no range check here; getChapter replaces
           // out-of-range values when it reads them.
           storeData(S_CHAPTER+playList, chapter);
        }


        public void saveResumeTime(int playList, long resumeTime) {
           // Nanosecond time under resume_ plus the playlist. Unlike the stream keys, the playlist
           // number is not clamped.
           storeData(S_RESUME+playList, resumeTime);
        }


        public void savePlayList(int playList) {
           storeData(S_PLAYLIST, lastPlayList); 
        }


        // -----------save default!!!---------------------
        public void saveMediaState(){
            // Each -1 means read that value from the player, and streams are saved too.
            saveMediaState(-1,-1,-1,true,false);
         }

         
        // -------- save default!!! ---------------------
        //
        public void saveMediaState(boolean isFreeRun){
            saveMediaState(-1,-1,-1,true,isFreeRun);
        }


        public void saveMediaState(int playList, int chapter, long mediaTime, boolean saveStreams) {
           saveMediaState(playList,chapter,mediaTime,saveStreams,false);
        }

        
        public void saveMediaState(int playList, int chapter, long mediaTime, boolean saveStreams, boolean isFreeRun) {

           // Negative arguments mean read from the player: PSRs in free-run mode, the navigator
           // otherwise. Each value is stored as soon as it is known, so an exception part-way
           // leaves the earlier keys already written.
           if (isMenu()) return;


           // save playlist for resume
           if (playList<0) { 
              // In free-run mode PSR 6 supplies the playlist, and an id outside 0..MAX_BDID is
              // saved as 0.
              if (isFreeRun) {
                  lastPlayList = getPSR(6);
              }else {
                  lastPlayList = discNavigator.getPlaylistId();
              }//isFreeRun 
              if (lastPlayList<0 || lastPlayList > MAX_BDID) lastPlayList = 0;
           } else
              lastPlayList = playList;
           savePlayList(lastPlayList);


           // save chapter for needed playlist
           if (chapter<0) {

              if (isFreeRun) {
                 // In free-run mode an unusable PSR 5 value falls back to the mark after
                 // lastPlayMark; mark 2 gives chapter 3.
                 chapter = getPSR(5);
                 if (chapter<1 || chapter > MAX_CHAPTERS) chapter = lastPlayMark+1;
              } else
                 chapter = discNavigatorGetChapterNumber();

              // Applies to both sources, so -5 or 9000 become 0.
              if (chapter<0 || chapter > MAX_CHAPTERS) chapter = 0;
           }
           saveChapter(lastPlayList,chapter);


           // save media time
           if (mediaTime<0) {
              // In free-run mode the navigator is not asked, so the time from the last
              // setLastMediaTime, seek or jump is saved.
              if (!isFreeRun) lastMediaTime = discNavigator.getMediaTime();
              if (lastMediaTime<0) lastMediaTime = 0;
           }  else{
              lastMediaTime = mediaTime;
           }
           saveResumeTime(lastPlayList,lastMediaTime);


           if (saveStreams) 
              if (isFreeRun) {
                 // PSR 2 holds the subtitle number in its low 12 bits and the display flag in bit
                 // 31. 0x80000003 saves subtitle 3 switched on, and 0x00000003 saves it off; PSR 1
                 // gives the audio stream.
                 int i = getPSR(2);
                 saveAudioSubtitle(lastPlayList,getPSR(1),(i & 0xfff),((i & 0x80000000) !=0));
              } else
                 saveAudioSubtitle(lastPlayList,getCurrentAudioID(),getCurrentSubNumber(),getCurrentSubState());
        }


        public void saveCurrentResumeTime() {
           saveMediaState();
        }
    // ----------------------------- save audio end -------------------------
    // ----------------------------------------------------------------------


    // ----------------------------- select audio begin -------------------------

        public void selectAudio(int audio) {
           // Numbers outside 0..255 become 1 before the navigator call, and failures are ignored.
           if (audio<0 || audio > MASK_AUDIO) audio=1;
           try { discNavigator.selectAudio(audio); } 
           catch (Throwable e) { /* */ }
        }


        public void selectSubtitle(int subNo) {
           // 0, or anything out of range (which becomes 0), switches subtitles off. Any other
           // number selects that stream with display on.
           if (subNo<0 || subNo > MASK_AUDIO) subNo=0;

	   if (subNo>0) selectSubtitle(subNo, true);
           else selectSubtitleState(false);
        }


        public void selectSubtitle(int subNo, boolean OnOff) {
           // Here 1 is the fallback, since stream 0 means none.
           if (subNo<1 || subNo > MASK_AUDIO) subNo=1;
           try { discNavigator.selectSubtitles(OnOff,subNo); } 
           catch (Throwable e) { /* */ }
        }


        public void selectSubtitleState(boolean OnOff) {
           try { discNavigator.setSubtitling(OnOff); } 
           catch (Throwable e) { /* */ }
        }


        public void selectAudioStream(int playList, int audio, boolean imm) {
           if (playList > MAX_BDID) playList = MAX_BDID;

           if (audio<0 || audio > MASK_AUDIO) audio=1;
           // The choice is persisted even when the navigator throws, because saveAudio runs
           // outside the try.
           try { discNavigator.selectAudioStream(playList,audio,imm); } 
           catch (Throwable e) { /* */ }


           // save config for future use
           saveAudio(playList,audio);
        }


        public void selectSubtitleStream(int playList, int subNo, boolean imm) {
           // Display is switched on exactly when a stream other than 0 is chosen.
           selectSubtitleStream(playList,subNo,subNo>0,imm);
        }


        public void selectSubtitleStream(int playList, int subNo, boolean subsOn, boolean imm) {
           if (playList > MAX_BDID) playList = MAX_BDID;
           if (subNo<0 || subNo>MASK_AUDIO) subNo=0;
           // Stream 0 means no subtitles, so the on flag is forced off whatever was passed.
           if (subNo==0) subsOn = false;

           try { 
              // The stream is registered with its last argument false. Only when imm is set does
              // the visible state change, either switching display off for 0 or selecting the
              // stream with the given flag.
              if (subNo!=0) discNavigator.selectSubtitleStream(playList,subNo,false);
              subtitlesOn[playList]=subsOn; // mark that subs are turn on for this playlist
              if (imm) {
                 if (subNo==0) discNavigator.setSubtitling(false);
                 else discNavigator.selectSubtitles(subsOn,subNo);
              } // imm
           } catch (Throwable e) { /* */ }

           // save config for future use
           saveSubtitle(playList,subNo,subsOn);

        }


        public void selectAudioSubtitleStream(int playList, int audio, int subNo, boolean imm) {
           selectAudioSubtitleStream(playList,audio,subNo,subNo>0,imm);
        }


        public void selectAudioSubtitleStream(int playList, int audio, int subNo, boolean subsOn, boolean imm) {
           if (playList > MAX_BDID) playList = MAX_BDID;
           // Unlike the other audio helpers, an out-of-range audio number becomes 0 here, and that
           // 0 is both sent and stored.
           if (audio<0 || audio>MASK_AUDIO) audio=0;
           if (subNo<0 || subNo>MASK_AUDIO) subNo=0;
           if (subNo==0) subsOn=false;

           try { 

              discNavigator.selectAudioStream(playList,audio,imm);

              if (subNo!=0)
                 discNavigator.selectSubtitleStream(playList,subNo,false);

              subtitlesOn[playList]=subsOn; // mark that subs are turn on for this playlist
              if (imm) {
                 if (subNo==0) 
                    discNavigator.setSubtitling(false);
                 else discNavigator.selectSubtitles(subsOn,subNo);
              } // imm
           } catch (Throwable e) { /* */ }

           // save config for future use

           saveAudioSubtitle(playList,audio,subNo,subsOn);

        }

        public void restoreAudioSubtitle(int playList) {
           if (playList > MAX_BDID) playList = MAX_BDID;


           // Missing numeric keys read as 0. The stored streams are registered without immediate
           // switching, and the cached flag is set.
           int audio = readDataInt(S_AUDIO+playList);
           int subtitle = readDataInt(S_SUBTITLE+playList);
           // Any stored value other than the text false counts as on, but a stored subtitle number
           // of 0 forces it off.
           boolean subtitleOn = !readData(S_SUB_ON+playList).equals(String.valueOf(false));
           if (subtitle==0) subtitleOn=false;

           try { 

              discNavigator.selectAudioStream(playList,audio,false);
              if (subtitle!=0)
                 discNavigator.selectSubtitleStream(playList,subtitle,false);
              subtitlesOn[playList]=subtitleOn; // mark that subs are turn on for this playlist

           } catch (Throwable e) { /* */ }

        }



        public void startVideoAt(int playList, int chapter){
               // Cleared before the call, so it stays cleared even if starting fails. The
               // bookkeeping below updates only when the navigator returns normally.
               forceStartVideo = false;
               try {
                  discNavigator.startVideoAt(playList,chapter);
                  lastPlayList = playList;
                  lastPlayMark = chapter;
                  currentRate = RATE_PLAY;
               } catch (Throwable e) { /* */ }
        }

        public void startVideo(int playList, int chapter){
            int currentPlayList = getPlaylistID();
            // currentPlayList keeps the real playing id only when playlist 1 plays and another is
            // asked for; in every other case it takes the requested id.
            if (playList==1 || currentPlayList!=1) 
                currentPlayList = playList;

            // Seeks inside the running playlist when it is the one asked for, its id is not 0, and
            // no restart is forced. For example, with playlist 4 playing, startVideo(4,3) jumps to
            // mark 3, while the first call after construction restarts through startVideoAt.
            if (playList == getPlaylistID() && currentPlayList != 0 && !forceStartVideo) {
               try {
                  discNavigator.gotoPlaylistMarkInCurrentPlaylist(chapter);
                  currentRate = RATE_PLAY;
                  lastPlayMark = chapter;
               } catch (Throwable e) { /* */ }
            }else {
               forceStartVideo = false;
               try {
                  discNavigator.startVideoAt(playList,chapter);
                  lastPlayList = playList;
                  lastPlayMark = chapter;
                  currentRate = RATE_PLAY;
               } catch (Throwable e) { /* */ }
            }
        }

        public void jumpPlayMark(int chapter){
            try {
                // Marks are zero-based and stay within the current playlist; currentRate returns
                // to play afterwards.
                discNavigator.gotoPlaylistMarkInCurrentPlaylist(chapter);
                currentRate = RATE_PLAY;
                lastPlayMark = chapter;
            } catch (Throwable e) { /* */ }
        }


        /**
         * Consumed by the next playVideo or playVideoAt, which reset it to 0. MARKER_RESUME (-1)
         * makes that call resume instead.
         */
        public void setStartPlayMark(int chapter) { startPlayMark = chapter; }
        public void setStartPlayMarkResume() { startPlayMark = MARKER_RESUME; }


        public void jumpNextMark(){
            try {
               // The navigator's chapter number is one-based, like the stored chapters, so used as
               // a zero-based mark index it lands on the following mark. In chapter 3 this jumps
               // to mark 3, the start of chapter 4.
               int chapter = discNavigatorGetChapterNumber();
               if (chapter<0) chapter=0;
               discNavigator.gotoPlaylistMarkInCurrentPlaylist(chapter);
               lastPlayMark = chapter;
               currentRate = RATE_PLAY;
            } catch (Throwable e) { /* */ }
        }


        public void jumpNextMark(int curPosition){
            try {
               int chapter = discNavigatorGetChapterNumber();
               // curPosition acts as a limit: with curPosition 5, chapter 5 or later stays put.
               if (chapter<curPosition){
                  discNavigator.gotoPlaylistMarkInCurrentPlaylist(chapter);
                  lastPlayMark = chapter;
                  currentRate = RATE_PLAY;
               }
            } catch (Throwable e) { /* */ }
        }


        public void jumpPrevMark(int curPosition) {
           // A limit below 1 is raised to 1. In chapter 3 with limit 1, the pre-decrement gives 2
           // and the target mark 1, the start of chapter 2; in chapter 1 nothing happens.
           if (curPosition<1) curPosition=1;

           try {
               int chapter = discNavigatorGetChapterNumber();
               if (chapter>curPosition) {
                  discNavigator.gotoPlaylistMarkInCurrentPlaylist(--chapter-1);
                  lastPlayMark = chapter-1;
                  currentRate = RATE_PLAY;
              }
           } catch (Throwable e) { /* */ }
        }


        public void jumpPrevMark(){
            jumpPrevMark(1);
        }


        // ---- Timer jump begin --------    
        public void playVideoAt(int playList){
           // The start mark is read and reset before use, so it applies to one start only.
           int s=startPlayMark;
           startPlayMark = 0;
           if (s==MARKER_RESUME) {
              resumeVideoAt(playList);
           } else 
           startVideoAt(playList,s); 
        }


        public void playVideo(int playList){
           int s=startPlayMark;
           startPlayMark = 0;
           if (s==MARKER_RESUME) {
              resumeVideoAt(playList);
           } else
           startVideo(playList,s); 
        }

   
        public void playVideoFrom(int playList, long mediaTime){
            // Seeks when the requested playlist is already running, is not 0 and no restart is
            // forced. Otherwise it starts that playlist at mark 0 from the given time, with
            // lastPlayMark taken from the chapter table minus 1.
            if (playList == getPlaylistID() && playList != 0 && !forceStartVideo) {
                 try {
                    discNavigator.gotoMediaTimeInCurrentPlaylist(mediaTime);
                    lastPlayMark = getChapterNumberByTime(playList,mediaTime)-1;
                    lastMediaTime=mediaTime;
                    currentRate = RATE_PLAY;
                 } catch (Throwable e) { /* */ }
            }else {
                forceStartVideo = false;
                try{
                    discNavigator.startVideoAt(playList,0,mediaTime);
                    updateLastPlayMark(playList);
                    lastPlayMark = getChapterNumberByTime(playList,mediaTime)-1;
                    lastMediaTime=mediaTime;
                    lastPlayList=playList;
                    currentRate = RATE_PLAY;
                } catch (Throwable e) { /* */ } 
            }
        }


        public boolean jumpTime(int seconds) {
          // The long cast comes before the multiply: 90 s gives 90,000,000,000 ns, which int
          // arithmetic would overflow.
          long mediaTime = (long)seconds*1000000000;
          boolean ok=true;
          try {
             int playList=discNavigator.getPlaylistId();
             // Restarts the current playlist at that time rather than seeking, and returns false
             // if anything throws.
             discNavigator.startVideoAt(playList,0,mediaTime);
             updateLastPlayMark(playList); 
             lastPlayMark = getChapterNumberByTime(playList,mediaTime)-1;
             lastMediaTime=mediaTime;
          } catch (Throwable e) { ok=false; /* */ }
          return ok;
        }


        public void setForceStartVideo() { forceStartVideo = true; }


        public boolean resumeVideoAt(int playList) {
           // The shifted stored time is kept in resumeTime, so resumeMedia can seek to the same
           // point later.
           resumeTime = getResumeTimeReg(playList);
           forceStartVideo = false;

           boolean ok=true;
           try {
               discNavigator.startVideoAt(playList,0,resumeTime);
               lastPlayMark = getChapterNumberByTime(playList,resumeTime)-1;
               lastMediaTime=resumeTime;
               lastPlayList=playList;
               updateLastPlayMark(playList);
           } catch (Throwable e) { ok=false; /* */ }
           return ok;
        }

        
       public long getResumeTimeReg(int playList) {
          // first check if resume time exists
          long tmpResumeTime1 = readDataLong(S_RESUME+playList);
          if (tmpResumeTime1 > RESUME_DELAY) tmpResumeTime1-=RESUME_DELAY; // resume one second earlier
          else tmpResumeTime1 = 0l;
          return tmpResumeTime1;
       } 


       public void resetResumeTime(int playList) {
           // Zeroing both makes canResume false and makes the stored chapter read as 0.
           saveResumeTime(playList,0);
           saveChapter(playList,0); 
       }


       public void resumeMedia() {
           // Seeks only inside the playlist already playing; a resumeTime of 0 does nothing.
           if (resumeTime>0) {
              try{
                 discNavigator.gotoMediaTimeInCurrentPlaylist(resumeTime);
                 lastPlayMark = getChapterNumberByTime(getPlaylistID(),resumeTime)-1;
                 lastMediaTime=resumeTime;
              } catch (Throwable e) { /* */ }
           } 
        }//resumeMedia


        public int getResumePlaylist() {
           return resumePlayList;
        }


        public void setResumePlaylist(int playList) {
           resumePlayList = playList;
           // A value of -1 leaves the previous resumeTime in place.
           if (playList>-1)
              resumeTime = getResumeTimeReg(playList);
        }


        public boolean canResume(int playList) {
           return getResumeTimeReg(playList) > 0;
        }


    public float getPlaybackRate(){
        // Reports 1 when the navigator cannot answer.
        float res=1;
        try {
           res = discNavigator.getPlaybackRate();
        } catch (Throwable e) { /* */ }
        return res;
    } // getPlaybackRate


    public float setPlaybackRate(float rate){
        float res=1;
        // Rate changes are serialised on the navigator object. The navigator's returned rate is
        // passed back, or 1 on failure.
        synchronized (discNavigator) {
        try{
            res = discNavigator.setPlaybackRate(rate);
        } catch (Throwable e) { /* */ }
        }//sync
        return res;
    } // setPlaybackRate


    public void pauseMovie(){
            setPlaybackRate(0);
            // Records the request whatever rate the navigator accepted.
            currentRate = RATE_PAUSE; 
        
    } // pauseMovie

    public void playMovie(){
        setPlaybackRate(1);
        currentRate = RATE_PLAY; 
    } // playMovie
        
        
    public void playPause(){
            // Compares with exactly 1.0f. Any other rate, such as 2.0 fast forward or 0 pause,
            // leads to playMovie.
            if (getPlaybackRate()==1) 
                pauseMovie();
            else 
                playMovie();
        }

        
        private int getRateIndex(float f){
            // Compares hundredths with the sign dropped. 2.0 gives 1, 7.5 gives 2, 150.0 gives 7;
            // speeds between 1.0 and 2.0 give 1, speeds from 0.05 up to 1.0 give 0, and below 0.05
            // (paused) give -1.
            f = abs(f);
            for (int i=MAX_RATE; i>0;i--)
                if (round(f*100)>=round(rewindRates[i]*100))
                    return i;
            if (round(f*100)>100)
               return 1;
            if  (round(f*100)<5)
                return -1;
            return 0;
        }

        public void fastForward(){
            float f=0, newRate;
            try {
               f = discNavigator.getPlaybackRate();
               int i=getRateIndex(f);
               // From normal play or pause (step 0 or -1), this starts 2x forward.
               if (i<=0) { 
                   setPlaybackRate(rewindRates[1]);
                   return;
               } else {
                   // Forward speeds climb one step, for example 2x to 5x up to the 120x cap, while
                   // reverse speeds slow one step, -5x to -2x. Reaching step 0 yields +1.0, so
                   // leaving reverse ends in normal play.
                   i = f>0?i+1:i-1;
                   i = i<0?0:i;
                   i = i>MAX_RATE?MAX_RATE:i;
                   if (f>0 || i==0) newRate=rewindRates[i];
                   else newRate=-rewindRates[i];
                   setPlaybackRate(newRate);
               }
            }catch (Throwable e) { /* */ } 

        }

        public void rewind(){
            float f=0, newRate;
            try {
               f = discNavigator.getPlaybackRate();
               int i=getRateIndex(f);
               // Mirror of fastForward: from normal play or pause it starts -2x. Reverse speeds
               // grow one step toward -120x, and forward speeds slow one step, 5x to 2x to normal
               // 1x.
               if (i<=0) { 
                    setPlaybackRate(-rewindRates[1]);
                    return;
               }
               else {
                  i = f>0?i-1:i+1;
                  i = i<0?0:i;
                  i = i>MAX_RATE?MAX_RATE:i;
                  if (f>0 || i==0) newRate=rewindRates[i];
                  else newRate=-rewindRates[i];
                  setPlaybackRate(newRate);
               }
            } catch (Throwable e) { /* */ }

        }

        public boolean isFastForward() {
            float rate = getPlaybackRate();
            // The thresholds allow for float rounding: above 1.001 counts as fast forward and
            // below -0.001 as rewind.
            return  rate>1.001;
        }
        
        public boolean isRewind() {
            float rate = getPlaybackRate();
            return rate<-0.001;
        }
        
        public boolean isPaused() {
            // Rounding to hundredths makes rates within 0.005 of 0 count as paused, and within
            // 0.005 of 1 as playing.
            return round(getPlaybackRate()*100)==0;

        }
        
        public boolean isPlaying() {
            return round(getPlaybackRate()*100)==100; 
        }
        
        public boolean isPlayed() {
            return isPlaying(); 
        }


    public boolean canDiscResume() {
        // Reflects the file as found at construction and is not refreshed by later saves.
        return resumeAvailable;
    }


    public boolean resumeDisc() { 
        //did we have anything in storage, if not we can't resume

        if (!propsReaded) loadDataFromStorage();
        // Order matters: streams are restored before playback, and handler and assembly states are
        // set before the segment is activated. False is returned as soon as a check or step fails,
        // and steps already done are not undone.
        if (!propsReaded) return false;

        //initialize sound feedback mode
        initSFX();

        //restore audio and subtitle streams
        restoreStreams();

        // get resume informations
        int tmpPlaylist = propManager.getDataInt(S_PLAYLIST,-1);
        strLastSegment = readData(S_SEGMENT);
        strLastAssembly = readData(S_ASSEMBLY);
        strLastFeature = readData(S_FEATURE);

        // check if data is valid!
        if ((tmpPlaylist < 0) || (strLastSegment.length()==0)) {
           return false;
        } // data is invalid!


        // the stored segment must exist in the show
        try {
           if (show.getSegment(strLastSegment)==null) {
              return false;
           }
        }
        catch (Throwable e) { return false; }


        // restore the stored handler states
        String sHandlerName = "";
        String sHandlerState = "";
        

        // The count comes from the handlers key written by saveStorage. Entries with an empty name
        // or state are skipped.
        int hs = readDataInt(S_HANDLERS);
        for (int hi=0;hi<hs;hi++) {
           sHandlerName = readData(S_HANDLER+hi);
           sHandlerState = readData(S_HANDSTATE+hi);
           if (sHandlerName.length()>0 && sHandlerState.length()>0) activateButton(sHandlerName, sHandlerState);
        } // read all handlers for the segment stored in properties variable
        

        try {
           if ((strLastAssembly.length()>0) && (strLastFeature.length()>0)) {
              // A stored name that is not an Assembly makes the cast throw, which ends the resume
              // with false.
              Assembly  assembly = (Assembly )show.getFeature(strLastAssembly);
              if (assembly!=null) {
                 Feature feature = show.getFeature(strLastFeature);
                 if (feature!=null) assembly.setCurrentFeature(feature);
              } // assembly has curFeature
           } // we have stored assembly and curfeature
        } catch (Throwable e) { return false; }


        // Enabled before playback starts, so a later saveStorage writes menu state even if
        // resumeVideoAt fails below.
        allowSaveState(true); // enable saving of the menu state


        // start the video at the stored resume time
        if (!resumeVideoAt(tmpPlaylist)) return false;
         

        // By now resumeVideoAt has started the video; the result depends only on the stored
        // segment being activated.
        return activateSegment(strLastSegment);
   }


       // -------- main reader for storage of properties -----------

       public String readData(String name) {
            // The read helpers swallow any storage failure and return their starting value: an
            // empty string, 0, 0.0, false, or the given default.
            String value = "";
            try { value = propManager.getData(name); }
            catch (Throwable e) { /* */ }
            return value;
       }


       public int readDataInt(String name) {
            int value = 0;
            try { value = propManager.getDataInt(name,0); }
            catch (Throwable e) { /* */ }
            return value;
       }


       public long readDataLong(String name) {
            long value = 0l;
            try { value = propManager.getDataLong(name,0l); }
            catch (Throwable e) { /* */ }
            return value;
       }


       public float readDataFloat(String name) {
            float value = 0f;
            try { value = propManager.getDataFloat(name,0f); }
            catch (Throwable e) { /* */ }
            return value;
       }


       public boolean readDataBoolean(String name) {
            boolean value = false;
            try { value = propManager.getDataBoolean(name,false); }
            catch (Throwable e) { /* */ }
            return value;
       }


       public String readData(String name, String defValue) {
            // Unlike readData(name), an empty stored string also yields the default here.
            String value = defValue;
            try { 
               value = propManager.getData(name); 
               if (value.length()==0) value = defValue; 
            }
            catch (Throwable e) { value = defValue; }
            return value;
       }


       public int readDataInt(String name, int defValue) {
            int value = defValue;
            try { value = propManager.getDataInt(name,defValue); }
            catch (Throwable e) { /* */ }
            return value;
       }


       public long readDataLong(String name, long defValue) {
            long value = defValue;
            try { value = propManager.getDataLong(name,defValue); }
            catch (Throwable e) { /* */ }
            return value;
       }


       public float readDataFloat(String name, float defValue) {
            float value = defValue;
            try { value = propManager.getDataFloat(name,defValue); }
            catch (Throwable e) { /* */ }
            return value;
       }


       public boolean readDataBoolean(String name, boolean defValue) {
            boolean value = defValue;
            try { value = propManager.getDataBoolean(name,defValue); }
            catch (Throwable e) { /* */ }
            return value;
       }


       public void storeData(String name, String value) {
            // The store helpers pass the value to propManager and ignore failures; saveStorage is
            // where writeFile is called.
            try { propManager.setData(name,value); }
            catch (Throwable e) { /* */ }
       }


       public void storeData(String name, int value) {
            try { propManager.setData(name,value); }
            catch (Throwable e) { /* */ }
       }


       public void storeData(String name, long value) {
            try { propManager.setData(name,value); }
            catch (Throwable e) { /* */ }
       }


       public void storeData(String name, float value) {
            try { propManager.setData(name,value); }
            catch (Throwable e) { /* */ }
       }


       public void storeData(String name, boolean value) {
            try { propManager.setData(name,value); }
            catch (Throwable e) { /* */ }
       }

   // -------------------------------------------------------------


   
        // ---------------------------------------------------------------
        // collects the names and current states of all visual RC handlers
        // of the segment so they can be saved later
        // ---------------------------------------------------------------

        public void storeRCHandlers(Segment sgmt) {
            try {                   
                                RCHandler[] handlerBacket = sgmt.getRCHandlers();
                                VisualRCHandler vRCH = null;
                                // Earlier pairs are cleared first, so only this segment's handlers
                                // remain.
                                propHandlers.clear();
                                for(int i=0,j=0;i < handlerBacket.length;i++) {
                                    if (handlerBacket[i] instanceof VisualRCHandler) {
                                            vRCH  = (VisualRCHandler)handlerBacket[i];
                                            int itmp = vRCH.getState();
                                            // Only visual handlers with a valid state index, a
                                            // name and a state name are kept. j counts kept
                                            // entries, so keys stay contiguous from 0: if the
                                            // first of three is skipped, the other two become
                                            // handler_0 and handler_1.
                                            if (itmp <0) continue;
                                            String sTmp = vRCH.getName();
                                            if (sTmp == null) continue;
                                            sTmp = vRCH.getStateName(itmp );
                                            if (sTmp==null) continue;
                                            propHandlers.setProperty(S_HANDLER+j, vRCH.getName());
                                            propHandlers.setProperty(S_HANDSTATE+j, sTmp);
                                            j = j+1;



                                    }/* if (handlers instanceOf VisualRCHandler)*/ 
                                }
 
            } catch (Throwable e) { /* */ }                
    }


    public void allowSaveState(boolean bAllow) { 
            FAllowSaveState = bAllow; 
}




    // ------------------ save/load resume information -------------------------------


      public void saveStorage() {
         //since we don't know the player state anymore save also the streams
        try {
              // Media state, streams included, is saved on every call whether or not menu state is
              // allowed.
              saveMediaState(true);
        } catch (Throwable e) { /* */ }
         
        if (!FAllowSaveState) { 
                 try {
               propManager.writeFile();
                 } catch (Throwable e) { /* */ }
                 return; 
        } // we don't save the menu state
        
        try {
                storeData(S_SEGMENT,strLastSegment);
                storeData(S_ASSEMBLY,strLastAssembly);
                storeData(S_FEATURE,strLastFeature);
                int ps,i;
                // propHandlers holds one name and one state per handler, so half its size is the
                // handler count; four entries mean two handlers.
                ps = propHandlers.size()/2;
                storeData(S_HANDLERS,ps);
                for (i=0;i < ps; i++) { 
                       String s = propHandlers.getProperty(S_HANDLER+i);
                       storeData(S_HANDLER+i, s);
                       s = propHandlers.getProperty(S_HANDSTATE+i);
                       storeData(S_HANDSTATE+i, s);
                } /* fore */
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
           // readFile's result decides success, and an exception counts as no stored data.
           tmp_result = propManager.readFile();
        } catch (Throwable e) { /* */ }
        return tmp_result;
    }


    // try to load properties from disk
    
    public boolean loadDataFromStorage() {
        propsReaded = loadStorage();
        return propsReaded;
    }


    // try to load properties from disk and restore the streams
    
    public boolean restoreDataFromStorage() {
        propsReaded = loadStorage();
        // Streams for playlists 2 to 12 are reapplied only when the file was read.
        if (propsReaded) restoreStreams();
        return propsReaded;
    }


    /**
     * Checks the main properties file under the persistent root.
     */
    public boolean hasDataInStorage() { return fileExists(propertyPath); }


    public boolean fileExists(String sFilePath) {

        boolean tmp_result = false;
        pttt file = null;
        try {
            // The persistent-root property is prepended to the relative path, and any exception
            // makes the answer false.
            file = new pttt(System.getProperty("dvb.persistent.root")+sFilePath);
            if (file.exists()) tmp_result=true;
        }catch (Throwable e) { /* */ }
        return tmp_result;
    } // fileExists


    //---------------------------------------------------------------
    
    
    private void checkBookmarksExists(int playList) {
      // Creates an empty helper on first use. Playlists above 12 throw here, which the caller's
      // catch handles.
      if (bookmarks[playList]==null)
        bookmarks[playList]=new BookMarkHelper(propertyPath+BM_POSTFIX+playList);
    }

    public int currentBookmarkNumber(int playList){
       int res=0;
       try {
         checkBookmarksExists(playList);
         // One-based position: helper index 0 gives 1, and a negative index gives 0.
         res=bookmarks[playList].currentIdx()+1;
       } catch (Throwable e) { /* */ }
       return res;
    }

    public boolean isFirstBookmark(int playList){
       boolean res=true;
       try {
         checkBookmarksExists(playList);
         res = bookmarks[playList].currentIdx()<=0;
       } catch (Throwable e) { /* */ }

       return res;
    } 

    public boolean isLastBookmark(int playList) {
       boolean res=true;
       try {
         checkBookmarksExists(playList);
         int currentIdx = bookmarks[playList].currentIdx();
         // A negative index counts as last as well, so with no current bookmark both the first and
         // last checks answer true, as errors do.
         res = currentIdx<0 || currentIdx==bookmarks[playList].count()-1;
       } catch (Throwable e) { /* */ }
       return res;
    }


    public long currentBookmarkTime(int playList){
       // -1 means no time, which jumpBookmark checks for.
       long res=-1;
       try {
          checkBookmarksExists(playList);
          res =  bookmarks[playList].currentTime();
       } catch (Throwable e) { /* */ }
       return res;
    }



    public String currentBookmarkText(int playList){
       String res="";
       try {
         checkBookmarksExists(playList);
         // The time is shown as hh:mm:ss through time2str.
         res = time2str(bookmarks[playList].currentTime());
       } catch (Throwable e) { /* */ }
       return res;
    }



    public void nextBookmark(int playList){
       try {
         checkBookmarksExists(playList);
         bookmarks[playList].nextCurrent();
       } catch (Throwable e) { /* */ }
    }

    public void prevBookmark(int playList){
       try {
         checkBookmarksExists(playList);
         bookmarks[playList].prevCurrent();
       } catch (Throwable e) { /* */ }
    }


    public void firstBookmark(int playList){
       try {
         checkBookmarksExists(playList);
         bookmarks[playList].firstCurrent();
       } catch (Throwable e) { /* */ }
    }


    public void lastBookmark(int playList){
       try {
         checkBookmarksExists(playList);
         bookmarks[playList].lastCurrent();
       } catch (Throwable e) { /* */ }
    }

 
    public long getBookmarkTime(int playList,int idx){
       long res=-1;
       try {
         checkBookmarksExists(playList);
         // Callers pass a one-based number, while the helper is indexed from 0.
         res = bookmarks[playList].getTime(idx-1);
       } catch (Throwable e) { /* */ }
       return res;
    }


    public String getBookmarkText(int playList,int idx){
       String res="";
       try {
         checkBookmarksExists(playList);
         res = time2str(bookmarks[playList].getTime(idx-1));
       } catch (Throwable e) { /* */ }
       return res;
    }


    public int getBookmarksCount(int playList) {
       int res=0;
       try {
         checkBookmarksExists(playList);
         res = bookmarks[playList].count();
       } catch (Throwable e) { /* */ }
    return res;
    }   



    public void addBookmark(int playList,long time) {
       try {
         checkBookmarksExists(playList);
         // Each change is written straight to that playlist's bookmark file.
         bookmarks[playList].add(time);
         bookmarks[playList].writeFile();
       } catch (Throwable e) { /* */ }
    }  

    public void addBookmark(){
       try {
          // Uses the playing playlist and time. When getPlaylistID gives -1, the index error is
          // swallowed and nothing is added.
          addBookmark(getPlaylistID(),getMediaTime());
       } catch (Throwable e) { /* */ }
    }


    public void deleteBookmark(int playList, long time) {
       try {
         checkBookmarksExists(playList);
         bookmarks[playList].delete(time);
         bookmarks[playList].writeFile();
       } catch (Throwable e) { /* */ }
    }
 
    public void deleteBookmark(int playList) {
       try {
          // Deletes the bookmark at the current position; when there is none, -1 is passed as the
          // time.
          deleteBookmark(playList,currentBookmarkTime(playList));
       } catch (Throwable e) { /* */ }
    }

    public void deleteBookmark() {
       try {
         deleteBookmark(getPlaylistID());
       } catch (Throwable e) { /* */ }
    }
    
    public void removeAllBookmarks(int playList) {
       try {
         // No helper is created first, so for a playlist without one the null access is caught and
         // nothing happens.
         bookmarks[playList].removeAll();
         bookmarks[playList].writeFile();
       } catch (Throwable e) { /* */ }
    }


    public void jumpBookmark(int playList) {
       try {
          long t=currentBookmarkTime(playList);
          // Only a non-negative time is played, through playVideoFrom, which seeks or restarts as
          // needed.
          if (t>-1) playVideoFrom(playList,t);
       } catch (Throwable e) { /* */ }
    }


    public Iterator bookmarkIterator(int playList) {
       Iterator it=null;
       try {
          checkBookmarksExists(playList);
          // null when the helper cannot be reached.
          it=bookmarks[playList].iterator();
       } catch (Throwable e) { /* */ }
       return it;
    }

   //----------------------------------------------------------------------------
   // in this local portion is all needed to manage the General purpose registers
   //----------------------------------------------------------------------------
   public void setGPR(int gpr_reg, int value) {
        // Write failures are ignored, and getGPR reads 0 on failure.
        try { registers.setGPR(gpr_reg, value); } 
        catch (Throwable e) { /* */ }
   } // setGPR


   public int getGPR(int gpr_reg) {
        try { return registers.getGPR(gpr_reg); } 
        catch (Throwable e) { /* */ }
        return 0;
   } // getGPR


   public void clearGPR() {
        try {
                // Registers 1 to 4000 are zeroed, and those above 4000 keep their values. An
                // exception stops the loop at that register.
                for (int i = 1; i < 4001; i++) { registers.setGPR(i, 0); }
        } catch (Throwable e) { /* */ }
   } // clearGPR


   // -------------------------------------------------------------------------
   // in this local portion is all needed to read the Player Status Registers
   // -------------------------------------------------------------------------
   public int getPSR(int psr_reg) {
        try {
           return registers.getPSR(psr_reg);
        } catch (Throwable e) { /* */ } 
        return 0;
   } // getPSR


   public void logPSR() {

           showLog("==> logPSR");
           try {
                // Each PSR from 1 to 31 is logged. A register the player rejects logs its
                // exception, and a missing register class ends the dump.
                for (int i = 1; i < 32; i++) { try {showLog("--- PSR [" + i + "] = " + registers.getPSR(i)); } catch (IllegalArgumentException e2) { showLog("--- PSR [" + i + "] = " + e2); } }
           }catch (NoClassDefFoundError e) { showLog("EXCEPTION: logPSR: " + e); e.printStackTrace(); } 
           showLog("<== logPSR done");
   } // logPSR


   public boolean isTopMenuPressed () {
        return topMenuPressed;
   }


   public void initGetTopMenu () {
       // The top menu counts as pressed only when GPR 4005 holds exactly 5.
       topMenuPressed = (getGPR(GPR_TOP_MENU)==MARKER_TOP_MENU);
   }



   // ---------------------------------------------------------------------------------
   // SFX
   // ---------------------------------------------------------------------------------

    public void playSFX(String song) {
        // Sound effects play only while enabled, and failures are ignored.
        if (isSFX_ON) {
           try { 
              discNavigator.playSound(song);
           } catch (Throwable e) { /* */ }
        }
    }


    public void setSoundState(boolean isSFX_ON) {
        this.isSFX_ON = isSFX_ON;
        if (isSFX_ON) {
            // Both the GPR and storage get 0 for on and 5 for off.
            setGPR(GPR_SFX, MARKER_ON);
            storeData(S_MODESFX, MARKER_ON);
        } else {
            setGPR(GPR_SFX, MARKER_OFF);
            storeData(S_MODESFX, MARKER_OFF);
        }
    }


    public void initSFX() {
        // With no stored mode (-1) the current setting stays; any stored value other than 5 means
        // on.
        int mode = propManager.getDataInt(S_MODESFX,-1);
        if (mode>=0) isSFX_ON = mode!=MARKER_OFF;
    }


    public boolean isSFXon() { return isSFX_ON; }

    public boolean isSFXoff() { return !isSFX_ON; }


   // ---------------------------------------------------------------------------------
   // playback information
   // ---------------------------------------------------------------------------------

    public int getPlaylistID() {
        int res = -1;
        try { res = discNavigator.getPlaylistId(); }
        catch (Throwable e) { /* */ }
        // Gives -1 on failure and for ids above MAX_BDID.
        if (res > MAX_BDID) res = -1;
        return res;
    }


    public long getMediaTime() {
        long res = 0;
        try { res = discNavigator.getMediaTime(); }
        catch (Throwable e) { /* */ }
        // Negative times are reported as 0 ns.
        if (res < 0) res = 0;
        return res;
    }


    public long getMediaTimeInSeconds() {
        return getMediaTime()/1000000000L;
    }


    public long getDuration() {
        // Starts from one second, so a failed query still gives a positive value, and anything
        // below 1 ns is raised to 1.
        duration = 1000000000L;
        try { duration = discNavigator.getDuration().getNanoseconds(); }
        catch (Throwable e) { /* */ }
        if (duration < 1) duration = 1;
        return duration;
    }


    public long getDurationInSeconds() {
        // Whole seconds, truncated: 1,999,999,999 ns gives 1.
        return getDuration()/1000000000L;
    }


    public boolean isPlaylist(int playList) {
        return playList == getPlaylistID();
    }


    public int getAudioID(int playList) {
        return getAudioID(playList,false);
    }


    public int getAudioID(int playList, boolean sync) {
        int audio = 1;
        try {
            // Reads the playlist's registered audio stream. With sync, when that playlist is
            // playing and the player reports another stream above 0, the player's stream wins and
            // is registered and stored by selectAudioStream; out-of-range results become 1.
            audio = discNavigator.getAudioStreamId(playList);
            if (sync && playList == getPlaylistID()) {
                int currentAudio = getCurrentAudioID();
                if (currentAudio != audio && currentAudio > 0) {
                    audio = currentAudio;
                    selectAudioStream(playList,currentAudio,false);
                }
            }
        } catch (Throwable e) { /* */ }
        if (audio<0 || audio > MASK_AUDIO) audio = 1;
        return audio;
    }


    public int getCurrentAudioID() {
        int audio = 1;
        try { audio = discNavigator.getCurrentAudioStreamIdFromPSR(); }
        catch (Throwable e) { /* */ }
        if (audio<0 || audio > MASK_AUDIO) audio = 1;
        return audio;
    }


    public int getSubID(int playList) {
        return getSubID(playList,false);
    }


    public int getSubID(int playList, boolean sync) {
        int subNo = 0;
        // Gives 0 when subtitles are marked off for the playlist, and the stream number otherwise.
        if (getSubState(playList,sync)) subNo = getSubNumber(playList,sync);
        return subNo;
    }


    public int getSubNumber(int playList) {
        return getSubNumber(playList,false);
    }


    public int getSubNumber(int playList, boolean sync) {
        if (playList > MAX_BDID) playList = MAX_BDID;
        int subNo = 0;
        try {
            subNo = discNavigator.getSubtitleStreamId(playList);
            // With sync on the playing playlist, the live stream and display flag replace and
            // persist the registered ones. Out-of-range results become 0.
            if (sync && playList == getPlaylistID()) {
                int currentSubNumber = getCurrentSubNumber();
                if (currentSubNumber != subNo) {
                    subNo = currentSubNumber;
                    selectSubtitleStream(playList,currentSubNumber,getCurrentSubState(),false);
                }
            }
        } catch (Throwable e) { /* */ }
        if (subNo<0 || subNo > MASK_AUDIO) subNo = 0;
        return subNo;
    }


    public boolean getSubState(int playList) {
        return getSubState(playList,false);
    }


    public boolean getSubState(int playList, boolean sync) {
        if (playList > MAX_BDID) playList = MAX_BDID;
        // Only with sync, and only for the playing playlist, is the cached flag refreshed from the
        // player. Otherwise the value last set by a select or restore call is returned, or false
        // if there was none.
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
            if (subNo<0 || subNo > MASK_AUDIO) subNo = 0;
        } catch (Throwable e) { /* */ }
        return subNo;
    }


    public boolean getCurrentSubState() {
        boolean res = false;
        // false if the navigator cannot answer.
        try { res = discNavigator.isSubtitlesOnFromPSR(); }
        catch (Throwable e) { /* */ }
        return res;
    }


    // chapter of the playlist if it is playing: -2 if another playlist plays, -3 on error
    public int getChapterCurPL(int playList) {
        int chapter;
        try {
            if (discNavigator.getPlaylistId() == playList) {
                // isMenu returns false, so the live chapter is used here.
                if (isMenu()) chapter = getChapter(playList,true);
                else chapter = discNavigatorGetChapterNumber();
            } else chapter = -2;
        } catch (Throwable e) { chapter = -3; }
        return chapter;
    }


    public int getChapter(int playList, boolean fromStorage) {
        int chapter = 0;
        try {
            int currentPlayList = discNavigator.getPlaylistId();
            // The live chapter is used when the caller did not ask for storage and the playlist is
            // playing. Storage is read when asked for, when another playlist plays, or when the
            // live value exceeds 9999; a navigator failure gives 0, and results outside 0..8191
            // become 0.
            if (!fromStorage && currentPlayList == playList) chapter = discNavigatorGetChapterNumber();
            if (chapter > 9999 || fromStorage || currentPlayList != playList) chapter = readDataInt(S_CHAPTER+playList);
        } catch (Throwable e) { /* */ }
        if (chapter<0 || chapter > MAX_CHAPTERS) chapter = 0;
        return chapter;
    }


    public int getChapter(int playList) {
        return getChapter(playList,false);
    }


    public int getCurrentChapter() {
        int chapter = 0;
        if (isMenu()) return getChapter(getPlaylistID(),true);
        try { chapter = discNavigatorGetChapterNumber(); }
        catch (Throwable e) { /* */ }
        if (chapter<0 || chapter > MAX_CHAPTERS) chapter = 0;
        return chapter;
    }


    public void selectTitle(int title) {
        try {
            String s;
            for (s = Integer.toHexString(title); s.length() < 4; s = "0" + s) {}
            discNavigator.selectTitle("bd://" + s);
        } catch (Throwable e) { /* */ }
    }


   // ---------------------------------------------------------------------------------
   // video scaling and PIP
   // ---------------------------------------------------------------------------------

    private void setVideoSize(int srcX, int srcY, int srcW, int srcH, int dstX, int dstY, int dstW, int dstH) {
        try {
            Rectangle src = new Rectangle(srcX,srcY,srcW,srcH);
            Rectangle dst = new Rectangle(dstX,dstY,dstW,dstH);
            discNavigator.setVideoSize(src,dst);
        } catch (Throwable e) { /* */ }
    }


    public void scaleVideoSize(int srcX, int srcY, int scaleSourceWidth, int scaleSourceHeight, int dstX, int dstY, int dstW,
            int dstH) {
        // The source size is remembered only on the first call, so scaleBack restores the size in
        // effect before scaling began, even after several scale calls.
        if (!scaleON) {
            this.scaleSourceWidth = scaleSourceWidth;
            this.scaleSourceHeight = scaleSourceHeight;
        }
        scaleON = true;
        setVideoSize(srcX,srcY,scaleSourceWidth,scaleSourceHeight,dstX,dstY,dstW,dstH);
    }


    public void scaleBack() {
        scaleON = false;
        // Source and destination are the same full rectangle from the origin, so the video returns
        // to unscaled.
        setVideoSize(0,0,scaleSourceWidth,scaleSourceHeight,0,0,scaleSourceWidth,scaleSourceHeight);
    }


    public void scaleFullToHalf(int x, int y) {
        // Each preset is ignored while the video is already scaled. The full-HD presets shrink
        // 1920x1080 to 960x540 or 480x270 at x,y, and the UHD presets shrink 3840x2160 to
        // 1920x1080 or 960x540.
        if (scaleON) return;
        scaleVideoSize(0,0,1920,1080,x,y,960,540);
    }


    public void scaleFullToQuarter(int x, int y) {
        if (scaleON) return;
        scaleVideoSize(0,0,1920,1080,x,y,480,270);
    }


    public void scaleUHDToHalf(int x, int y) {
        if (scaleON) return;
        scaleVideoSize(0,0,3840,2160,x,y,1920,1080);
    }


    public void scaleUHDToQuarter(int x, int y) {
        if (scaleON) return;
        scaleVideoSize(0,0,3840,2160,x,y,960,540);
    }


    public void setPIP(boolean show) {
        try { discNavigator.showSecondaryVideo(show); }
        catch (Throwable e) { /* */ }
    }


    public void setPIPFullScreen(boolean fullScreen) {
        try { discNavigator.enableFullScreenForSecondaryVideo(fullScreen); }
        catch (Throwable e) { /* */ }
    }


    public void selectSecondaryVideo(int stream) {
        try { discNavigator.selectSecondaryVideoStream(stream); }
        catch (Throwable e) { /* */ }
    }


    public void selectSecondaryAudio(int stream) {
        try { discNavigator.selectSecondaryAudioStream(stream); }
        catch (Throwable e) { /* */ }
    }


    // PSR 14 holds the secondary audio/video stream state
    public int getSecondaryAudio() { return getPSR(14) & 0xff; }

    /**
     * Unsigned shifts keep bit 31 from sign-extending. 0xC0000302 gives secondary audio 2,
     * secondary video 3, scale 0, PIP audio on and PIP on.
     */
    public int getSecondaryVideo() { return getPSR(14) >>> 8 & 0xff; }

    public int getSecondaryScale() { return getPSR(14) >>> 24 & 0xf; }

    public boolean isPIPAudioOn() { return (getPSR(14) >>> 30 & 1) != 0; }

    public boolean isPIPAudioOff() { return (getPSR(14) >>> 30 & 1) == 0; }

    public boolean isPIPon() { return (getPSR(14) >>> 31 & 1) != 0; }

    public boolean isPIPoff() { return (getPSR(14) >>> 31 & 1) == 0; }

    /**
     * Scale 15 counts as full screen and 0 as not; any other scale value makes both checks false.
     */
    public boolean isPIPFSon() { return getSecondaryScale() == 15; }

    public boolean isPIPFSoff() { return getSecondaryScale() == 0; }


   // ---------------------------------------------------------------------------------
   // ticks
   // ---------------------------------------------------------------------------------

    public void resetTicks() {
        try {
            // tickSeconds is cleared before the director call, so it resets even if the director
            // fails.
            tickSeconds = 0;
            director.resetTicks();
        } catch (Throwable e) { /* */ }
    }


    public void incrementTicks() {
        try { director.incrementTicks(); }
        catch (Throwable e) { /* */ }
    }


    public void incrementSecond() { tickSeconds++; }


public int GetChapterNumberByTime(int playList,long time)
{
	// Capitalised alias of getChapterNumberByTime.
	return getChapterNumberByTime(playList,time);
}


public void stopMovie()
{
	// Leaves the movie by selecting disc title 2 through selectTitle.
	selectTitle(2);
}

  
public int getChapterNumberByTime(int playList,long time)
{
	// One-based chapter from fixed start times, in the same nanosecond media time the callers
	// pass, for playlists 4 to 10. Playlist 4 at 600,000,000,000 ns is not below 547,590,000,000
	// but is below 1,171,590,000,000, so it is chapter 2; other playlists give 1.
	switch(playList)
	{
		case 4:
		if (time <547590000000L)
			return 1;
		if (time <1171590000000L)
			return 2;
		if (time <1784590000000L)
			return 3;
		if (time <2282590000000L)
			return 4;
		if (time <2902590000000L)
			return 5;
		if (time <3539590000000L)
			return 6;
		if (time <4139590000000L)
			return 7;
		if (time <4670590000000L)
			return 8;
		if (time <5260590000000L)
			return 9;
		if (time <5787590000000L)
			return 10;
		if (time <6417590000000L)
			return 11;
		if (time <6997590000000L)
			return 12;
		return 13;
		// Playlist 5 has twelve chapters, so a time at or past the last boundary gives 12.
		case 5:
		if (time <262394200000L)
			return 1;
		if (time <617999455556L)
			return 2;
		if (time <915171333333L)
			return 3;
		if (time <1258305788889L)
			return 4;
		if (time <1557146000000L)
			return 5;
		if (time <1860157033333L)
			return 6;
		if (time <2123795411111L)
			return 7;
		if (time <2488701622222L)
			return 8;
		if (time <2798469411111L)
			return 9;
		if (time <3030326033333L)
			return 10;
		if (time <3380175533333L)
			return 11;
		return 12;
		// Playlists 6 to 10 each split into two chapters at a single boundary.
		case 6:
		if (time <864620833333L)
			return 1;
		return 2;
		case 7:
		if (time <778576533333L)
			return 1;
		return 2;
		case 8:
		if (time <859866077778L)
			return 1;
		return 2;
		case 9:
		if (time <234340000000L)
			return 1;
		return 2;
		case 10:
		if (time <73048333333L)
			return 1;
		return 2;
		default:
			return 1;
	}
}

  
    private int discNavigatorGetChapterNumber() {
        return discNavigator.getChapterNumber();
    }


   /**
    * Relative path of the main properties file, set in the constructor; bookmark files append
    * .bmk.N to it.
    */
   private String propertyPath;

   public boolean suppressLog = false;


   public boolean firstMenuStart = true;


  /**
  * Types of the queued media events
  */
   public static final int CALL_START_MENU = 1;
   /**
    * Event kinds 1 to 4, stored in QueueItem.type and dispatched by proceedActionQueue.
    */
   public static final int CALL_START = CALL_START_MENU + 1;
   public static final int CALL_END = CALL_START_MENU + 2;
   public static final int CALL_MARK = CALL_START_MENU + 3;


   /**
    * FIFO of pending player events, touched only inside methods synchronized on this object.
    */
   private ArrayList callQueue = new ArrayList();




   public static final int USE_STORAGE=1;





// TIME FUNCTIONS

        public float abs(float x) { return StrictMath.abs(x); }
        public double abs(double x) { return StrictMath.abs(x); }
        public int abs(int x) { return StrictMath.abs(x); }
        public long abs(long x) { return StrictMath.abs(x); }


        public int round(float nuval) { return StrictMath.round(nuval); }
        public long round(double nuval) {return StrictMath.round(nuval); }


        /**
         * Rounds a uniform value in [0, range), so results run from 0 to range, with both ends
         * half as likely as the values between.
         */
        public int random(int range) { return StrictMath.round((float)(StrictMath.random()*range)); }


        public String time2str(long nanoseconds) {
           // Rounds to whole seconds and pads each part to two digits: 3,725,600,000,000 ns rounds
           // to 3726 s and gives 01:02:06. Negative times show 00:00:00, and hours above 99 take
           // three digits.
           if (nanoseconds < 0) nanoseconds = 0;
           long t = round(nanoseconds/1000000000d);//seconds
           long h = t/3600;
           t = t - h*3600;
           long m = t/60;
           long s = t - m*60;
           String res = "";
           if (h<10) res += "0";
           res += h + ":";
           if (m<10) res += "0";
           res += m + ":";
           if (s<10) res += "0";
           res += s;
           return res;
        }

        // position and scale support

        public void moveXY(String strName, int dx, int dy) {
            try {
                // Works on the translation model strName.trm, where field 0 is x and field 1 is y.
                // A missing model does nothing, and a feature of another type makes the cast fail
                // silently.
                InterpolatedModel model = (InterpolatedModel) show.getFeature(strName+".trm");
                if (model != null) {
                    if (dx != 0) model.setField(0, model.getField(0)+dx);
                    if (dy != 0) model.setField(1, model.getField(1)+dy);
                }
            } catch (Throwable e) { /* */ }
        }

        public void moveX(String strName, int dx) { moveXY(strName,dx,0); }

        public void moveY(String strName, int dy) { moveXY(strName,0,dy); }

        // coordinates outside of this range mean the base position is unknown
        public void moveToXY(String strName, int x, int y) {
            try {
                InterpolatedModel model = (InterpolatedModel) show.getFeature(strName+".trm");
                Feature base = show.getFeature(strName+".base");
                if (model != null) {
                    if (base != null) {
                        int baseX = base.getX();
                        int baseY = base.getY();
                        // Model fields are relative to the base feature, so the base position is
                        // taken off: base x 100 and target 300 store 200.
                        if (baseX > -2000000000 && baseX < 2000000000) x -= baseX;
                        if (baseY > -2000000000 && baseY < 2000000000) y -= baseY;
                    }
                    model.setField(0, x);
                    model.setField(1, y);
                }
            } catch (Throwable e) { /* */ }
        }

        public void moveToX(String strName, int x) {
            try {
                InterpolatedModel model = (InterpolatedModel) show.getFeature(strName+".trm");
                Feature base = show.getFeature(strName+".base");
                if (model != null) {
                    if (base != null) {
                        int baseX = base.getX();
                        if (baseX > -2000000000 && baseX < 2000000000) x -= baseX;
                    }
                    model.setField(0, x);
                }
            } catch (Throwable e) { /* */ }
        }

        public void moveToY(String strName, int y) {
            try {
                InterpolatedModel model = (InterpolatedModel) show.getFeature(strName+".trm");
                Feature base = show.getFeature(strName+".base");
                if (model != null) {
                    if (base != null) {
                        int baseY = base.getY();
                        if (baseY > -2000000000 && baseY < 2000000000) y -= baseY;
                    }
                    model.setField(1, y);
                }
            } catch (Throwable e) { /* */ }
        }

        public int getX(String strName) {
            int x = 0;
            try {
                InterpolatedModel model = (InterpolatedModel) show.getFeature(strName+".trm");
                if (model != null) {
                    // Inverse of moveToX, adding the base position back: after moveToX(name,300)
                    // with base x 100 this returns 300, and it returns 0 when no model exists.
                    x = model.getField(0);
                    Feature base = show.getFeature(strName+".base");
                    if (base != null) {
                        int baseX = base.getX();
                        if (baseX > -2000000000 && baseX < 2000000000) x += baseX;
                    }
                }
            } catch (Throwable e) { /* */ }
            return x;
        }

        public int getY(String strName) {
            int y = 0;
            try {
                InterpolatedModel model = (InterpolatedModel) show.getFeature(strName+".trm");
                if (model != null) {
                    y = model.getField(1);
                    Feature base = show.getFeature(strName+".base");
                    if (base != null) {
                        int baseY = base.getY();
                        if (baseY > -2000000000 && baseY < 2000000000) y += baseY;
                    }
                }
            } catch (Throwable e) { /* */ }
            return y;
        }

        public void scaleXY(String strName, int dx, int dy) {
            try {
                // The scale model strName.scm keeps x and y scale in fields 2 and 3, and the
                // offsets are added to the current values.
                InterpolatedModel model = (InterpolatedModel) show.getFeature(strName+".scm");
                if (model != null) {
                    if (dx != 0) model.setField(2, model.getField(2)+dx);
                    if (dy != 0) model.setField(3, model.getField(3)+dy);
                }
            } catch (Throwable e) { /* */ }
        }

        public void scaleX(String strName, int dx) { scaleXY(strName,dx,0); }

        public void scaleY(String strName, int dy) { scaleXY(strName,0,dy); }

        public void scaleToXY(String strName, int x, int y) {
            try {
                InterpolatedModel model = (InterpolatedModel) show.getFeature(strName+".scm");
                if (model != null) {
                    model.setField(2, x);
                    model.setField(3, y);
                }
            } catch (Throwable e) { /* */ }
        }

        public void scaleToX(String strName, int x) {
            try {
                InterpolatedModel model = (InterpolatedModel) show.getFeature(strName+".scm");
                if (model != null) model.setField(2, x);
            } catch (Throwable e) { /* */ }
        }

        public void scaleToY(String strName, int y) {
            try {
                InterpolatedModel model = (InterpolatedModel) show.getFeature(strName+".scm");
                if (model != null) model.setField(3, y);
            } catch (Throwable e) { /* */ }
        }

        public void setClipping(String strName, int x, int y, int width, int height) {
            try {
                Clipped clipped = (Clipped) show.getFeature(strName);
                if (clipped != null) clipped.changeClipRegion(new Rectangle(x,y,width,height));
            } catch (Throwable e) { /* */ }
        }

        public void setClippingRect(String strName, int x1, int y1, int x2, int y2) {
            try {
                Clipped clipped = (Clipped) show.getFeature(strName);
                // Corners are inclusive: (10,10) to (19,29) gives a region 10 wide and 20 high.
                if (clipped != null) clipped.changeClipRegion(new Rectangle(x1,y1,x2-x1+1,y2-y1+1));
            } catch (Throwable e) { /* */ }
        }

        // alpha in range 0..255
        public void setAlpha(String strName, double alpha) {
            try {
                Fade fade = (Fade) show.getFeature(strName+".over");
                // 0..255 maps to 0.0..1.0, so 255 is opaque and 128 is about 0.5. Values outside
                // that range make getInstance throw, and the exception is swallowed.
                if (fade != null) fade.setAlpha(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)(alpha/255.0)));
            } catch (Throwable e) { /* */ }
        }

        // text support

        public void setText(String strLabelName, String strLabelValue) { setText(strLabelName,strLabelValue,0); }

        public void setText(String strLabelName, String strLabelValue, int nIndex)
        {
            try {
                Text textField = null;
                // first try the base feature, then the unclipped one, then the name itself
                try {
                   textField = (Text) show.getFeature(strLabelName+".base");
                } catch(Throwable t) { /* */ }  

                if (textField == null) try { textField = (Text) show.getFeature(strLabelName+".unclipped"); } catch(Throwable t) { /* */ }

                if (textField == null) try { textField = (Text) show.getFeature(strLabelName); } catch(Throwable t) { /* */ }

               if(textField != null)
               {
                          // Replaces one line of the feature's text array and writes the whole
                          // array back. An index past the end throws before setText, so the text
                          // is left unchanged.
                          String[] labelText = textField.getText();
                          labelText[nIndex] = strLabelValue;
                          textField.setText(labelText);
               }

            } catch(Throwable t) { /* */ }

        }
          
 

        public boolean activateSegment(String strSegmentName) {
                boolean res = false;
               try {
                 Segment curSegment = show.getSegment(strSegmentName);
                 // menuCalled and the result are set only when the segment exists, while clipping
                 // animators are cleared in either case.
                 if (curSegment!=null) {
                   show.activateSegment(curSegment);
                   menuCalled=true;
                   res = true;
                 } // if null 
               } catch (Throwable e) { /* */ }


               try {
                   if (clippingAnimators.size()>0) this.clearClippingAnimation();
               }catch (Throwable e) { /* */ }
            return res;
        }


        public void activateButton(String strhandlerName,String strButtonState) {
           activateButtonEx(strhandlerName,strButtonState,false);
        }


        public void activateButtonEx(String strhandlerName,String strButtonState, boolean bForce) {
         try {
               VisualRCHandler selButton = (VisualRCHandler)show.getRCHandler(strhandlerName);
	       // With bForce set, menuCalled is raised even if the handler does not exist.
	       if (bForce)
		   menuCalled=true;
               if (selButton != null) {
                  // lookupState gives a negative value for an unknown state name, which leaves the
                  // handler as it is. bForce is passed as both setState flags.
                  int s=selButton.lookupState(strButtonState);
                  if (s>-1) {
                     selButton.setState(s,bForce,bForce);
                  }
               }
            } catch (Throwable e) { /* */ }
       }


        public String getCurrentSegmentNameSafe() {
            // Returns the last segment recorded by setLastSegment or resumeDisc, not the one the
            // show is displaying.
            return strLastSegment==null?"":strLastSegment;      
        }


        public String getCurrentSegmentName() {
            String curSegName = "";
            try {
                // Empty when the show has no current segment or cannot be asked.
                curSegName = show.getCurrentSegment().getName();
            }catch (Throwable e) { /* */ }

            return curSegName;
        }
	   
	   
	   public boolean IsMenuOnScreen() {
                   boolean menu = true;
	           try {
                      // Any segment other than S:Movie, or an error, counts as menu on screen.
                      menu=!(getCurrentSegmentName().equals("S:Movie"));
	           }catch (Throwable e) { menu=true; }
		   return menu;
	    }


    /**
     * The start segment is a one-shot request: setStartSegment raises the flag, and
     * activateStartSegment drops it before activating, whether or not activation works.
     */
    public void setStartSegment(String strSegment) { startSegment = strSegment; doStartSegment=true; }
    public String getStartSegment() { return startSegment; }
    public void activateStartSegment() { doStartSegment=false; menuCalled=activateSegment(startSegment); }
    public boolean needStartSegment() { return doStartSegment; }
    public void clearStartSegment() { doStartSegment=false; }

    public void setIntroSegment(String strSegment) { strIntroSegment = strSegment; }
    public String getIntroSegment() { return strIntroSegment; }
    /**
     * The intro segment is cleared only after it activates, so a failed activation leaves it
     * pending.
     */
    public void activateIntroSegment() { menuCalled=activateSegment(strIntroSegment); if (menuCalled) clearIntroSegment(); }
    public boolean needIntroSegment() { return strIntroSegment.length()!=0 ; }
    public void clearIntroSegment() { strIntroSegment = ""; }


    public boolean isButtonSelected(String strFeatureName, String strButtonName) {
            Assembly buttons;
            try {
                // True only when the named assembly's current part carries exactly the button
                // name. A missing assembly, no current part or a non-assembly feature gives false.
                buttons = (Assembly)show.getFeature(strFeatureName);
                if(buttons == null ) return false;

                Feature curPart=null;
                if ((curPart=buttons.getCurrentPart())==null) return false;
                return curPart.getName().equals(strButtonName);
            } catch (Throwable e) { return false; }
        }


    // ---------------------------------------------------------------------------------------------
    // button to be activated automatically
    // ---------------------------------------------------------------------------------------------

    public boolean needAutoButton() {
                return strAutoBtn.length()!=0;
    }


    public String getAutoButton(boolean rst) {
        String btn = strAutoBtn;
        // With rst set, the name is handed out once and then cleared.
        if (rst) strAutoBtn = "";
        return btn;
    }


    public void setAutoButton(String strButton) { strAutoBtn = strButton; }


    public void clearAutoButton() { strAutoBtn = ""; }



    public void syncDisplay(){try {show.syncDisplay();} catch (Throwable e) { /* */ }}


    // API for entering of track numbers digit by digit

    public void addTrackNumber(String strNumber) {
        strTrackNumber = strTrackNumber + strNumber;
    }

    public void clearTrackNumber() { strTrackNumber = ""; }

    // return the entered track number as integer
    public int getTrackNumber() {
        // Digits are collected as text, so adding 1 then 2 gives 12. Empty input, non-digits or a
        // number too large for int give 0.
        if (strTrackNumber.length()==0) return 0;
        int res = 0;
        try { res = Integer.parseInt(strTrackNumber); } catch (Throwable e) { /* */ }
        return res;
    }

    //------------------------------------------------------------------------------------------//
    //----------------------------------- clip menu -------------------------------------------//
    //------------------------------------------------------------------------------------------//



    // advance all clipping animations by one frame
    public void animateClipping() {
              try {
                  // Advances every animator in list order; an exception skips the rest for this
                  // frame.
                  for (int i=0;i<clippingAnimators.size();i++) {
                      ((ClipAnimator)(clippingAnimators.get(i))).nextFrame();
                  }
              }
              catch (Throwable e) { /* */ }
        }


        // set image to end 100% state
        public void finalizeClippingAnimation() {
                try {
                        // Animators are finished in reverse order of addition.
                        for (int i=clippingAnimators.size()-1;i>=0;i--) {
                            ((ClipAnimator)(clippingAnimators.get(i))).finalizeAnimator();
                        }
                }
                catch (Throwable e) { /* */ }
        }


        // clear all saved animators
        public void clearClippingAnimation() {
            try {
                // Walking backwards lets remove(i) run without shifting the entries still to
                // visit.
                for (int i=clippingAnimators.size()-1;i>=0;i--) {
                            ((ClipAnimator)(clippingAnimators.get(i))).clearAnimator();
                            clippingAnimators.remove(i);
                    } // destroy clipping structure
            }
            catch (Throwable e) { /* */ }
        }


        // this is used to add the Menusprites to their managed animator
        private void addAnimatorItem(ClipAnimator animator, String folder) {
            try {
                Feature feature = show.getFeature(folder);
                // Only Clipped features are handed to the animator, and other or missing names are
                // ignored.
                if((feature != null) && (feature instanceof Clipped)) animator.addItem(((Clipped)feature));
            }
            catch (Throwable e) { /* */ }
        }
  

// --------------------------------------------------------
// ---------------- synchronized Action section -----------------------------
// --------------------------------------------------------

    public synchronized void call_onMediaStartMenu (int new_id) {  
                 // Producers only append under this object's lock; the work happens later on
                 // whichever thread calls proceedActionQueue.
                 callQueue.add(new QueueItem(CALL_START_MENU,new_id)); }


    public synchronized void call_onMediaStart (int new_id) { 
                callQueue.add(new QueueItem(CALL_START,new_id)); }


    public synchronized void call_onMediaEnd (int new_id) {
                callQueue.add(new QueueItem(CALL_END,new_id)); }


    public synchronized void call_onMarkReached (int new_id, int idx) {
                callQueue.add(new QueueItem(CALL_MARK,new_id,idx)); }


    private synchronized QueueItem getItemFromQueue() {
        // Removing from the front keeps events in arrival order; the result is null when the queue
        // is empty.
        if (callQueue.size()==0) { return null; }
        return (QueueItem)callQueue.remove(0);
    }


    public void proceedActionQueue() {
        // Handles at most one event per call, outside the lock, so a long handler does not block
        // producers. Unknown types are dropped.
        QueueItem item = getItemFromQueue();
        if (item==null) return;
        switch(item.type) {
           case CALL_START_MENU: execute_onMediaStartMenu(item.playlistId); break;
           case CALL_START: execute_onMediaStart(item.playlistId); break;
           case CALL_END: execute_onMediaEnd(item.playlistId); break;
           case CALL_MARK: execute_onMarkReached(item.playlistId,item.mark); break;
        } // switch
    }



    private void execute_onMediaStartMenu (int id) {
        // Records the playlist with chapter and time from the navigator, leaving streams out. When
        // a start segment is pending, the display is synced and the runner segment is activated,
        // while the start flag stays set.
        saveMediaState(id,-1,-1,false);
        if(needStartSegment()) {
            syncDisplay();
        activateSegment("S:_StartSegmentRunner_");
        }
    }


    private void execute_onMediaStart (final int id) {

        // first of all we call the onMenuStart which is responsible for the menu
        execute_onMediaStartMenu(id); 

          
        int currentAudio = getAudioID(id);
        int currentSubNumber = getSubNumber(id);
        boolean currentSubState = getSubState(id);
        int currentMark = 0, currentLanguage = 0;
        int call_mediaStart_id = id;
        int selectSub = 0;
        boolean forceSubs  = true;

        // Each oms_ step acts only for its own playlist id: 5, 6, 7 or 8 gets subtitle stream 1
        // switched on at once and stored, and other ids pass through unchanged.
        oms_01(currentAudio,currentSubNumber,currentSubState,currentMark,currentLanguage,call_mediaStart_id,selectSub,forceSubs,id);
        oms_02(currentAudio,currentSubNumber,currentSubState,currentMark,currentLanguage,call_mediaStart_id,selectSub,forceSubs,id);
        oms_03(currentAudio,currentSubNumber,currentSubState,currentMark,currentLanguage,call_mediaStart_id,selectSub,forceSubs,id);
        oms_04(currentAudio,currentSubNumber,currentSubState,currentMark,currentLanguage,call_mediaStart_id,selectSub,forceSubs,id);

    }


    private void oms_01(int currentAudio, int currentSubNumber, boolean currentSubState,int currentMark,int currentLanguage, int callId, int selectedLanguage, boolean forceBox, int id) {
          if (id!=5) return;
          selectSubtitleStream(5,1, true, true);
        } //oms_01
	

        private void oms_02(int currentAudio, int currentSubNumber, boolean currentSubState,int currentMark,int currentLanguage, int callId, int selectedLanguage, boolean forceBox, int id) {
          if (id!=6) return;
          selectSubtitleStream(6,1, true, true);
        } //oms_02
	

        private void oms_03(int currentAudio, int currentSubNumber, boolean currentSubState,int currentMark,int currentLanguage, int callId, int selectedLanguage, boolean forceBox, int id) {
          if (id!=7) return;
          selectSubtitleStream(7,1, true, true);
        } //oms_03
	

        private void oms_04(int currentAudio, int currentSubNumber, boolean currentSubState,int currentMark,int currentLanguage, int callId, int selectedLanguage, boolean forceBox, int id) {
          if (id!=8) return;
          selectSubtitleStream(8,1, true, true);
        } //oms_04
	

    /**
     * Playlists 4 to 12 each clear their resume time and chapter, pick a button, undo scaling,
     * queue show_menu as the start segment and show its first_run segment. Other ids do nothing.
     */
    private void execute_onMediaEnd (int id) {

        // ---------------------------------------------------------------------------
        // group for default version
        // ---------------------------------------------------------------------------
            switch(id){
                                case 4:  
                          resetResumeTime(4);
         activateButtonEx("H:MM_Main_Menu_Set.Handler", "MM_Play", false);
         if (scaleON) scaleBack();
	      setStartSegment("S:MM_Main_Menu_Set.show_menu"); 
     activateSegment("S:MM_Main_Menu_Set.show_menu.first_run");
        break;
                                // Playlists 5 to 10 select Bonus_1 to Bonus_6 in order and return
                                // to the bonus menu; 4, 11 and 12 return to the main menu on
                                // MM_Play.
                                case 5:  
                          resetResumeTime(5);
         activateButtonEx("H:MM_Bonus_Set.Handler", "Bonus_1", false);
         if (scaleON) scaleBack();
	      setStartSegment("S:MM_Bonus_Set.show_menu"); 
     activateSegment("S:MM_Bonus_Set.show_menu.first_run");
        break;
                                case 6:  
                              resetResumeTime(6);
         activateButtonEx("H:MM_Bonus_Set.Handler", "Bonus_2", false);
         if (scaleON) scaleBack();
	      setStartSegment("S:MM_Bonus_Set.show_menu"); 
     activateSegment("S:MM_Bonus_Set.show_menu.first_run");
        break;
                                case 7:  
                              resetResumeTime(7);
         activateButtonEx("H:MM_Bonus_Set.Handler", "Bonus_3", false);
         if (scaleON) scaleBack();
	      setStartSegment("S:MM_Bonus_Set.show_menu"); 
     activateSegment("S:MM_Bonus_Set.show_menu.first_run");
        break;
                                case 8:  
                              resetResumeTime(8);
         activateButtonEx("H:MM_Bonus_Set.Handler", "Bonus_4", false);
         if (scaleON) scaleBack();
	      setStartSegment("S:MM_Bonus_Set.show_menu"); 
     activateSegment("S:MM_Bonus_Set.show_menu.first_run");
        break;
                                case 9:  
                              resetResumeTime(9);
         activateButtonEx("H:MM_Bonus_Set.Handler", "Bonus_5", false);
         if (scaleON) scaleBack();
	      setStartSegment("S:MM_Bonus_Set.show_menu"); 
     activateSegment("S:MM_Bonus_Set.show_menu.first_run");
        break;
                                case 10:  
                              resetResumeTime(10);
         activateButtonEx("H:MM_Bonus_Set.Handler", "Bonus_6", false);
         if (scaleON) scaleBack();
	      setStartSegment("S:MM_Bonus_Set.show_menu"); 
     activateSegment("S:MM_Bonus_Set.show_menu.first_run");
        break;
                                case 11:  
                              resetResumeTime(11);
         activateButtonEx("H:MM_Main_Menu_Set.Handler", "MM_Play", false);
         if (scaleON) scaleBack();
	      setStartSegment("S:MM_Main_Menu_Set.show_menu"); 
     activateSegment("S:MM_Main_Menu_Set.show_menu.first_run");
        break;
                                case 12:  
                              resetResumeTime(12);
         // Playlist 12 also resets the registered and stored streams of playlists 4 and 11 to
         // audio 1, with subtitle 2 on for playlist 4, without switching them now.
         selectAudioStream(4,1,false);
selectSubtitleStream(4,2,true,false);
selectAudioStream(11,1,false);

         activateButtonEx("H:MM_Main_Menu_Set.Handler", "MM_Play", false);
         if (scaleON) scaleBack();
	      setStartSegment("S:MM_Main_Menu_Set.show_menu"); 
     activateSegment("S:MM_Main_Menu_Set.show_menu.first_run");
        break;
                            }//Switch
        
    }//execute_onMediaEnd


    private void execute_onMarkReached (int id, int mark) {

            // Marks arrive zero-based and are stored one-based, so mark 2 saves chapter 3, with
            // streams and time read from the navigator.
            this.lastPlayMark = mark;
            try { saveMediaState(id,mark+1,-1,true); } catch (Throwable e) { /* */ }


        
    }


   // ---------------------------------------------------------------------------------
   // menu updates for the current state
   // ---------------------------------------------------------------------------------

    public void UpdateCurrent_MM_Chapters_1_4_Set() {
        getPlaylistID();
        getCurrentAudioID();
        getCurrentSubID();
        try {
            Feature feature = null;
            int handled = 0;
            // Chapter of playlist 4, live while it plays and stored otherwise. Chapters 1 to 12
            // highlight the matching Scena part, and anything else, such as 0, shows the dummy
            // part.
            int chapter = getChapter(4);
            Assembly current = (Assembly) show.getFeature("F:MM_Chapters_1_4_Set.MOVIE.ScnCurrent.assembly");
            if (chapter == 1) feature = show.getFeature("F:MM_Chapters_1_4_Set.Scena_1.Current");
            if (chapter == 10) feature = show.getFeature("F:MM_Chapters_1_4_Set.Scena_10.Current");
            if (chapter == 11) feature = show.getFeature("F:MM_Chapters_1_4_Set.Scena_11.Current");
            if (chapter == 12) feature = show.getFeature("F:MM_Chapters_1_4_Set.Scena_12.Current");
            if (chapter == 2) feature = show.getFeature("F:MM_Chapters_1_4_Set.Scena_2.Current");
            if (chapter == 3) feature = show.getFeature("F:MM_Chapters_1_4_Set.Scena_3.Current");
            if (chapter == 4) feature = show.getFeature("F:MM_Chapters_1_4_Set.Scena_4.Current");
            if (chapter == 5) feature = show.getFeature("F:MM_Chapters_1_4_Set.Scena_5.Current");
            if (chapter == 6) feature = show.getFeature("F:MM_Chapters_1_4_Set.Scena_6.Current");
            if (chapter == 7) feature = show.getFeature("F:MM_Chapters_1_4_Set.Scena_7.Current");
            if (chapter == 8) feature = show.getFeature("F:MM_Chapters_1_4_Set.Scena_8.Current");
            if (chapter == 9) feature = show.getFeature("F:MM_Chapters_1_4_Set.Scena_9.Current");
            if (feature != null) {
                show.runCommand(new ActivatePartCommand(show, current, feature));
            } else if (handled == 0) {
                show.runCommand(new ActivatePartCommand(show, current,
                        show.getFeature("F:Dummy.MM_Chapters_1_4_Set.MOVIE.Scn")));
            }
        } catch (Throwable e) { /* */ }
    }


    public void UpdateCurrent_MM_Setup() {
        int playList = getPlaylistID();
        int currentAudio = getCurrentAudioID();
        getCurrentSubID();
        try {
            Feature feature = null;
            int handled = 0;
            int audio = getAudioID(11, true);
            // getGroupID maps 2..12 to themselves, so this test holds only while playlist 11
            // plays. Then a live audio that differs is persisted with the other streams through
            // Store_Streams and shown instead.
            if (getGroupID(playList) == getGroupID(11) && currentAudio != audio) {
                Store_Streams();
                audio = currentAudio;
            }
            Assembly current = (Assembly) show.getFeature("F:MM_Setup.11.SndCurrent.assembly");
            // Audio 1 and 2 highlight the matching audio part, 3 highlights the Setup_Subtitle_1
            // part, and any other value shows the dummy part.
            if (audio == 1) feature = show.getFeature("F:MM_Setup.Setup_Audio_1.Current");
            if (audio == 2) feature = show.getFeature("F:MM_Setup.Setup_Audio_2.Current");
            if (audio == 3) feature = show.getFeature("F:MM_Setup.Setup_Subtitle_1.Current");
            if (feature != null) {
                show.runCommand(new ActivatePartCommand(show, current, feature));
            } else if (handled == 0) {
                show.runCommand(new ActivatePartCommand(show, current, show.getFeature("F:Dummy.MM_Setup.11.Snd")));
            }
        } catch (Throwable e) { /* */ }
    }


    public void UpdateCurrent_PM_Chapters_1_4_Set() {
        getPlaylistID();
        getCurrentAudioID();
        getCurrentSubID();
        try {
            Feature feature = null;
            int handled = 0;
            // getChapterCurPL gives -2 while another playlist plays, so the dummy part is shown
            // then.
            int chapter = getChapterCurPL(4);
            Assembly current = (Assembly) show.getFeature("F:PM_Chapters_1_4_Set.MOVIE.ScnCurrent.assembly");
            if (chapter == 1) feature = show.getFeature("F:PM_Chapters_1_4_Set.Scena_1.Current");
            if (chapter == 10) feature = show.getFeature("F:PM_Chapters_1_4_Set.Scena_10.Current");
            if (chapter == 11) feature = show.getFeature("F:PM_Chapters_1_4_Set.Scena_11.Current");
            if (chapter == 12) feature = show.getFeature("F:PM_Chapters_1_4_Set.Scena_12.Current");
            if (chapter == 2) feature = show.getFeature("F:PM_Chapters_1_4_Set.Scena_2.Current");
            if (chapter == 3) feature = show.getFeature("F:PM_Chapters_1_4_Set.Scena_3.Current");
            if (chapter == 4) feature = show.getFeature("F:PM_Chapters_1_4_Set.Scena_4.Current");
            if (chapter == 5) feature = show.getFeature("F:PM_Chapters_1_4_Set.Scena_5.Current");
            if (chapter == 6) feature = show.getFeature("F:PM_Chapters_1_4_Set.Scena_6.Current");
            if (chapter == 7) feature = show.getFeature("F:PM_Chapters_1_4_Set.Scena_7.Current");
            if (chapter == 8) feature = show.getFeature("F:PM_Chapters_1_4_Set.Scena_8.Current");
            if (chapter == 9) feature = show.getFeature("F:PM_Chapters_1_4_Set.Scena_9.Current");
            if (feature != null) {
                show.runCommand(new ActivatePartCommand(show, current, feature));
            } else if (handled == 0) {
                show.runCommand(new ActivatePartCommand(show, current,
                        show.getFeature("F:Dummy.PM_Chapters_1_4_Set.MOVIE.Scn")));
            }
        } catch (Throwable e) { /* */ }
    }


    public void UpdateCurrent_PM_Setup() {
        int playList = getPlaylistID();
        int currentAudio = getCurrentAudioID();
        getCurrentSubID();
        try {
            Feature feature = null;
            int handled = 0;
            int audio = getAudioID(11, true);
            // Same test and mapping as UpdateCurrent_MM_Setup, applied to the PM_Setup features.
            if (getGroupID(playList) == getGroupID(11) && currentAudio != audio) {
                Store_Streams();
                audio = currentAudio;
            }
            Assembly current = (Assembly) show.getFeature("F:PM_Setup.11.SndCurrent.assembly");
            if (audio == 1) feature = show.getFeature("F:PM_Setup.Setup_Audio_1.Current");
            if (audio == 2) feature = show.getFeature("F:PM_Setup.Setup_Audio_2.Current");
            if (audio == 3) feature = show.getFeature("F:PM_Setup.Setup_Subtitle_1.Current");
            if (feature != null) {
                show.runCommand(new ActivatePartCommand(show, current, feature));
            } else if (handled == 0) {
                show.runCommand(new ActivatePartCommand(show, current, show.getFeature("F:Dummy.PM_Setup.11.Snd")));
            }
        } catch (Throwable e) { /* */ }
    }


    public void Store_Streams() {
        // Skipped while a restart is pending, so nothing is stored before a playback start has
        // gone through this class.
        if (forceStartVideo) return;
        int playList = getPlaylistID();
        int currentAudio = getCurrentAudioID();
        int currentSubNumber = getCurrentSubNumber();
        boolean currentSubState = getCurrentSubState();
        // For playlists 2 to 12, the live audio, subtitle and display flag are registered and
        // persisted without immediate switching; other playlists are left alone.
        switch (playList) {
            case 2: selectAudioSubtitleStream(2,currentAudio,currentSubNumber,currentSubState,false); break;
            case 3: selectAudioSubtitleStream(3,currentAudio,currentSubNumber,currentSubState,false); break;
            case 4: selectAudioSubtitleStream(4,currentAudio,currentSubNumber,currentSubState,false); break;
            case 5: selectAudioSubtitleStream(5,currentAudio,currentSubNumber,currentSubState,false); break;
            case 6: selectAudioSubtitleStream(6,currentAudio,currentSubNumber,currentSubState,false); break;
            case 7: selectAudioSubtitleStream(7,currentAudio,currentSubNumber,currentSubState,false); break;
            case 8: selectAudioSubtitleStream(8,currentAudio,currentSubNumber,currentSubState,false); break;
            case 9: selectAudioSubtitleStream(9,currentAudio,currentSubNumber,currentSubState,false); break;
            case 10: selectAudioSubtitleStream(10,currentAudio,currentSubNumber,currentSubState,false); break;
            case 11: selectAudioSubtitleStream(11,currentAudio,currentSubNumber,currentSubState,false); break;
            case 12: selectAudioSubtitleStream(12,currentAudio,currentSubNumber,currentSubState,false); break;
            default: break;
        }
    }


    public int getGroupID(int playList) {
        int group = -1;
        // Identity for 2 to 12 and -1 for anything else, so two ids outside that range compare as
        // the same group.
        switch (playList) {
            case 2: group = 2; break;
            case 3: group = 3; break;
            case 4: group = 4; break;
            case 5: group = 5; break;
            case 6: group = 6; break;
            case 7: group = 7; break;
            case 8: group = 8; break;
            case 9: group = 9; break;
            case 10: group = 10; break;
            case 11: group = 11; break;
            case 12: group = 12; break;
            default: break;
        }
        return group;
    }


    public void Close_Popup() {
        // Scaling is undone before returning to the movie segment.
        if (scaleON) scaleBack();
        activateSegment("S:Movie");
    }


    public void restoreStreams() {
        // Applies the stored streams for playlists 2 to 12 without immediate switching, and
        // refreshes each cached subtitle flag.
        restoreAudioSubtitle(2);
        restoreAudioSubtitle(3);
        restoreAudioSubtitle(4);
        restoreAudioSubtitle(5);
        restoreAudioSubtitle(12);
        restoreAudioSubtitle(6);
        restoreAudioSubtitle(7);
        restoreAudioSubtitle(8);
        restoreAudioSubtitle(9);
        restoreAudioSubtitle(10);
        restoreAudioSubtitle(11);
    }
}
