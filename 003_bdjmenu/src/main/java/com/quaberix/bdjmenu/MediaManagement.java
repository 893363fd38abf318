package com.quaberix.bdjmenu;

import com.hdcookbook.grin.Feature;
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
 * Playback, streams, menu state and persistent storage of the disc. Playlists 1 to 4 are the menu
 * backgrounds, 5 the logo, 8 the feature (marks 0 to 9). Media events are queued and handled one
 * at a time by proceedActionQueue (show commands 0 and 1).
 */
public class MediaManagement
{
   private Show show = null;
   private MenuDirector director = null;
   private MenuDiscNavigator discNavigator = null;
   private mxwt registers = null;
   private PropertyHelper propManager = null;
   private Properties propHandlers = null;
   private ArrayList clippingAnimators = new ArrayList();
   private boolean isDead = false;
   private int scaleSourceWidth = 1920;
   private int scaleSourceHeight = 1080;
   public boolean scaleON = false;
   public int iCmd = -1;
   public boolean menuCalled = true;            // was the menu called already
   public boolean propsReaded = false;          // properties were read
   public int ticks = 0;                        // calls of show command 0
   public int tickSeconds = 0;                  // seconds counter
   /**
    * Starts at 1, the least value getDuration() leaves in it.
    */
   public long duration = 1;                    // last queried duration of the playlist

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

   private int resumePlayList = -1;
   private long resumeTime;
   private boolean topMenuPressed = false;
   private int startPlayMark = 0;
   private boolean forceStartVideo = true;
   private int endedPlayList = -1;              // the ended playlist kept for execute_onMediaEndCached

   private static final int GPR_TOP_MENU = 4005;
   private static final int MAX_BDID = 1000;    // The maximum of supported BD-ID
   private static final int MAX_CHAPTERS = 0x1fff;
   private static final int MASK_AUDIO = 0xff;
   private static final int MARKER_TOP_MENU = 5; // GPR_TOP_MENU holds it when the top menu was pressed

   /**
    * Indexed by playlist id. Callers cap the id at MAX_BDID, which is why the array has MAX_BDID+1
    * entries.
    */
   private boolean[] subtitlesOn = new boolean[MAX_BDID + 1];

   private static final String ORG_ID = "7fff2222";
   private static final String APP_ID = "4000";
   private static final String STORAGE_NAME = "BDS.properties";
   private String propertyPath;

   /**
    * Types of the queued media events
    */
   public static final int CALL_START_MENU = 1;
   public static final int CALL_START = 2;
   public static final int CALL_END = 3;
   public static final int CALL_MARK = 4;

   private ArrayList callQueue = new ArrayList();

   /**
    * The stored properties are read at once; they are kept only when the top menu started the disc.
    */
   public MediaManagement(Show show, MenuDirector director, MenuDiscNavigator discNavigator, boolean checkTopMenu)
   {
      if (show == null)
         throw new IllegalArgumentException("show must not be null!");
      if (director == null)
         throw new IllegalArgumentException("director must not be null!");
      if (discNavigator == null)
         throw new IllegalArgumentException("discNavigator must not be null!");
      this.show = show;
      this.director = director;
      this.discNavigator = discNavigator;
      this.registers = mxwt.getInstance();
      if (checkTopMenu)
         initGetTopMenu();
      propertyPath = File.separator + ORG_ID + File.separator + APP_ID + File.separator + STORAGE_NAME;
      propManager = new PropertyHelper(propertyPath);
      propHandlers = new Properties();
      if (loadStorage())
      {
         if (topMenuPressed)
            propsReaded = true;
         else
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
      if (isDead)
         return true;
      boolean res = false;
      try
      {
         res = discNavigator.isXletDestroying();
      } catch (Throwable e) {}
      // Once destruction is reported the flag latches, and the navigator is not asked again.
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
      } catch (Throwable e) {}
   }

   // ----------------------------- save state -------------------------

   public void saveAudioSubtitle(int playList, int audio, int subNo, boolean OnOff)
   {
      if (playList > MAX_BDID) playList = MAX_BDID;
      if (audio < 0 || audio > MASK_AUDIO) audio = 1;
      if (subNo < 0 || subNo > MASK_AUDIO) subNo = 0;
      storeData(S_AUDIO + playList, audio);
      storeData(S_SUBTITLE + playList, subNo);
      storeData(S_SUB_ON + playList, String.valueOf(OnOff));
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
    * playlist, chapter and streams come from the player status registers instead of the navigator,
    * and the media time is the one kept last.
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
            // lastPlayMark is 0-based, so mark 4 is stored as chapter 5.
            if (chapter < 1 || chapter > MAX_CHAPTERS) chapter = lastPlayMark + 1;
         }
         else
            chapter = discNavigator.getChapterNumber();
         if (chapter < 0 || chapter > MAX_CHAPTERS) chapter = 0;
      }
      storeData(S_CHAPTER + lastPlayList, chapter);

      if (mediaTime < 0)
      {
         if (!isFreeRun) lastMediaTime = discNavigator.getMediaTime();
         if (lastMediaTime < 0) lastMediaTime = 0;
      }
      else
         lastMediaTime = mediaTime;
      storeData(S_RESUME + lastPlayList, lastMediaTime);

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

   // ----------------------------- select streams -------------------------

   public void selectAudio(int audio)
   {
      if (audio < 0 || audio > MASK_AUDIO) audio = 1;
      try
      {
         discNavigator.selectAudio(audio);
      } catch (Throwable e) {}
   }

   public void selectSubtitle(int subNo, boolean OnOff)
   {
      // Stream 0 cannot be selected, so out-of-range numbers become stream 1.
      if (subNo < 1 || subNo > MASK_AUDIO) subNo = 1;
      try
      {
         discNavigator.selectSubtitles(OnOff, subNo);
      } catch (Throwable e) {}
   }

   /**
    * Keeps the audio stream for the playlist and stores it; with imm it is applied at once.
    */
   public void selectAudioStream(int playList, int audio, boolean imm)
   {
      if (playList > MAX_BDID) playList = MAX_BDID;
      if (audio < 0 || audio > MASK_AUDIO) audio = 1;
      try
      {
         discNavigator.selectAudioStream(playList, audio, imm);
      } catch (Throwable e) {}
      storeData(S_AUDIO + playList, audio);
   }

   public void selectSubtitleStream(int playList, int subNo, boolean subsOn, boolean imm)
   {
      if (playList > MAX_BDID) playList = MAX_BDID;
      if (subNo < 0 || subNo > MASK_AUDIO) subNo = 0;
      // Subtitle 0 always means off, whatever subsOn says.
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
      } catch (Throwable e) {}
      storeData(S_SUBTITLE + playList, subNo);
      storeData(S_SUB_ON + playList, String.valueOf(subsOn));
   }

   public void selectAudioSubtitleStream(int playList, int audio, int subNo, boolean subsOn, boolean imm)
   {
      if (playList > MAX_BDID) playList = MAX_BDID;
      // Out-of-range audio becomes 0 here, while selectAudioStream uses 1.
      if (audio < 0 || audio > MASK_AUDIO) audio = 0;
      try
      {
         discNavigator.selectAudioStream(playList, audio, imm);
      } catch (Throwable e) {}
      storeData(S_AUDIO + playList, audio);
      selectSubtitleStream(playList, subNo, subsOn, imm);
   }

   /**
    * The playlist's stored streams are kept for it in the navigator, without starting playback.
    */
   public void restoreAudioSubtitle(int playList)
   {
      int audio = readDataInt(S_AUDIO + playList);
      int subtitle = readDataInt(S_SUBTITLE + playList);
      // Only the exact stored text "false" counts as off; a stored subtitle 0 is off too.
      boolean subtitleOn = !readData(S_SUB_ON + playList).equals(String.valueOf(false));
      if (subtitle == 0) subtitleOn = false;
      try
      {
         discNavigator.selectAudioStream(playList, audio, false);
         if (subtitle != 0)
            discNavigator.selectSubtitleStream(playList, subtitle, false);
         subtitlesOn[playList] = subtitleOn;
      } catch (Throwable e) {}
   }

   // ----------------------------- playback -------------------------

   public void startVideoAt(int playList, int chapter)
   {
      // Clearing the flag lets a later startVideo jump within the playlist instead of restarting it.
      forceStartVideo = false;
      try
      {
         discNavigator.startVideoAt(playList, chapter);
         lastPlayList = playList;
         lastPlayMark = chapter;
      } catch (Throwable e) {}
   }

   /**
    * Jumps to the mark when the playlist already plays and no restart is forced; otherwise starts
    * the playlist at the mark.
    */
   public void startVideo(int playList, int chapter)
   {
      if (playList == getPlaylistID() && playList != 0 && !forceStartVideo)
      {
         try
         {
            discNavigator.gotoPlaylistMarkInCurrentPlaylist(chapter);
            lastPlayMark = chapter;
         } catch (Throwable e) {}
      }
      else
         startVideoAt(playList, chapter);
   }

   public void setStartPlayMark(int chapter)
   {
      startPlayMark = chapter;
   }

   /**
    * The start mark is used once and reset, so the next call starts from mark 0 unless set again.
    */
   public void playVideo(int playList)
   {
      int s = startPlayMark;
      startPlayMark = 0;
      startVideo(playList, s);
   }

   public void setForceStartVideo()
   {
      forceStartVideo = true;
   }

   public void resumeMedia()
   {
      // Does nothing until setResumePlaylist has found a resume time above 0.
      if (resumeTime > 0)
      {
         try
         {
            discNavigator.gotoMediaTimeInCurrentPlaylist(resumeTime);
            lastMediaTime = resumeTime;
         } catch (Throwable e) {}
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
      {
         // Resume starts one second before the saved time; one second or less means none.
         resumeTime = readDataLong(S_RESUME + playList);
         if (resumeTime > 1000000000L) resumeTime -= 1000000000L;
         else resumeTime = 0;
      }
   }

   // ----------------------------- storage -------------------------

   public String readData(String name)
   {
      String value = "";
      try
      {
         value = propManager.getData(name);
      } catch (Throwable e) {}
      return value;
   }

   public int readDataInt(String name)
   {
      int value = 0;
      try
      {
         value = propManager.getDataInt(name, 0);
      } catch (Throwable e) {}
      return value;
   }

   public long readDataLong(String name)
   {
      long value = 0;
      try
      {
         value = propManager.getDataLong(name, 0);
      } catch (Throwable e) {}
      return value;
   }

   public void storeData(String name, String value)
   {
      try
      {
         propManager.setData(name, value);
      } catch (Throwable e) {}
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
    * Keeps the names and current states of the visual RC handlers of the segment for saveStorage.
    * Handlers with no state, no name or no state name are skipped, so the keys stay dense.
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
               String sTmp = vRCH.getName();
               if (sTmp == null) continue;
               sTmp = vRCH.getStateName(itmp);
               if (sTmp == null) continue;
               propHandlers.setProperty(S_HANDLER + j, vRCH.getName());
               propHandlers.setProperty(S_HANDSTATE + j, sTmp);
               j = j + 1;
            }
         }
      } catch (Throwable e) {}
   }

   public void allowSaveState(boolean bAllow)
   {
      FAllowSaveState = bAllow;
   }

   /**
    * Playback state and streams are saved in every case; segment, assembly, feature and handlers
    * only once allowSaveState(true) was called.
    */
   public void saveStorage()
   {
      try
      {
         saveMediaState(true);
      } catch (Throwable e) {}
      if (FAllowSaveState)
      {
         try
         {
            storeData(S_SEGMENT, strLastSegment);
            storeData(S_ASSEMBLY, strLastAssembly);
            storeData(S_FEATURE, strLastFeature);
            // Each stored handler occupies two properties (name and state).
            int ps = propHandlers.size() / 2;
            storeData(S_HANDLERS, ps);
            for (int i = 0; i < ps; i++)
            {
               storeData(S_HANDLER + i, propHandlers.getProperty(S_HANDLER + i));
               storeData(S_HANDSTATE + i, propHandlers.getProperty(S_HANDSTATE + i));
            }
         } catch (Throwable e) {}
      }
      try
      {
         propManager.writeFile();
      } catch (Throwable e) {}
   }

   private boolean loadStorage()
   {
      boolean tmp_result = false;
      try
      {
         tmp_result = propManager.readFile();
      } catch (Throwable e) {}
      return tmp_result;
   }

   public boolean loadDataFromStorage()
   {
      propsReaded = loadStorage();
      return propsReaded;
   }

   // ----------------------------- registers -------------------------

   public int getGPR(int gpr_reg)
   {
      try
      {
         return registers.getGPR(gpr_reg);
      } catch (Throwable e) {}
      return 0;
   }

   public int getPSR(int psr_reg)
   {
      try
      {
         return registers.getPSR(psr_reg);
      } catch (Throwable e) {}
      return 0;
   }

   public boolean isTopMenuPressed()
   {
      return topMenuPressed;
   }

   public void initGetTopMenu()
   {
      topMenuPressed = (getGPR(GPR_TOP_MENU) == MARKER_TOP_MENU);
   }

   public void initSFX()
   {
   }

   // ----------------------------- playback information -------------------------

   public int getPlaylistID()
   {
      int res = -1;
      try
      {
         res = discNavigator.getPlaylistId();
      } catch (Throwable e) {}
      if (res > MAX_BDID) res = -1;
      return res;
   }

   public long getDuration()
   {
      duration = 1000000000L;
      try
      {
         duration = discNavigator.getDuration().getNanoseconds();
      } catch (Throwable e) {}
      if (duration < 1) duration = 1;
      return duration;
   }

   public int getAudioID(int playList)
   {
      return getAudioID(playList, false);
   }

   /**
    * With sync set and the playlist playing, a differing player audio stream wins and is stored.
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
      } catch (Throwable e) {}
      if (audio < 0 || audio > MASK_AUDIO) audio = 1;
      return audio;
   }

   public int getCurrentAudioID()
   {
      int audio = 1;
      try
      {
         audio = discNavigator.getCurrentAudioStreamIdFromPSR();
      } catch (Throwable e) {}
      if (audio < 0 || audio > MASK_AUDIO) audio = 1;
      return audio;
   }

   public int getSubID(int playList, boolean sync)
   {
      int subNo = 0;
      if (getSubState(playList, sync)) subNo = getSubNumber(playList, sync);
      return subNo;
   }

   public int getSubNumber(int playList)
   {
      return getSubNumber(playList, false);
   }

   /**
    * With sync set and the playlist playing, the player's subtitle stream and state replace the
    * stored ones.
    */
   public int getSubNumber(int playList, boolean sync)
   {
      if (playList > MAX_BDID) playList = MAX_BDID;
      int subNo = 0;
      try
      {
         subNo = discNavigator.getSubtitleStreamId(playList);
         if (sync && playList == getPlaylistID())
         {
            int currentSubNumber = getCurrentSubNumber();
            if (currentSubNumber != subNo)
            {
               subNo = currentSubNumber;
               selectSubtitleStream(playList, currentSubNumber, getCurrentSubState(), false);
            }
         }
      } catch (Throwable e) {}
      if (subNo < 0 || subNo > MASK_AUDIO) subNo = 0;
      return subNo;
   }

   public boolean getSubState(int playList)
   {
      return getSubState(playList, false);
   }

   public boolean getSubState(int playList, boolean sync)
   {
      if (playList > MAX_BDID) playList = MAX_BDID;
      if (sync && playList == getPlaylistID()) subtitlesOn[playList] = getCurrentSubState();
      return subtitlesOn[playList];
   }

   public int getCurrentSubNumber()
   {
      int subNo = 0;
      try
      {
         subNo = discNavigator.getCurrentSubtitleStreamIdFromPSR();
         if (subNo < 0 || subNo > MASK_AUDIO) subNo = 0;
      } catch (Throwable e) {}
      return subNo;
   }

   public boolean getCurrentSubState()
   {
      boolean res = false;
      try
      {
         res = discNavigator.isSubtitlesOnFromPSR();
      } catch (Throwable e) {}
      return res;
   }

   // chapter of the playlist if it is playing: -2 if another playlist plays, -3 on error
   public int getChapterCurPL(int playList)
   {
      int chapter;
      try
      {
         if (discNavigator.getPlaylistId() == playList)
            chapter = discNavigator.getChapterNumber();
         else
            chapter = -2;
      } catch (Throwable e)
      {
         chapter = -3;
      }
      return chapter;
   }

   // ----------------------------- video, ticks, show -------------------------

   public void scaleBack()
   {
      scaleON = false;
      // Restores a full-frame 1:1 mapping of the source size, which is fixed at 1920x1080.
      try
      {
         Rectangle full = new Rectangle(0, 0, scaleSourceWidth, scaleSourceHeight);
         discNavigator.setVideoSize(full, full);
      } catch (Throwable e) {}
   }

   public void resetTicks()
   {
      try
      {
         tickSeconds = 0;
         director.resetTicks();
      } catch (Throwable e) {}
   }

   public void incrementTicks()
   {
      try
      {
         director.incrementTicks();
      } catch (Throwable e) {}
   }

   public void incrementSecond()
   {
      tickSeconds++;
   }

   public void clearTrackNumber()
   {
   }

   // advance all clipping animations by one frame
   public void animateClipping()
   {
      try
      {
         for (int i = 0; i < clippingAnimators.size(); i++)
            ((ClipAnimator)(clippingAnimators.get(i))).nextFrame();
      } catch (Throwable e) {}
   }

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
      } catch (Throwable e) {}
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
         // With bForce set, menuCalled is raised even if the handler does not exist.
         if (bForce)
            menuCalled = true;
         if (selButton != null)
         {
            int s = selButton.lookupState(strButtonState);
            // An unknown state name returns -1 and leaves the handler unchanged.
            if (s > -1)
               selButton.setState(s, bForce, bForce);
         }
      } catch (Throwable e) {}
   }

   public String getCurrentSegmentName()
   {
      String curSegName = "";
      try
      {
         curSegName = show.getCurrentSegment().getName();
      } catch (Throwable e) {}
      return curSegName;
   }

   public void setStartSegment(String strSegment)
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
      } catch (Throwable e) {}
   }

   // ----------------------------- queued media events -------------------------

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
      if (callQueue.size() == 0)
         return null;
      return (QueueItem)callQueue.remove(0);
   }

   /**
    * Handles at most one queued event per call, oldest first. The end of a playlist is only kept:
    * the show handles it through execute_onMediaEndCached (command 97).
    */
   public void proceedActionQueue()
   {
      QueueItem item = getItemFromQueue();
      if (item == null)
         return;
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

   private void execute_onMediaStartMenu(int id)
   {
      // Records the started playlist without touching chapter, time or streams.
      saveMediaState(id, -1, -1, false);
      if (needStartSegment())
      {
         syncDisplay();
         // A pending start segment is run through this runner segment (command 96).
         activateSegment("S:_StartSegmentRunner_");
      }
   }

   private void execute_onMarkReached(int id, int mark)
   {
      // mark is 0-based, and the stored chapter is one higher.
      lastPlayMark = mark;
      try
      {
         saveMediaState(id, mark + 1, -1, true);
      } catch (Throwable e) {}
   }

   /**
    * Runs execute_onMediaEnd once for the ended playlist that proceedActionQueue kept, and forgets
    * it; with none kept it does nothing.
    */
   public void execute_onMediaEndCached()
   {
      int id = endedPlayList;
      endedPlayList = -1;
      if (id > -1)
         execute_onMediaEnd(id);
   }

   /**
    * The end of the feature (8) or of the logo (5) opens the main menu as command 102 does.
    */
   private void execute_onMediaEnd(int id)
   {
      if ((id == 8) || (id == 5))
      {
         activateButtonEx("H:MM_anwahlmenue.Handler", "Play", false);
         setStartSegment("S:MM_anwahlmenue.show_menu");
         activateSegment("S:MM_anwahlmenue.show_menu.first_run");
      }
   }

   // ----------------------------- menu updates, streams of playlists 4 to 9 -------------------------

   public void UpdateCurrent_MM_Sound()
   {
      UpdateCurrent_Sound("MM_Sound");
   }

   public void UpdateCurrent_PM_Sound()
   {
      UpdateCurrent_Sound("PM_Sound");
   }

   /**
    * Marks the feature's audio (deutsche_sprache 1, Englisch 2) and subtitle (deutsch_Ut stream 1;
    * ut_aus stream 2 or off) in the menu, else the dummy parts. It never activates a segment:
    * commands 84 and 90 rely on menuCalled staying false.
    */
   private void UpdateCurrent_Sound(String menu)
   {
      try
      {
         Feature feature = null;
         int audio = getAudioID(8, true);
         if (audio == 1) feature = show.getFeature("F:" + menu + ".deutsche_sprache.Current");
         if (audio == 2) feature = show.getFeature("F:" + menu + ".Englisch.Current");
         if (feature == null) feature = show.getFeature("F:Dummy." + menu + ".8.Snd");
         Assembly current = (Assembly)show.getFeature("F:" + menu + ".8.SndCurrent.assembly");
         show.runCommand(new ActivatePartCommand(show, current, feature));

         feature = null;
         int subtitle = getSubID(8, true);
         if (subtitle == 1) feature = show.getFeature("F:" + menu + ".deutsch_Ut.Current");
         if (subtitle == 0 || subtitle == 2) feature = show.getFeature("F:" + menu + ".ut_aus.Current");
         if (feature == null) feature = show.getFeature("F:Dummy." + menu + ".8.Sub");
         current = (Assembly)show.getFeature("F:" + menu + ".8.SubCurrent.assembly");
         show.runCommand(new ActivatePartCommand(show, current, feature));
      } catch (Throwable e) {}
   }

   /**
    * Marks the chapter of the feature while it plays: part btnChap_1 to btnChap_10, else the dummy.
    */
   public void UpdateCurrent_PM_Kapitel()
   {
      try
      {
         Feature feature;
         int chapter = getChapterCurPL(8);
         if (chapter >= 1 && chapter <= 10)
            feature = show.getFeature("F:PM_Kapitel.btnChap_" + chapter + ".Current");
         else
            feature = show.getFeature("F:Dummy.PM_Kapitel.8.Chap");
         Assembly current = (Assembly)show.getFeature("F:PM_Kapitel.8.ChapCurrent.assembly");
         show.runCommand(new ActivatePartCommand(show, current, feature));
      } catch (Throwable e) {}
   }

   /**
    * The player's streams are stored for the playing playlist, 4 to 9; nothing is stored before the
    * first start through this class or after a playlist's end.
    */
   public void Store_Streams()
   {
      if (forceStartVideo)
         return;
      int playList = getPlaylistID();
      if (getGroupID(playList) > -1)
         selectAudioSubtitleStream(playList, getCurrentAudioID(), getCurrentSubNumber(), getCurrentSubState(), false);
   }

   /**
    * Playlists 4 to 9 each keep their own streams; every other id gives -1.
    */
   public int getGroupID(int playList)
   {
      if (playList >= 4 && playList <= 9)
         return playList;
      return -1;
   }

   public void Close_Popup()
   {
      if (scaleON)
         scaleBack();
      activateSegment("S:Movie");
   }

   public void restoreStreams()
   {
      for (int playList = 4; playList <= 9; playList++)
         restoreAudioSubtitle(playList);
   }
}
