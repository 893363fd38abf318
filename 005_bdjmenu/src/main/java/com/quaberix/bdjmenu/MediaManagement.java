/*
 * Wraps the disc navigator, the player registers and a property store behind one facade for a
 * GRIN-based Blu-ray menu. It starts, seeks and changes the speed of playlists, picks audio and
 * subtitle streams, keeps per-playlist bookmarks, and moves, scales, clips, fades and retexts show
 * features by name. Playback state goes into a PropertyHelper under keys made of a prefix plus a
 * playlist number: playlist, chapter, resume time and streams, plus, when allowed, the last
 * segment, assembly feature and button states. saveStorage writes that state, and the constructor
 * and resumeDisc read it back. Player events enter through the synchronized call_ methods as queue
 * items, and proceedActionQueue takes one item per call and runs the matching handler. Nearly
 * every navigator, register or show call catches Throwable, so a failure shows only as a default
 * return value or an unchanged field.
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

import java.awt.AlphaComposite;
import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;

import org.bluray.system.RegisterAccess;

/**
 * Only the call queue methods and setPlaybackRate take locks; all other fields are read and
 * written without synchronization.
 */
public class MediaManagement
{

	private Show show = null;
	private MenuDirector director = null;
	private MenuDiscNavigator discNavigator = null;
	/**
	 * Fetched once in the constructor from the RegisterAccess singleton and used for every GPR and
	 * PSR read or write.
	 */
	private RegisterAccess registers = null;
	private MediaListener mediaListener = null;

	private PropertyHelper propManager = null;
	private Properties     propHandlers = null;
	/**
	 * Holds ClipAnimator objects driven by animateClipping; activateSegment empties it each time a
	 * segment is switched.
	 */
	private ArrayList	clippingAnimators = null;
	
	/**
	 * Sticky flag: once set, either by setXletDead or by a destroying answer from the navigator,
	 * isXletDestroying answers true without asking again.
	 */
	private boolean isDead = false;
	/**
	 * Source rectangle size remembered by the first scaleVideoSize call, so scaleBack can map the
	 * video back one to one; defaults to 1920x1080.
	 */
	private int scaleSourceWidth = 1920;
	private int scaleSourceHeight = 1080;
	/**
	 * True from scaleVideoSize until scaleBack; the scaleFullTo and scaleUHDTo helpers return
	 * early while it is set, so nested scaling never overwrites the remembered source size.
	 */
	public boolean scaleON = false;
        
	public int iCmd = -1;
	
	/**
	 * Set to true by every successful segment activation and by forced button activation;
	 * activateStartSegment and activateIntroSegment overwrite it with their own result.
	 */
	public boolean menuCalled = true;
	public boolean useReal2D = false;
    
        /**
         * True once storage has been read and kept in memory; resumeDisc reads storage itself when
         * this is still false.
         */
        public boolean propsReaded = false;
        /**
         * Computed once in the constructor from the stored playlist and segment, before any
         * clearing of the loaded data.
         */
        public boolean resumeAvailable = false;
        
        public int ticks = 0;
        public int tickSeconds = 0;
        public Date playTime = new Date();
        public long duration = 1;
        
        /**
         * Stays -1 until a playback or save call records the playlist; savePlayList persists this
         * field.
         */
        private int lastPlayList = -1;
	/**
	 * Zero-based mark index: chapter n is stored here as n - 1, and chapter numbers are rebuilt as
	 * lastPlayMark + 1.
	 */
	private int lastPlayMark = 0;
	/**
	 * Media time in nanoseconds; saveMediaState uses the cached value as the resume time when it
	 * is called from the top menu.
	 */
	private long lastMediaTime = 0;
	/**
	 * Names set by callers and written to storage by saveStorage only when FAllowSaveState is
	 * true; resumeDisc reads them back to rebuild the menu.
	 */
	private String strLastSegment = "";
	private String strLastAssembly = "";
	private String strLastFeature = "";
	
	/**
	 * Key prefixes ending in an underscore get a playlist number appended, as in "audio_2"; the
	 * ones without an underscore are single keys.
	 */
	private static final String S_RESUME       = "resume_";
	private static final String S_AUDIO        = "audio_";
	private static final String S_SUBTITLE     = "subtitle_";
	private static final String S_SUB_ON       = "sub_on_";
	private static final String S_CHAPTER      = "chapter_";
	private static final String S_PLAYLIST     = "playlist";
	private static final String S_SEGMENT      = "segment";
	private static final String S_ASSEMBLY     = "assembly";
	private static final String S_FEATURE      = "feature";
	private static final String S_MODE3D       = "mode_3d";
	private static final String S_MODESFX      = "mode_sfx";
	private static final String S_HANDLERS     = "handlers";
	private static final String S_HANDLER      = "handler_";
	private static final String S_HANDSTATE    = "handlerstate_";
        
        /**
         * Bookmark slot i is stored in the file at propertyPath + ".bmk." + i, next to the main
         * property file.
         */
        private static final String BM_POSTFIX = ".bmk.";
                    
        /**
         * State codes kept in currentRate, not playback speeds: playMovie passes RATE_PLAY + 1,
         * which is speed 1.0, to the navigator.
         */
        private static final int RATE_PAUSE      = -1;
	private static final int RATE_PLAY       = 0;
	
	private String startSegment;
	/**
	 * One-shot flag raised by setStartSegment and lowered by activateStartSegment or
	 * clearStartSegment; the media-start handler checks it.
	 */
	private boolean doStartSegment = false;
	/**
	 * When false, saveStorage still writes the media state but leaves out segment, assembly,
	 * feature and button entries; resumeDisc sets it to true.
	 */
	private boolean FAllowSaveState = false;
	/**
	 * An empty string means no auto button is pending; see needAutoButton.
	 */
	private String strAutoBtn = "";
	private String strIntroSegment = "";
	private String strTrackNumber = "";

	private String debugSpace = "";
	
	/**
	 * Starts on; initSFX and setSoundState change it, and playSFX does nothing while it is off.
	 */
	private boolean isSFX_ON = true;
	
	private int resumePlayList = -1;
	/**
	 * Nanoseconds, already reduced by RESUME_DELAY through getResumeTimeReg.
	 */
	private long resumeTime;
	private boolean topMenuPressed = false;
	
	/**
	 * Consumed and reset to 0 by playVideo and playVideoAt; MARKER_RESUME asks them to resume
	 * instead of starting at a mark.
	 */
	private int startPlayMark = 0;
	private int mode2D3D = 0;
	/**
	 * Starts true, so the first play request always calls startVideoAt instead of seeking inside
	 * whatever playlist the player already has loaded.
	 */
	private boolean forceStartVideo = true;
	private int currentRate = RATE_PLAY;

	/**
	 * General purpose register numbers; clearGPR zeroes only registers 1 to 4000, so these values
	 * survive it.
	 */
	private static final int GPR_SFX          = 4001;
	private static final int GPR_3D           = 4003;
	private static final int GPR_TOP_MENU     = 4005;
	private static final int GPR_STREAMS      = 1000;
	private static final int GPR_RESUME_UPPER = 2000;
	private static final int GPR_RESUME_LOWER = 3000;

	/**
	 * Playlist ids above this are clamped to it before they are used as keys or as subtitlesOn
	 * indexes.
	 */
	private static final int MAX_BDID          = 1000;
	private static final int MAX_CHAPTERS      = 8191;

	private static final int MASK_AUDIO        = 255;			// 2^0+2^1+...2^7
	private static final int MASK_SUBTITLE     = 65280;			// 2^8+...
	private static final int MASK_CHAPTER      = 536805376;		// 2^16+...+2^28
	private static final int MASK_SUB_ON       = 1073741824;	// 2^30
	private static final long MASK_LOW          = 4294967295L;	// 2^32-1
	private static final long MASK_LONG         = 4294967296L;	// 2^32

	/**
	 * GPR_TOP_MENU holding MARKER_TOP_MENU marks a top-menu entry; MARKER_OFF shares the value 5
	 * and is the sound-off mark in GPR_SFX and storage.
	 */
	private static final int MARKER_TOP_MENU   = 5;
	private static final int MARKER_ON         = 0;
	private static final int MARKER_OFF        = MARKER_TOP_MENU;
	private static final int MARKER_2D         = 2;
	private static final int MARKER_3D         = 3;
	private static final int MARKER_RESUME     = -1;
	private static final int IN_PREFETCH       = 10;

	/**
	 * Values USE_STORAGE is compared with; USE_STORAGE equals SD_ON_RESUME, so the constructor
	 * reads storage.
	 */
	public static final int SD_NOT_USED        = 0;
	public static final int SD_ON_RESUME       = 1;
	public static final int SD_ON_LOAD         = 2;
	
	
	/**
	 * Cached subtitle on/off per playlist id, sized MAX_BDID + 1 so that every clamped id from 0
	 * to 1000 fits.
	 */
	private boolean[] subtitlesOn = new boolean[MAX_BDID + 1];

	private String propertyPath;

	public boolean suppressLog = false;

	public boolean firstMenuStart = true;
	
	/**
	 * Type codes for QueueItem, chosen by the call_ methods and switched on in proceedActionQueue.
	 */
	public static final int CALL_START_MENU = 1;
	public static final int CALL_START      = 2;
	public static final int CALL_END        = 3;
	public static final int CALL_MARK       = 4;

	/**
	 * Guarded by this object's monitor: producers add at the end under the lock, and
	 * getItemFromQueue removes from the front under the same lock.
	 */
	private ArrayList callQueue = new ArrayList();

	/**
	 * Last index of rewindRates; the trick-play index is clamped to it.
	 */
	private static final int MAX_RATE        = 7;
	/**
	 * Speed table for trick play: index 0 is normal speed 1, and indexes 1 to 7 are 2, 5, 10, 20,
	 * 30, 60 and 120; the sign is applied separately.
	 */
	private float[] rewindRates = new float[8];

	private static final boolean RESET_CLIP   = true;

	private static final boolean SIGNED      = true;

	// Organization ID, Application ID

	private static final String ORG_ID       =  "7fff2b22";
	private static final String APP_ID       =  "4000";
	public static final int USE_STORAGE       = 1;

	private float REWIND_STEP = 2;
            	
	private static final String STORAGE_NAME = "BDS.properties";
	/**
	 * One second in nanoseconds, taken off a stored resume time so playback resumes slightly
	 * before the saved point.
	 */
	private static final long RESUME_DELAY   = 1000000000;

	/**
	 * Nine bookmark slots indexed 0 to 8; callers pass the playlist id as the slot, so only ids 0
	 * to 8 have bookmarks.
	 */
	private BookMarkHelper[] bookmarks = new BookMarkHelper[9];

	/**
	 * Returns false, so every isMenu() test in this class takes its playback-side branch.
	 */
	private boolean isMenu()
	{
		return false;
	}

	/**
	 * Validates the three collaborators, builds the speed table and the storage path, optionally
	 * samples the top-menu register, then loads stored state and any existing bookmark files.
	 */
	public MediaManagement( 
							Show                 show,
							MenuDirector         director,
							MenuDiscNavigator    discNavigator,
							boolean		         checkTopMenu
						  )
	{
	        // The checks run before any field is assigned, so a rejected call leaves no partly
	        // built object.
	        if (show == null) throw new IllegalArgumentException("show must not be null!");
	        if (director == null) throw new IllegalArgumentException("director must not be null!");
	        if (discNavigator == null) throw new IllegalArgumentException("discNavigator must not be null!");
        
		this.show = show;
		this.director = director;
		this.discNavigator = discNavigator;
		this.registers = RegisterAccess.getInstance();
		
		// Filled in ascending order, which getRateIndex needs: it scans from the top and takes the
		// first entry not above the current speed.
		rewindRates[0] = 1;
		rewindRates[1] = 2;
		rewindRates[2] = 5;
		rewindRates[3] = 10;
		rewindRates[4] = 20;
		rewindRates[5] = 30;
		rewindRates[6] = 60;
		rewindRates[7] = 120;

		// Done before storage is read because the topMenuPressed result decides below whether the
		// loaded data is kept.
		if(checkTopMenu) initGetTopMenu();
            
                try
                {
                  // With "/" as separator this gives the form /ORG_ID/APP_ID/BDS.properties, which
                  // fileExists later resolves under the persistent storage root.
                  propertyPath =   File.separator + 
                                  ORG_ID        + File.separator +
                                  APP_ID        + File.separator + 
                                  STORAGE_NAME;
                }
                catch(Throwable e)
                {              
                  propertyPath =   "\""+ ORG_ID   +"\""+
                                   APP_ID   +"\""+ 
                                   STORAGE_NAME;
                }

		propManager = new PropertyHelper(propertyPath);
		propHandlers = new Properties();
		
		clippingAnimators = new ArrayList();
		
		
		if(USE_STORAGE == SD_ON_RESUME)
		{
			if(loadStorage())
			{
				// Loaded data counts as read only after a top-menu entry; otherwise it is still
				// used for resumeAvailable and then cleared.
				if(topMenuPressed) propsReaded = true;

				int playList = propManager.getDataInt(S_PLAYLIST, -1);
				// Resume is offered only when both a non-negative playlist and a non-empty segment
				// name were stored; resumeDisc checks the same two values.
				resumeAvailable = playList>-1 && propManager.getData(S_SEGMENT).length() > 0;
        
				// Drops the loaded entries from memory so a normal start does not carry earlier
				// state forward.
				if(!propsReaded) propManager.clear();
			}
		
		}
                
                // Loads each bookmark slot whose file exists; missing slots stay null until
                // checkBookmarksExists creates a helper for that path on first use.
                for(int i=0; i<bookmarks.length; i++)
                {
                  if(fileExists(propertyPath + BM_POSTFIX + i))
                  {
		    bookmarks[i] = new BookMarkHelper(propertyPath + BM_POSTFIX + i);
                    bookmarks[i].readFile();
                  }
                  else
		    bookmarks[i] = null;
                }
	}

	public void setMediaListener(MediaListener l) {
		mediaListener = l;
	}

	/**
	 * Prints an indented trace line tagged with the thread name. A message starting with "==>"
	 * indents the lines after it by one space, and "<==" removes a space before printing, so "==>
	 * a", "--- x", "<== a" print at depths 0, 1 and 0.
	 */
	public void showLog(String strShow)
	{
		if(suppressLog) return;
		if(strShow.startsWith("<==") && debugSpace.length() > 0)
				debugSpace = debugSpace.substring(0, debugSpace.length() - 1);
		 
		System.out.println(debugSpace + strShow + "   ... " + Thread.currentThread().getName());
		if(strShow.startsWith("==>")) debugSpace = debugSpace + " ";
	}
	
	public void showException(Throwable e)
	{
            e.printStackTrace();
	}
	
	public void setXletDead()
	{
		isDead = true;
	}
	
	/**
	 * Asks the navigator once per call until it reports destruction, then answers true from the
	 * cached flag; an exception from the navigator counts as not destroying.
	 */
	public boolean isXletDestroying()
	{
          if(isDead) return true;
        
          boolean destroying = false;
          try
          {
            destroying = discNavigator.isXletDestroying();
          }
          catch(Throwable ee)
          { }

    	  if(destroying) isDead = true;
    	  
	  return destroying;
	}

	/**
	 * Converts the stored chapter of the playlist into a zero-based mark: stored chapter 3 gives
	 * mark 2, and stored 0 gives -1, which is raised to 0.
	 */
	private void updateLastPlayMark(int playList)
	{
		lastPlayMark = getChapter(playList, true) - 1;
		if(lastPlayMark < 0)
			lastPlayMark = 0;
		
	}

	public void setLastSegment(String strSegment) {
		strLastSegment = strSegment;
	}
	public void setLastAssembly(String strAssembly) {
		strLastAssembly = strAssembly;
	}
	public void setLastFeature(String strFeature) {
		strLastFeature = strFeature;
	}

	/**
	 * Caches the current media time for a later top-menu save; if the navigator throws, the
	 * previous value is kept.
	 */
	public void setLastMediaTime()
	{
         if(isMenu()) return;
              
            try
            {
		lastMediaTime = discNavigator.getMediaTime();
	    }
	    catch(Throwable eee)
	    { }
	}


	/**
	 * Saves the audio stream number for a playlist; numbers outside 0 to 255 are stored as 1, and
	 * ids above 1000 share the key of 1000.
	 */
	public void saveAudio(int playList, int audio)
	{
		if(playList > MAX_BDID) playList = MAX_BDID;
		if(audio < 0 || audio > MASK_AUDIO) audio = 1;

		storeData(S_AUDIO + playList, audio);
	}

	/**
	 * Saves the subtitle stream number, with values outside 0 to 255 stored as 0, and the on/off
	 * flag as the text true or false.
	 */
	public void saveSubtitle(int playList, int sub, boolean subOn)
	{
		if(playList > MAX_BDID) playList = MAX_BDID;
		if(sub < 0 || sub > 255) sub = 0;
		
		storeData(S_SUBTITLE + playList, sub);
		storeData(S_SUB_ON + playList, String.valueOf(subOn));
	}

	/**
	 * Stores all three stream values for one playlist with the same clamping as saveAudio and
	 * saveSubtitle.
	 */
	public void saveAudioSubtitle(int playList, int aud, int sub, boolean subOn)
	{
		if(playList > MAX_BDID) playList = MAX_BDID;
		if(aud < 0 || aud > MASK_AUDIO) aud = 1;
		if(sub < 0 || sub > 255) sub = 0;
		
		storeData(S_AUDIO + playList, aud);
		storeData(S_SUBTITLE + playList, sub);
		storeData(S_SUB_ON + playList, String.valueOf(subOn));
	}

	public void saveChapter(int playList, int chapter)
	{
		if(playList > MAX_BDID) playList = MAX_BDID;

		storeData(S_CHAPTER + playList, chapter);
	}

	/**
	 * Stores the time as given; the RESUME_DELAY offset is taken off only when it is read back by
	 * getResumeTimeReg.
	 */
	public void saveResumeTime(int playList, long resumeTime)
	{
		storeData(S_RESUME + playList, resumeTime);
	}
	
        /**
         * Persists the lastPlayList field under the single playlist key; saveMediaState sets that
         * field just before calling this.
         */
        public void savePlayList(int id_BDID)
        {
            storeData(S_PLAYLIST, lastPlayList);
        }

	
	/**
	 * Saves the current playlist, chapter, time and streams, all read from the navigator.
	 */
	public void saveMediaState()
	{
		saveMediaState(-1, -1, -1L, true, false);
	}
	
	public void saveMediaState(boolean bStreams)
	{
		saveMediaState(-1, -1, -1L, true, bStreams);
	}
	
	public void saveMediaState(int iPlayList, int iChapter, long iResumeTime, boolean bSaveStreams)
	{
		saveMediaState(iPlayList, iChapter, iResumeTime, bSaveStreams, false);
	}
	
	/**
	 * Negative arguments mean "read it now". With bFromTopMenu the values come from player
	 * registers and cached fields instead of the navigator, since a top-menu save happens after
	 * playback has left the movie.
	 */
	public void saveMediaState(int iPlayList, int iChapter, long iResumeTime, boolean bSaveStreams, boolean bFromTopMenu)
	{
              if(isMenu()) return;
	
		if(iPlayList < 0) 
		{
			if(bFromTopMenu) 
				lastPlayList = getPSR(6);	// current playlist
			else
				lastPlayList = discNavigator.getPlaylistId();
				
			// An out-of-range id, including -1 from a failed navigator call, is saved as playlist
			// 0.
			if(lastPlayList < 0 || lastPlayList > MAX_BDID) lastPlayList = 0;
		}
		else
			lastPlayList = iPlayList; 

		savePlayList(lastPlayList);
        	
            	// The chapter is saved 1-based; a negative chapter argument means read it now.
            	if(iChapter < 0) 
            	{
			if(bFromTopMenu) 
			{
				iChapter = getPSR(5);	// current chapter
         			// If the chapter register is unusable, the last mark plus 1 is used: a cached
         			// mark of 4 saves chapter 5.
         			if(iChapter < 1 || iChapter > MAX_CHAPTERS) iChapter = lastPlayMark + 1;
			}
			else
			   iChapter = discNavigatorGetChapterNumber();
			   
         		// Any chapter still outside 0 to 8191 is saved as 0, which getChapter also reports
         		// for unknown.
         		if(iChapter < 0 || iChapter > MAX_CHAPTERS) iChapter = 0;
         	}

		saveChapter(lastPlayList, iChapter);
        	
		// From the top menu the navigator is not asked, so lastMediaTime must have been cached
		// earlier, for example by setLastMediaTime.
		if(iResumeTime < 0) 
		{
			if(!bFromTopMenu) lastMediaTime = discNavigator.getMediaTime();
			if(lastMediaTime < 0) lastMediaTime = 0;
		}
		else
			lastMediaTime = iResumeTime;

		saveResumeTime(lastPlayList, lastMediaTime);
        
		if(bSaveStreams)
		{
			if(bFromTopMenu)
			{
                        	// The subtitle register packs the stream number in the low bits and
                        	// the on flag in bit 31. The int is widened to long with its sign, so
                        	// bit 31 survives the long mask: 0x80000002 gives stream 2 and on.
                        	// Numbers above 255 from the 12-bit field are saved as 0.
                        	int psr = getPSR(2);	// subtitle stream and its on/off flag

				saveAudioSubtitle(lastPlayList, 
								getPSR(1), 
								psr & 0xfff, 
								(psr & (1l << 31)) != 0);
			}
			else
				saveAudioSubtitle(lastPlayList, getCurrentAudioID(), 
										getCurrentSubNumber(),
										getCurrentSubState());
        	}
	}
        

        
	public void saveCurrentResumeTime()
	{
            saveMediaState();
	}


	/**
	 * Audio numbers outside 0 to 255 become 1 before the navigator is called.
	 */
	public void selectAudio(int nAudioNumber)
	{
		if(nAudioNumber < 0 || nAudioNumber > MASK_AUDIO) nAudioNumber = 1;
		try
		{
			discNavigator.selectAudio(nAudioNumber);
		}
		catch(Throwable eee)
		{ }
    	}

	/**
	 * Subtitle number 0 turns subtitles off without choosing a stream; 1 to 255 select that stream
	 * and turn it on.
	 */
	public void selectSubtitle(int nSubtitleNumber)
	{
		if(nSubtitleNumber < 0 || nSubtitleNumber > 255) nSubtitleNumber = 0;
		if(nSubtitleNumber > 0)
		{
			selectSubtitle(nSubtitleNumber, true);
		}
		else
			selectSubtitleState(false);
    	}

	public void selectSubtitle(int nSubtitleNumber, boolean bSubtitlesOn)
	{
		// Here 0 is also out of range, so this overload always passes a stream from 1 to 255 and a
		// separate on flag.
		if(nSubtitleNumber < 1 || nSubtitleNumber > 255) nSubtitleNumber = 1;
		try
        	{
        	      discNavigator.selectSubtitles(bSubtitlesOn, nSubtitleNumber);
        	}
        	catch(Throwable eee)
		{ }
    	}

	public void selectSubtitleState(boolean bSubtitlesOn)
	{
		try
        	{
        	      discNavigator.setSubtitling(bSubtitlesOn);
        	}
		catch(Throwable eee)
		{ }
	}
	
	/**
	 * Changes the audio stream of a playlist through the navigator and then saves it; the save
	 * runs even when the navigator call throws.
	 */
	public void selectAudioStream(int playList, int audNum, boolean doApply)
	{
		if(playList > MAX_BDID) playList = MAX_BDID;
		if(audNum < 0 || audNum > MASK_AUDIO) audNum = 1;
		
		try
        	{
        		discNavigator.selectAudioStream(playList, audNum, doApply);
        	}
	    	catch(Throwable eee)
		{ }
		saveAudio(playList, audNum);
	}

	/**
	 * Subtitles are turned on exactly when a non-zero stream is requested.
	 */
	public void selectSubtitleStream(int playList, int subNum, boolean doApply)
	{
		selectSubtitleStream(playList, subNum, subNum > 0, doApply);
	}


	/**
	 * Records a subtitle choice for a playlist, applies it to the player only when doApply is set,
	 * and always saves it.
	 */
	public void selectSubtitleStream(int playList, int subNum, boolean bSubTurnOn, boolean doApply)
	{
		if(playList > MAX_BDID) playList = MAX_BDID;
		if(subNum < 0 || subNum > 255) subNum = 0;
                // Stream 0 means no subtitle, so the on flag is forced off to keep the cache and
                // storage consistent.
                if(subNum == 0)
                  bSubTurnOn = false;  
				
		try
		{
			// The stream is registered without applying, which leaves the visible switch to the
			// doApply branch below.
			if(subNum != 0) 
				discNavigator.selectSubtitleStream(playList, subNum, false);
            		
            		// The cache updates even without doApply, so getSubState reports the new
            		// choice before it reaches the player.
            		subtitlesOn[playList] = bSubTurnOn;
            		
            		if(doApply)
            		{
            			if(subNum == 0)
            				discNavigator.setSubtitling(false);
            			else
                     	 	 	discNavigator.selectSubtitles(bSubTurnOn, subNum);
                		}
		}
		catch(Throwable eee)
		{ }
		// Saved outside the try, so the storage keeps the request even if the navigator failed.
		saveSubtitle(playList, subNum, bSubTurnOn);
	}

	public void selectAudioSubtitleStream(int playList, int audNum, int subNum, boolean doApply)
	{
		selectAudioSubtitleStream(playList, audNum, subNum, subNum > 0, doApply);
	}

	/**
	 * Same steps as selectSubtitleStream with an audio change first; here an out-of-range audio
	 * number becomes 0 rather than 1.
	 */
	public void selectAudioSubtitleStream(int playList, int audNum, int subNum, boolean bSubTurnOn, boolean doApply)
	{
		if(playList > MAX_BDID) playList = MAX_BDID;
		if(audNum < 0 || audNum > MASK_AUDIO) audNum = 0;
		if(subNum < 0 || subNum > 255) subNum = 0;
                if(subNum == 0)
                  bSubTurnOn = false;
		try
        	{
		        discNavigator.selectAudioStream(playList, audNum, doApply);

			if(subNum != 0) 
				discNavigator.selectSubtitleStream(playList, subNum, false);
            		
            		subtitlesOn[playList] = bSubTurnOn;
            		
            		if(doApply)
            		{
            			if(subNum == 0)
            				discNavigator.setSubtitling(false);
            			else
                     	 	 	discNavigator.selectSubtitles(bSubTurnOn, subNum);
                		}
		}
	    	catch(Throwable eee)
		{ }
		saveAudioSubtitle(playList, audNum, subNum, bSubTurnOn);
	}
	
	/**
	 * Pushes the stored audio and subtitle choice for a playlist into the navigator without
	 * applying it, and refreshes the subtitlesOn cache. Missing numbers read as 0.
	 */
	public void restoreAudioSubtitle(int playList)
	{
		if(playList > MAX_BDID) playList = MAX_BDID;

		int iAudio    = readDataInt(S_AUDIO + playList);
		int iSubtitle = readDataInt(S_SUBTITLE + playList);
		// Anything other than the stored text false counts as on, so a missing flag reads as on
		// unless the subtitle number is 0.
		boolean bOn = !readData(S_SUB_ON + playList).equals(String.valueOf(false));

		if(iSubtitle == 0) bOn = false;
		try
        	{
		        discNavigator.selectAudioStream(playList, iAudio, false);

			if(iSubtitle != 0) 
				discNavigator.selectSubtitleStream(playList, iSubtitle, false);
            		
            		subtitlesOn[playList] = bOn;
		}
		catch(Throwable eee)
		{ }
	}

	
	/**
	 * Starts a playlist at a mark unconditionally; the remembered playlist, mark and rate change
	 * only if the navigator call returns normally.
	 */
	public void startVideoAt(int playList, int chapterId)
	{
		// Cleared before the call so a later startVideo may seek within this playlist even if this
		// start failed.
		forceStartVideo = false;
		try
		{
			discNavigator.startVideoAt(playList, chapterId);
			lastPlayList = playList;
			lastPlayMark = chapterId;
			currentRate = RATE_PLAY;
		}
 		catch(Throwable eee)
		{ }
	}

	/**
	 * Seeks to a mark inside the current playlist when possible, otherwise starts the playlist
	 * from that mark.
	 */
	public void startVideo(int playList, int chapterId)
	{
		int currPlayList = getPlaylistID();
		// When the requested playlist is the current one, currPlayList always ends equal to it, so
		// the test below amounts to: same playlist, not playlist 0, and no forced restart.
		if(playList == 1 || currPlayList != 1) currPlayList = playList;
		
		if(playList == getPlaylistID() && currPlayList != 0 && !forceStartVideo)
		{
			try
			{
				discNavigator.gotoPlaylistMarkInCurrentPlaylist(chapterId);
				currentRate = RATE_PLAY;
				lastPlayMark = chapterId;
			}
	 		catch(Throwable eee)
			{ }
		}
		else
		{
			forceStartVideo = false;
  			try
			{
				discNavigator.startVideoAt(playList, chapterId);
				lastPlayList = playList;
				lastPlayMark = chapterId;
				currentRate = RATE_PLAY;
			}
	 		catch(Throwable eee)
			{ }
		}
		
	}
	
	/**
	 * Jumps to a zero-based mark of the current playlist; lastPlayMark and the rate code change
	 * only on success.
	 */
	public void jumpPlayMark(int chapterId)
	{
		try
		{
			discNavigator.gotoPlaylistMarkInCurrentPlaylist(chapterId);
			currentRate = RATE_PLAY;
			lastPlayMark = chapterId;
		}
 		catch(Throwable eee)
		{ }
	}

	public void setStartPlayMark(int iStartPlayMark)
	{
		startPlayMark = iStartPlayMark;
	}
	
	/**
	 * Makes the next playVideo or playVideoAt call resume from the stored time instead of starting
	 * at a mark.
	 */
	public void setStartPlayMarkResume()
	{
		startPlayMark = MARKER_RESUME;
	}
	
	/**
	 * Chapter numbers are 1-based and marks 0-based, so going to the mark numbered like the
	 * current chapter lands on the next chapter: in chapter 3 it goes to mark 3, the start of
	 * chapter 4.
	 */
	public void jumpNextMark()
	{
	        int chptId = 0;
		try
		{
			chptId = discNavigatorGetChapterNumber();
			if(chptId < 0) chptId = 0;
			discNavigator.gotoPlaylistMarkInCurrentPlaylist(chptId);
			lastPlayMark = chptId;
			currentRate = RATE_PLAY;
		}
 		catch(Throwable eee)
		{ }
	}

	/**
	 * Same jump as jumpNextMark, made only while the current chapter is below minChptId; otherwise
	 * nothing happens.
	 */
	public void jumpNextMark(int minChptId)
	{
	        int chptId = 0;
		try
		{
			chptId = discNavigatorGetChapterNumber();
			if(chptId < minChptId)
			{
				discNavigator.gotoPlaylistMarkInCurrentPlaylist(chptId);
				lastPlayMark = chptId;
				currentRate = RATE_PLAY;
			}
		}
 		catch(Throwable eee)
		{ }
	}

	/**
	 * Goes to the start of the previous chapter: in chapter 4 the mark is 4 - 2 = 2, the start of
	 * chapter 3. Chapters at or below minChptId, at least 1, stay put.
	 */
	public void jumpPrevMark(int minChptId)
	{
		if(minChptId < 1) minChptId = 1;
		int chptId = 0;
		try
		{
			chptId = discNavigatorGetChapterNumber();
			if(chptId > minChptId)
			{
				discNavigator.gotoPlaylistMarkInCurrentPlaylist(chptId - 2);
				lastPlayMark = chptId - 2;
				currentRate = RATE_PLAY;
			}
		}
 		catch(Throwable eee)
		{ }
	}

        public void jumpPrevMark()
        {
                jumpPrevMark(1);
        }
        
	/**
	 * Reads and resets the one-shot start mark first, so the next call starts at mark 0 unless it
	 * is set again.
	 */
	public void playVideoAt(int playList)
	{
		int startMark = startPlayMark;
          	startPlayMark = 0;
            
          	if(startMark == MARKER_RESUME)
		{
			resumeVideoAt(playList);
          	}
		else
			startVideoAt(playList, startMark);
	}

	public void playVideo(int playList)
	{
		int startMark = startPlayMark;
          	startPlayMark = 0;
            
          	if(startMark == MARKER_RESUME)
		{
			resumeVideoAt(playList);
          	}
		else
			startVideo(playList, startMark);
	}
	
	
	/**
	 * Plays a playlist from a media time in nanoseconds, seeking in place under the same rule as
	 * startVideo and starting the playlist otherwise.
	 */
	public void playVideoFrom(int playList, long mediaTime)
	{
		int currPlayList = getPlaylistID();
		if(playList == getPlaylistID() && currPlayList != 0 && !forceStartVideo)
		{
			try
			{
				discNavigator.gotoMediaTimeInCurrentPlaylist(mediaTime);
				lastPlayMark = getChapterNumberByTime(playList, mediaTime) - 1; // маркеры считаются с нуля
				lastMediaTime = mediaTime;
				currentRate = RATE_PLAY;
			}
	 		catch(Throwable eee)
			{ }
		}
		else
		{
			forceStartVideo = false;
			try
			{
				discNavigator.startVideoAt(playList, 0, mediaTime);
				// The mark from the stored chapter is replaced at once by the mark derived from
				// the requested time.
				updateLastPlayMark(playList);
				lastPlayMark = getChapterNumberByTime(playList, mediaTime) - 1; // маркеры считаются с нуля
				lastMediaTime = mediaTime;
				lastPlayList = playList;
				currentRate = RATE_PLAY;
			}
	 		catch(Throwable eee)
			{ }
		}
	}
	
	/**
	 * Restarts the current playlist at a whole second; returns false when any navigator call
	 * throws.
	 */
	public boolean jumpTime(int iSeconds)
	{
		// The cast to long comes before the multiply because 3 seconds is already 3,000,000,000
		// ns, above the int range.
		long mediaTime = (long)iSeconds * 1000000000;
		try
		{
			int playList = discNavigator.getPlaylistId();
			discNavigator.startVideoAt(playList, 0, mediaTime);
			updateLastPlayMark(playList);
			lastPlayMark = getChapterNumberByTime(playList, mediaTime) - 1; // маркеры считаются с нуля
			lastMediaTime = mediaTime;
		}
		catch(Throwable eee)
		{ 
			return false;
		}

		return true;
	}

	public void setForceStartVideo()
	{
		forceStartVideo = true;
	}
	
	/**
	 * Starts a playlist at its stored resume time and returns false if the start throws.
	 */
	public boolean resumeVideoAt(int playList)
	{
		// The value is kept in resumeTime so resumeMedia can seek to the same point later.
		resumeTime = getResumeTimeReg(playList);
		
		forceStartVideo = false;
			try
			{
				discNavigator.startVideoAt(playList, 0, resumeTime);
				lastPlayMark = getChapterNumberByTime(playList, resumeTime) - 1; // маркеры считаются с нуля
				lastMediaTime = resumeTime;
				lastPlayList = playList;
				
				// Runs last, so lastPlayMark ends up derived from the stored chapter rather than
				// from the resume time.
				updateLastPlayMark(playList);
			}
	 		catch(Throwable eee)
			{ 
				return false;
			}

		return true;
	}

	/**
	 * Reads the stored resume time in nanoseconds and steps back RESUME_DELAY: 65.5e9 gives
	 * 64.5e9. Values of one second or less, or a missing entry, give 0.
	 */
	public long getResumeTimeReg(int playList)
	{
		long storedTime = readDataLong(S_RESUME + playList);
		if(storedTime > RESUME_DELAY)
				storedTime -= RESUME_DELAY;
		else
			storedTime = 0;
	    return storedTime;
	}

	/**
	 * Clearing both values makes canResume false for this playlist until a new time is stored.
	 */
	public void resetResumeTime(int playList)
	{
		saveResumeTime(playList, 0);
		saveChapter(playList, 0);
	}

	/**
	 * Seeks within the current playlist to the cached resumeTime; does nothing when it is 0.
	 */
	public void resumeMedia()
	{
	        if(resumeTime > 0)
		{
			try
			{
				discNavigator.gotoMediaTimeInCurrentPlaylist(resumeTime);
				lastPlayMark = getChapterNumberByTime(getPlaylistID(), resumeTime) - 1;
				lastMediaTime = resumeTime;
			}
	        	catch(Throwable eee)
			{ }
		}
	}

	public int getResumePlaylist()
	{
		return resumePlayList;
	}

	/**
	 * Also refreshes resumeTime when the id is non-negative, so a following resumeMedia uses this
	 * playlist's time.
	 */
	public void setResumePlaylist(int newPlaylist)
	{
		resumePlayList = newPlaylist;
		if(resumePlayList > -1) 
		    resumeTime = getResumeTimeReg(resumePlayList);
	}

	/**
	 * True only when more than RESUME_DELAY is stored, so a save made in the first second does not
	 * count.
	 */
	public boolean canResume(int iPlayList)
	{
		return getResumeTimeReg(iPlayList) > 0;
	}

	public float getPlaybackRate()
	{
	    float rate = 1;
	    try 
	    {
	      rate = discNavigator.getPlaybackRate();
	    }
	    catch(Throwable eee)
	    { }
	    	    
	    return rate;
	}

	/**
	 * Returns the speed the navigator reports as set, or 1 if it throws; the lock on discNavigator
	 * orders rate changes with any other code that locks that object.
	 */
	public float setPlaybackRate(float newRate)
	{
	    float rate = 1;
	    synchronized(discNavigator)		    
	    {
	      try 
	      {
		rate = discNavigator.setPlaybackRate(newRate);
	      }
	      catch(Throwable eee)
		 { }
	    }

		return rate;
	}

	/**
	 * Speed 0 stops the picture; currentRate records the pause state code, not a speed.
	 */
	public void pauseMovie()
	{
		setPlaybackRate(0);
		currentRate = RATE_PAUSE;
	}

	public void playMovie()
	{
		setPlaybackRate(RATE_PLAY + 1);
		currentRate = RATE_PLAY;
	}


	/**
	 * Compares the exact speed with 1.0, so any trick-play speed, as well as a pause, is answered
	 * by resuming normal play.
	 */
	public void playPause()
	{
		float nCurrentRate = getPlaybackRate();
		if(nCurrentRate == RATE_PLAY + 1)
		{	
			pauseMovie();
		}
		else
		{	
			playMovie();
		}
	}

	/**
	 * Maps a speed to a rewindRates index by its size, comparing in hundredths. 30 or -30 gives 5,
	 * 25 gives 4, 1.5 gives 1, 1.0 and slower speeds give 0, and anything below 0.05 in size, such
	 * as a pause, gives -1.
	 */
	private int getRateIndex(float newRate)
	{
		float fAbsRate = abs(newRate);
		for(int i = MAX_RATE; i > 0; i--)
		{
			// Scanning downward returns the largest table entry not above the speed; rounding to
			// hundredths avoids float noise at exact table values.
			if(round(fAbsRate*100) >= round(rewindRates[i]*100)) return i;
		}
		
		if(round(fAbsRate*100) > 1*100) return 1;
		if(round(fAbsRate*100) < 5) return -1;
		
		return 0;
		
	}

	
	/**
	 * Steps trick play one notch toward faster forward: from pause or normal speed it goes to 2x,
	 * forward 5x becomes 10x, and rewind -5x eases to -2x.
	 */
	public void fastForward()
	{
		try
	    {
			float nCurrentRate = discNavigator.getPlaybackRate();

			int nIdx = getRateIndex(nCurrentRate);
			
			// Index 0 or -1 covers pause, normal and slow speeds, which all restart trick play at
			// the first fast step.
			if(nIdx <= 0)
			{
				setPlaybackRate(rewindRates[1]);
				return;
			}
			
			// Moving forward climbs the table; while rewinding, a step down eases the rewind, and
			// -2x drops to index 0, which is normal play.
			if(nCurrentRate > RATE_PLAY)
				nIdx++;
			else
				nIdx--;
			
			if(nIdx < 0) nIdx = 0;
			if(nIdx > MAX_RATE) nIdx = MAX_RATE;
			
			// Index 0 is always set as positive speed 1, so easing a rewind ends in normal play;
			// at 120x the clamp keeps the speed at 120.
			if(nCurrentRate > RATE_PLAY || nIdx == 0)
				setPlaybackRate(rewindRates[nIdx]);
			else
				setPlaybackRate(-rewindRates[nIdx]);
	   }
	   catch(Throwable eee)
	   { }
	}

	/**
	 * Mirror of fastForward: from pause or normal speed it goes to -2x, forward 10x drops to 5x,
	 * 2x drops to normal play, and rewind -5x becomes -10x.
	 */
	public void rewind()
	{
		try
	    {
			float nCurrentRate = discNavigator.getPlaybackRate();
			int nIdx = getRateIndex(nCurrentRate);
			 
			if(nIdx <= 0)
			{
				setPlaybackRate(-rewindRates[1]);
				return;
			}
			 
			if(nCurrentRate > RATE_PLAY)
				nIdx--;	
			else
				nIdx++;	
		
			 if(nIdx < 0) nIdx = 0;
			 if(nIdx > MAX_RATE) nIdx = MAX_RATE;
			 
			 if(nCurrentRate > RATE_PLAY || nIdx == 0)
				setPlaybackRate(rewindRates[nIdx]);
			 else
				setPlaybackRate(-rewindRates[nIdx]);
	   }
	   catch(Throwable eee)
	   { }
	}

	/**
	 * The small margins keep float error around 1.0 and 0 from counting as trick play.
	 */
	public boolean isFastForward()
	{
		return getPlaybackRate() > 1 + 0.001;
	}

	public boolean isRewind()
	{
		return getPlaybackRate() < RATE_PLAY - 0.001;
	}


	/**
	 * Compares in hundredths, so only speeds within about 0.005 of 0 count as paused; isPlaying
	 * does the same around 1.0.
	 */
	public boolean isPaused()
	{
		return round(getPlaybackRate()*100) == RATE_PLAY * 100;
	}

	public boolean isPlaying()
	{
		return round(getPlaybackRate()*100) == (RATE_PLAY+1)*100;
	}

	public boolean isPlayed()
	{
		return isPlaying();
	}
        
	public boolean canDiscResume() {
          return resumeAvailable;
        }
        
	/**
	 * Rebuilds a saved session: stream choices, button states, assembly part, playback at the
	 * stored time, and finally the saved segment. Returns false at the first step that fails.
	 */
	public boolean resumeDisc()
	{
            // Reads storage only when nothing has been kept in memory yet, so a top-menu start
            // reuses the data loaded in the constructor.
            if(!propsReaded)
              loadDataFromStorage();

            if(!propsReaded) return false;
                
		initSFX();
		restoreStreams();

		int playList = propManager.getDataInt(S_PLAYLIST, -1);
		strLastSegment  = readData(S_SEGMENT);
		strLastAssembly = readData(S_ASSEMBLY);
		strLastFeature  = readData(S_FEATURE);

		// The same two values that decided resumeAvailable; without them there is nothing to
		// rebuild.
		if(playList < 0 || strLastSegment.length() == 0) return false;

		try
		{
			// The segment is checked before anything is changed, so a stale name aborts before
			// button states or playback are touched.
			if(show.getSegment(strLastSegment) == null)  return false;
		}
 		catch(Throwable eee)
		{
			return false;
		}

		String strAssembly = "";
		String strFeature  = "";
		String strHandler = "";
		String strState = "";

		// Button states are stored as numbered name/state pairs, with the pair count under its own
		// key; a pair missing either half is skipped.
		int maxHandlers = readDataInt(S_HANDLERS);

		for(int i = 0; i < maxHandlers; i ++) {
			strHandler = readData(S_HANDLER + i);
			strState = readData(S_HANDSTATE + i);
		    	if(strHandler.length() > 0 && strState.length() > 0) activateButton(strHandler, strState);
		}

		try
		{
            		// Both names are needed; a missing assembly or feature in the show just leaves
            		// the assembly as it is.
            		if(strLastAssembly.length() > 0 && strLastFeature .length() > 0)
            		{
                		Assembly assembly = (Assembly)show.getFeature(strLastAssembly);
                		if (assembly != null)
                		{
                    			 Feature feature = show.getFeature(strLastFeature);
                    			 if (feature != null) assembly.setCurrentFeature(feature);
                		}
            		}
         	 }
	 	catch(Throwable eee)
		{
			return false;
		}

		// Set before playback starts so saves triggered during resumed playback again include
		// segment and button state.
		allowSaveState(true);
		if(!resumeVideoAt(playList)) return false;

		return activateSegment(strLastSegment);
	}

   	/**
   	 * Every read helper turns a failure in the property helper into a default: "" for text, 0 or
   	 * false without a default argument, and the given default otherwise.
   	 */
   	public String readData(String strName) {

      		try
      		{
      	  		return propManager.getData(strName);
      		}
      		catch(Throwable eee)
      		{
	  		return "";
      		}
     	}

     	public int readDataInt(String strName) {

      		try
      		{
      	  		return propManager.getDataInt(strName, 0);
      		}
      		catch(Throwable eee)
      		{
	  		return 0;
      		}
       
   	}

   	public long readDataLong(String strName) {

      		try
      		{
      	  		return propManager.getDataLong(strName, 0);
      		}
      		catch(Throwable eee)
      		{
	  		return 0;
      		}
     	}

   	public float readDataFloat(String strName) {

      		try
      		{
      	  		return propManager.getDataFloat(strName, 0);
      		}
      		catch(Throwable eee)
      		{
	  		return 0;
      		}
     	}


   	public boolean readDataBoolean(String strName) {

      		try
      		{
      	  		return propManager.getDataBoolean(strName, false);
      		}
      		catch(Throwable eee)
      		{
	  		return false;
      		}
     	}

   	
   	/**
   	 * An empty stored text also falls back to strAuto, so an empty entry and a missing entry read
   	 * the same.
   	 */
   	public String readData(String strName, String strAuto) {

			try
			{
				String  strResult = propManager.getData(strName);
				return strResult.length() != 0? strResult: strAuto;
			}
			catch(Throwable eee)
			{
				return strAuto;
			}
		}

		public int readDataInt(String strName, int iAuto) {

				try
				{
					return propManager.getDataInt(strName, iAuto);
				}
				catch(Throwable eee)
				{
					return iAuto;
				}
		}

		public long readDataLong(String strName, long lAuto) {

				try
				{
					return propManager.getDataLong(strName, lAuto);
				}
				catch(Throwable eee)
				{
					return lAuto;
				}
		}

		public float readDataFloat(String strName, float fAuto) {

				try
				{
					return propManager.getDataFloat(strName, fAuto);
				}
				catch(Throwable eee)
				{
					return fAuto;
				}
		}


		public boolean readDataBoolean(String strName, boolean bAuto) {

				try
				{
					return propManager.getDataBoolean(strName, bAuto);
				}
				catch(Throwable eee)
				{
					return bAuto;
				}
		}

   	
   	/**
   	 * Every store helper passes the value to the property helper and ignores failures; nothing
   	 * reaches the file until saveStorage calls writeFile.
   	 */
   	public void storeData(String strName, String strData) {
        
      		try
      		{
                   propManager.setData(strName, strData);
       		}
      		catch(Throwable eee)
      		{
      		}
	}

   	public void storeData(String strName, int iData) {
     
      		try
      		{
                   propManager.setData(strName, iData);
       		}
      		catch(Throwable eee)
      		{
      		}
	}

   	public void storeData(String strName, long lData) {
      
      		try
      		{
                   propManager.setData(strName, lData);
       		}
      		catch(Throwable eee)
      		{
      		}
		}

   	public void storeData(String strName, float fData) {
      
      		try
      		{
                   propManager.setData(strName, fData);
       		}
      		catch(Throwable eee)
      		{
      		}
	}


   	public void storeData(String strName, boolean bData) {
      
      		try
      		{
                   propManager.setData(strName, bData);
       		}
      		catch(Throwable eee)
      		{
      		}
	}


	/**
	 * Takes a snapshot of the segment's visual button handlers and their current state names for a
	 * later saveStorage.
	 */
	public void storeRCHandlers(Segment segment) {

	    	try
		{
		  RCHandler[] handlers = segment.getRCHandlers();
		  // Clearing first removes pairs from an earlier snapshot, so saveStorage's count reflects
		  // this segment only.
		  propHandlers.clear();
		  VisualRCHandler rch;
		  String strState = "";
		  String strHandler = "";
		  int ii = 0;

		  for(int i = 0; i < handlers.length; i++)
		  {
		      if(handlers[i] instanceof VisualRCHandler)
		      {
			    rch = (VisualRCHandler)handlers[i];

			    // Handlers with a negative state or with no handler or state name are skipped.
			    if(rch.getState() < 0) continue;

			    strHandler = rch.getName();
			    if(strHandler == null) continue;

			    strState = rch.getStateName(rch.getState());
			    if(strState == null) continue;
		      
			    propHandlers.setProperty(S_HANDLER + ii, strHandler);
			    propHandlers.setProperty(S_HANDSTATE + ii, strState);

			    // The pair index advances only for saved handlers, so the keys run 0, 1, 2 without
			    // gaps and saveStorage can count pairs as size / 2.
			    ii++;
			}
		    }
	    	}
	    	catch(Throwable ee)
	    	{
		 }
	}

	public void allowSaveState(boolean bAllow)
	{
		FAllowSaveState = bAllow;
	}

	/**
	 * Writes the current playback state and, when allowed, the UI state, then writes the property
	 * file; all failures are ignored.
	 */
	public void saveStorage() {

			try
			{
				saveMediaState(true);
			}
		 	catch(Throwable eee)
			{ }
			
               // Without permission the file is still written, but with playback data only; stored
               // segment and handler entries keep whatever they held before.
               if(!FAllowSaveState)
               {
            	 try
	       		{
                      propManager.writeFile();
                 }
		 		catch(Throwable eee)
	       		{
	      		}
	         	return;
      		}
               
               storeData(S_SEGMENT, strLastSegment);
               storeData(S_ASSEMBLY, strLastAssembly);
               storeData(S_FEATURE, strLastFeature);

               // Each snapshot handler contributes two properties, so half the size is the pair
               // count: 6 properties give 3 pairs.
               int max = propHandlers.size()/2;
               storeData(S_HANDLERS, max);

               String strH = "";
               for(int i = 0; i < max; i++)
               {
                   strH = propHandlers.getProperty(S_HANDLER + i);
                   storeData(S_HANDLER + i, strH);
                   strH = propHandlers.getProperty(S_HANDSTATE + i);
                   storeData(S_HANDSTATE + i, strH);
               }

               try
               {
            	 propManager.writeFile();
               }
	       catch(Throwable eee)
	       {
	       }
       	}
	
	/**
	 * Reports whether the property file was read; an exception counts as not read.
	 */
	private boolean loadStorage()
	{
		boolean bOK = false;
 		try
		{
			bOK = propManager.readFile();
		}
	 	catch(Throwable eee)
		{ }

		return bOK;
	}
	
	public boolean loadDataFromStorage()
	{
           propsReaded = loadStorage();
           return propsReaded;
	}
	
        /**
         * Like loadDataFromStorage, but also pushes the stored stream choices into the navigator
         * when the read succeeds.
         */
        public boolean restoreDataFromStorage()
        {
           propsReaded = loadStorage();
           if(propsReaded) restoreStreams();
           return propsReaded;
        }

	public boolean hasDataInStorage()
	{
           return fileExists(propertyPath);
	}
	
        /**
         * Paths are relative to the persistent storage root given by the dvb.persistent.root
         * system property; any error answers false.
         */
        public boolean fileExists(String sFilePath)
        {
          boolean bRet = false;
          try
          {
            bRet = new File(System.getProperty("dvb.persistent.root") + sFilePath).exists();
          }
          catch(Throwable eee)
          { }
          return bRet;
        }
        
        /**
         * Creates a helper for a slot that had no file at construction; the file itself is written
         * only by add, delete or removeAll calls.
         */
        private void checkBookmarksExists(int idx)
        {
            if(bookmarks[idx] == null)
		bookmarks[idx] = new BookMarkHelper(propertyPath + BM_POSTFIX + idx);
             
        }
        
        /**
         * Returns the selected bookmark as a 1-based number, or 0 when none is selected or the
         * slot cannot be used.
         */
        public int currentBookmarkNumber(int idx)
        {
           int iRet = 0;
           try
           {
             checkBookmarksExists(idx);
             iRet = bookmarks[idx].currentIdx()+1;
           }
           catch(Throwable eee)
           { }
           
           return iRet;
        }
        
        public boolean isFirstBookmark(int idx)
        {
           boolean bRet = true;
           try
           {
             checkBookmarksExists(idx);
             bRet = bookmarks[idx].currentIdx() <= 0;
           }
           catch(Throwable eee)
           { }
           
           return bRet;
        }
        
        /**
         * True when nothing is selected, when the selection is the last bookmark, or when the call
         * fails.
         */
        public boolean isLastBookmark(int idx)
        {
           boolean bRet = true;
           try
           {
             checkBookmarksExists(idx);
             int iCurrent = bookmarks[idx].currentIdx();
             bRet = iCurrent<0 || iCurrent == bookmarks[idx].count()-1;
           }
           catch(Throwable eee)
           { }
           
           return bRet;
        }
        
        public long currentBookmarkTime(int idx)
        {
           long iRet = -1;
           try
           {
             checkBookmarksExists(idx);
             iRet = bookmarks[idx].currentTime();
           }
           catch(Throwable eee)
           { }
           
           return iRet;
        }
        
        public String currentBookmarkText(int idx)
        {
           String strRet = "";
           try
           {
             checkBookmarksExists(idx);
             strRet = time2str(bookmarks[idx].currentTime());
           }
           catch(Throwable eee)
           { }
           
           return strRet;
        }
        
        public void nextBookmark(int idx)
        {
           try
           {
             checkBookmarksExists(idx);
             bookmarks[idx].nextCurrent();
           }
           catch(Throwable eee)
           { }
         }

        public void prevBookmark(int idx)
        {
           try
           {
             checkBookmarksExists(idx);
             bookmarks[idx].prevCurrent();
	   }
           catch(Throwable eee)
           { }
        }

        public void firstBookmark(int idx)
        {
           try
           {
             checkBookmarksExists(idx);
             bookmarks[idx].firstCurrent();
	   }
           catch(Throwable eee)
           { }
        }
        
       
        public void lastBookmark(int idx)
        {
           try
           {
             checkBookmarksExists(idx);
             bookmarks[idx].lastCurrent();
	   }
           catch(Throwable eee)
           { }
        }

        /**
         * Takes a 1-based bookmark number: 1 reads the helper's entry 0. Returns -1 on any
         * failure, including a slot outside 0 to 8.
         */
        public long getBookmarkTime(int idx, int bookmarkNumber)
        {
           long iRet = -1;
           try
           {
             checkBookmarksExists(idx);
             iRet = bookmarks[idx].getTime(bookmarkNumber-1);
           }
           catch(Throwable eee)
           { }
           
           return iRet;
        }
        
       
        public String getBookmarkText(int idx, int bookmarkNumber)
        {
           String strRet = "";
           try
           {
             checkBookmarksExists(idx);
             strRet = time2str(bookmarks[idx].getTime(bookmarkNumber-1));
           }
           catch(Throwable eee)
           { }
           
           return strRet;
        }
        
        public int getBookmarksCount(int idx)
        {
           int iRet = 0;
           
           try
           {
             checkBookmarksExists(idx);
             iRet = bookmarks[idx].count();
           }
           catch(Throwable eee)
           { }
           return iRet;
        }
        
        /**
         * Adds a time and writes the slot file at once, so a bookmark survives without a
         * saveStorage call.
         */
        public void addBookmark(int idx, long iTime)
        {
           try
           {
             checkBookmarksExists(idx);
             bookmarks[idx].add(iTime);
             bookmarks[idx].writeFile();
	   }
           catch(Throwable eee)
           { }
       }
       
        /**
         * Uses the current playlist id as the slot; ids of -1 or above 8 fall outside the nine
         * slots, and the resulting exception leaves nothing added.
         */
        public void addBookmark()
        {
           try
           {
             addBookmark(getPlaylistID(), getMediaTime());
	   }
           catch(Throwable eee)
           { }
        }

        public void deleteBookmark(int idx, long iTime)
        {
           try
           {
             checkBookmarksExists(idx);
             bookmarks[idx].delete(iTime);
             bookmarks[idx].writeFile();
	   }
           catch(Throwable eee)
           { }
       }
       
        /**
         * Deletes the selected bookmark by its time; with no selection the time passed on is what
         * currentBookmarkTime returns for that case.
         */
        public void deleteBookmark(int idx)
        {
           try
           {
             deleteBookmark(idx, currentBookmarkTime(idx));
	   }
           catch(Throwable eee)
           { }
        }
       
        public void deleteBookmark()
        {
           try
           {
             deleteBookmark(getPlaylistID());
	   }
           catch(Throwable eee)
           { }
        }
        
        /**
         * Unlike the other bookmark methods this one does not create the slot, so a slot never
         * loaded or touched stays null and the call does nothing.
         */
        public void removeAllBookmarks(int idx)
        {
           try
           {
             bookmarks[idx].removeAll();
             bookmarks[idx].writeFile();
	   }
           catch(Throwable eee)
           { }
       }
        
        /**
         * The slot number is also used as the playlist to play, matching how addBookmark fills
         * slots.
         */
        public void jumpBookmark(int idx)
        {        
           try
           {
             long lastPos = currentBookmarkTime(idx);
             if(lastPos > -1)
                playVideoFrom(idx, lastPos);
           }
           catch(Throwable eee)
           { }
        }
        
        public Iterator bookmarkIterator(int idx)
        {
           Iterator itRet = null;
           
           try
           {
             checkBookmarksExists(idx);
             itRet = bookmarks[idx].iterator();
           }
           catch(Throwable eee)
           { }
           
           return itRet;
        }

	
	/**
	 * Register errors are swallowed; getGPR and getPSR answer 0 when the read fails.
	 */
	public void setGPR(int reg, int val)
	{
		try
		{
			registers.setGPR(reg, val);
		}
		catch(Throwable e) {}
	}

	public int getGPR(int reg)
	{
		int iRet = 0;
		
		try
		{
			iRet =  registers.getGPR(reg);
		}
		catch(Throwable e) {}
		return iRet;
	}
	
	public void clearGPR()
	{
		try
		{
			// Covers registers 1 to 4000 only, so register 0 and the sound, 3D and top-menu
			// registers at 4001 and above keep their values; a failure stops the loop part way.
			for(int i=1; i<4001; i++)
				registers.setGPR(i, 0);
		}
		catch(Throwable e) {}
	}
	
	public int getPSR(int iReg)
	{
		int iRet = 0;
		
		try
		{
			iRet = registers.getPSR(iReg);
		}
		catch(Throwable e) {}
		
		return iRet;
	}
	
	/**
	 * Logs player status registers 1 to 31; a register the player rejects is logged with its
	 * exception, and a missing register class ends the loop.
	 */
	public void  logPSR()
	{
		showLog("==> logPSR");
		
		int i = 1;
		try
		{
			for(; i<32; i++)
			{
				try
				{
					showLog("--- PSR [" + i + "] = " + registers.getPSR(i));
				}
				catch(IllegalArgumentException e)
				{
					showLog("--- PSR [" + i + "] = " + e);
				}
			}
		}
		catch(NoClassDefFoundError e)
		{
			showLog("EXCEPTION: logPSR: " + e);
			e.printStackTrace();
		}

		showLog("<== logPSR done");
	}
	
	public boolean isTopMenuPressed()
	{
		return topMenuPressed;
	}

	/**
	 * The top-menu register holding 5 marks an entry from the top menu; the constructor calls this
	 * when asked, before deciding whether to keep loaded data.
	 */
	public void initGetTopMenu()
	{
		topMenuPressed = getGPR(GPR_TOP_MENU) == MARKER_TOP_MENU;
	}
        
        public void  playSFX(String sFile)
        {
            if(isSFX_ON)
            {
              try
              {
                discNavigator.playSound(sFile);
              }
              catch(Throwable eee)
              { }
            }
        }
        
	/**
	 * Sets the in-memory flag and mirrors it into the sound register and storage as 0 for on or 5
	 * for off.
	 */
	public void setSoundState(boolean bOn)
	{
		isSFX_ON = bOn;
		if(isSFX_ON)
		{
			setGPR(GPR_SFX, MARKER_ON);
			storeData(S_MODESFX, MARKER_ON);
       	}
		else
         	{
			setGPR(GPR_SFX, MARKER_OFF);
			storeData(S_MODESFX, MARKER_OFF);
	    }
	}

   	/**
   	 * The -1 default leaves the flag unchanged when nothing is stored; any stored value other than
   	 * 5 means sound on.
   	 */
   	public void initSFX() {
		int iSfx = propManager.getDataInt(S_MODESFX, -1);
		if(iSfx >= 0) isSFX_ON = iSfx != MARKER_OFF;
	}
        
        public boolean isSFXon()
        {
          return isSFX_ON;
        }
        
        public boolean isSFXoff()
        {
          return !isSFX_ON;
        }
        
        /**
         * Returns -1 when the navigator fails or reports an id above 1000, so callers can compare
         * the result with playlist numbers.
         */
        public int getPlaylistID()
        {
          int iRet = -1;

          try
          {
            iRet = discNavigator.getPlaylistId();
          }
	  catch(Throwable eee)
	  {
	  }

          if(iRet > MAX_BDID) iRet = -1;

          return iRet;
        }

        /**
         * Never negative; failures read as 0.
         */
        public long getMediaTime()
        {
          long iRet = 0;

          try
          {
            iRet = discNavigator.getMediaTime();
          }
	  catch(Throwable eee)
	  {
	  }

	  if(iRet < 0) iRet = 0;

          return iRet;
        }

        /**
         * Integer division truncates: 2.9e9 ns gives 2.
         */
        public long getMediaTimeInSeconds()
        {
          return getMediaTime()/1000000000;
        }
        
       
        /**
         * Also stores the result in the public duration field. Starts at one second and is kept at
         * least 1 ns, so a ratio taken against it never divides by zero.
         */
        public long getDuration()
        {
          duration = 1000000000L;

	  try
 	  {
            duration = discNavigator.getDuration().getNanoseconds();
	  }
	  catch(Throwable ee)
   	  {
          }

	  if(duration < 1) duration = 1;

          return duration;
        }
        
        
        public long getDurationInSeconds()
        {
          return getDuration()/1000000000;
        }
        
        public boolean isPlaylist(int iPlaylist)
        {
          return iPlaylist == getPlaylistID();
        }

	public int getAudioID(int iPlaylist) {
          return getAudioID(iPlaylist, false);
        }
        
	/**
	 * Reads the navigator's audio choice for a playlist. With bSnc and the playlist playing, a
	 * different positive stream from the player registers wins and is saved as the new choice.
	 */
	public int getAudioID(int iPlaylist, boolean bSnc) {
		int iAudio = 1;
		try
		{
			iAudio = discNavigator.getAudioStreamId(iPlaylist);
			if(bSnc && iPlaylist == getPlaylistID())
			{
				int iCurrAudio = getCurrentAudioID();
				if(iCurrAudio != iAudio && iCurrAudio > 0)
				{
					iAudio = iCurrAudio;
					selectAudioStream(iPlaylist, iCurrAudio, false);
				}
			}
    		}
      		catch(Throwable eee)
		{
		}
          
                // Out-of-range or failed reads give stream 1.
                if(iAudio < 0 || iAudio > MASK_AUDIO) iAudio = 1;

		return iAudio;
       }

        public int getCurrentAudioID()
        {
          int iRet = 1;
          
          try
          {
            iRet = discNavigator.getCurrentAudioStreamIdFromPSR();
          }
	  catch(Throwable eee)
	  {
	  }
          
          if(iRet < 0 || iRet > MASK_AUDIO) iRet = 1;
          return iRet;
        }


	public int getSubID(int iPlaylist) {
          return getSubID(iPlaylist, false);
        }
        
	/**
	 * Gives 0 when subtitles are off for the playlist, otherwise its subtitle stream number.
	 */
	public int getSubID(int iPlaylist, boolean bSnc) {
		int iSubtitle = 0;
		if(getSubState(iPlaylist, bSnc))
			iSubtitle = getSubNumber(iPlaylist, bSnc);
		
		return iSubtitle;
	}

	public int getSubNumber(int iPlaylist) {
          return getSubNumber(iPlaylist, false);
        }
        
	/**
	 * Reads the navigator's subtitle choice for a playlist. With bSnc and the playlist playing,
	 * the stream from the player registers wins and is saved with the live on flag.
	 */
	public int getSubNumber(int iPlaylist, boolean bSnc) {
                if(iPlaylist > MAX_BDID) iPlaylist = MAX_BDID;
		int iSubtitle = 0;
		int iCurrSub = 0;
                boolean bCurrOn = false;
       		try
      		{
                    iSubtitle = discNavigator.getSubtitleStreamId(iPlaylist);
                    if(bSnc && iPlaylist == getPlaylistID())
                    {
                       iCurrSub = getCurrentSubNumber();
                       if(iCurrSub != iSubtitle)
                       {
                           iSubtitle = iCurrSub;
                           bCurrOn = getCurrentSubState();
                           selectSubtitleStream(iPlaylist, iCurrSub, bCurrOn, false);
                       }
                    }
      		}
      		catch(Throwable eee)
		{
		}
          
                if(iSubtitle < 0 || iSubtitle > 255) iSubtitle = 0;

		return iSubtitle;
        }

        public boolean getSubState(int iPlaylist) {
          return getSubState(iPlaylist, false);
        }
        
        /**
         * Answers from the per-playlist cache, refreshing it from the player registers first when
         * bSnc is set and the playlist is playing.
         */
        public boolean getSubState(int iPlaylist, boolean bSnc) {
                if(iPlaylist > MAX_BDID) iPlaylist = MAX_BDID;
                if(bSnc && iPlaylist == getPlaylistID())
                {
                    subtitlesOn[iPlaylist] = getCurrentSubState();
                }
                
                return subtitlesOn[iPlaylist];
	}

        public int getCurrentSubID()
        {
          int iRet = 0;
          
          if(getCurrentSubState())
            iRet = getCurrentSubNumber();
          
          return iRet;
        }

        public int getCurrentSubNumber()
        {
          int iRet = 0;
          
          try
          {
            iRet = discNavigator.getCurrentSubtitleStreamIdFromPSR();
            if(iRet < 0 || iRet > 255) iRet = 0;
          }
	  catch(Throwable eee)
	  {
	  }
          
          return iRet;
        }
        
        public boolean getCurrentSubState()
        {
          boolean bRet = false;
          
          try
          {
            bRet = discNavigator.isSubtitlesOnFromPSR();
          }
	  catch(Throwable eee)
	  {
	  }
          
          return bRet;
        }

	/**
	 * Returns the live chapter when the given playlist is playing, -2 when another playlist is,
	 * and -3 if the navigator throws.
	 */
	public int getChapterCurPL(int idx) 
	{
      
		int iRet = -1;

		try
		{
      		if(discNavigator.getPlaylistId() == idx)
                	if(isMenu())
				iRet = getChapter(idx, true);
                	else
				iRet = discNavigatorGetChapterNumber();
      		else
         		iRet = -2;
    		}
    		catch(Throwable eee)
    		{
        		iRet = -3;
    		}

    		return iRet;
    	}

        public int getChapter(int idx)
        {
          return getChapter(idx, false);
        }
        
        /**
         * Prefers the live chapter of a playing playlist and falls back to the stored chapter.
         * With ignorePlaying, or for another playlist, only the stored value is read: asking for
         * playlist 3 while 2 plays reads the chapter_3 entry.
         */
        public int getChapter(int idx, boolean ignorePlaying)
        {
      
          int iRet = -1;
          try
          {
            int iPlPlaylist = discNavigator.getPlaylistId();
            if(!ignorePlaying && iPlPlaylist == idx)
               iRet = discNavigatorGetChapterNumber();
            
            // A live value above 9999 is treated as unusable and replaced by the stored one.
            if(iRet > 9999 || ignorePlaying || iPlPlaylist != idx)
            {
              iRet = readDataInt(S_CHAPTER + idx);
            }
          }
	  catch(Throwable eee)
	  { }

	  // Both negative and too-large values collapse to 0, which callers treat as no chapter.
	  if(iRet < 0) iRet = 0;
	  else if(iRet > MAX_CHAPTERS) iRet = 0;

	  return iRet;
        }
        
        /**
         * Live chapter of the current playlist, with failures and out-of-range values reported as
         * 0.
         */
        public int getCurrentChapter()
        {
	       if(isMenu()) 
	         return getChapter(getPlaylistID(), true);
	  
               int iChapter = 0;
       
               try
               {
                 iChapter = discNavigatorGetChapterNumber();
               }
	       catch(Throwable eee)
	       {
	       }
	       
               if(   iChapter < 0)             iChapter = 0;
               else if(iChapter > MAX_CHAPTERS) iChapter = 0;
        
               return iChapter;
        }

	public void selectTitle(int playList)
	{
		try
		{
			String strHex = Integer.toHexString(playList);
			while(strHex.length() < 4) strHex = "0" + strHex;

			discNavigator.selectTitle( "bd://" + strHex);
		}
	        catch(Throwable eee)
		{ }
	}

	private void setVideoSize(int srcX, int srcY, int srcW, int srcH,
							int trgX, int trgY, int trgW, int trgH)
	{
		try
		{
			Rectangle rcSource = new Rectangle(srcX, srcY, srcW, srcH);
			Rectangle rcDest   = new Rectangle(trgX, trgY, trgW, trgH);
               				
			discNavigator.setVideoSize(rcSource, rcDest);
    		}
      	   	catch(Throwable eee)
    		{
    		}
    	}
		
	/**
	 * Records the source size only on the first call of a scaling session, then marks the session
	 * active and resizes.
	 */
	public void scaleVideoSize(int srcX, int srcY, int srcW, int srcH,
							int trgX, int trgY, int trgW, int trgH)
	{
			if(!scaleON)
			{
				scaleSourceWidth = srcW;
				scaleSourceHeight = srcH;
			}
			
			scaleON = true;

			setVideoSize(srcX, srcY, srcW, srcH, trgX, trgY, trgW, trgH);
	    
	}
	
	/**
	 * Maps the remembered source rectangle back onto the same area, the full-size picture.
	 */
	public void scaleBack()
	{
			scaleON = false;
			setVideoSize(0, 0, scaleSourceWidth, scaleSourceHeight, 0, 0, scaleSourceWidth, scaleSourceHeight);
	}
	
			
			
    	/**
    	 * Shrinks a 1920x1080 picture to 960x540 with its top-left corner at x, y; the quarter
    	 * form gives 480x270.
    	 */
    	public void scaleFullToHalf(int x, int y)
	{
		if(scaleON) return;
		scaleVideoSize(0, 0, 1920, 1080, x, y, 1920/2, 1080/2);
	}

    	public void scaleFullToQuarter(int x, int y)
	{
          if(scaleON) return;
          scaleVideoSize(0, 0, 1920, 1080, x, y, 1920/4, 1080/4);
        }

    	/**
    	 * The UHD variants take a 3840x2160 source: half size is 1920x1080, and quarter size is
    	 * 960x540.
    	 */
    	public void scaleUHDToHalf(int x, int y)
	{
          if(scaleON) return;
          scaleVideoSize(0, 0, 3840, 2160, x, y, 1920, 1080);
	}
		
    	public void scaleUHDToQuarter(int x, int y)
	{
          if(scaleON) return;
          scaleVideoSize(0, 0, 3840, 2160, x, y, 1920/2, 1080/2);
	}
	
	public void setPIP(boolean bPIP)
	{
        	try
	    	{
      			discNavigator.showSecondaryVideo(bPIP);
        	}
      		catch(Throwable eee)
      		{ } 			
	}

	public void setPIPFullScreen(boolean bFS)
	{
        	try
	    	{
      			discNavigator.enableFullScreenForSecondaryVideo(bFS);
        	}
      		catch(Throwable eee)
      		{ } 			
	}

	public void selectSecondaryVideo(int iStream)
	{
          try
            {
              discNavigator.selectSecondaryVideoStream(iStream);
            }
	  catch(Throwable eee)
	  { }
        }

	public void selectSecondaryAudio(int iStream)
	{
          try
            {
              discNavigator.selectSecondaryAudioStream(iStream);
            }
	  catch(Throwable eee)
	  { }
        }
        
	// PSR 14 holds the secondary (PIP) stream state
	public int getSecondaryAudio()
	{
		// Bits 0 to 7 of PSR 14 give the secondary audio stream, bits 8 to 15 the video stream,
		// bits 24 to 27 the scale, bit 30 the audio on flag and bit 31 the PIP on flag.
		return getPSR(14) & 255;
	}

	public int getSecondaryVideo()
	{
		return (getPSR(14) >>> 8) & 255;
	}

	public int getSecondaryScale()
	{
		// The unsigned shift keeps the top bits from spreading into the four-bit field when bit 31
		// is set.
		return (getPSR(14) >>> 24) & 0xf;
	}

	public boolean isPIPAudioOn()
	{
		return ((getPSR(14) >>> 30) & 1) != 0;
	}

	public boolean isPIPAudioOff()
	{
		return ((getPSR(14) >>> 30) & 1) == 0;
	}

	public boolean isPIPon()
	{
		return ((getPSR(14) >>> 31) & 1) != 0;
	}
	
	public boolean isPIPoff()
	{
		return ((getPSR(14) >>> 31) & 1) == 0;
	}

	public boolean isPIPFSon()
	{
		// Scale 15 counts as full screen and scale 0 as not; other scale values make both
		// isPIPFSon and isPIPFSoff false.
		return getSecondaryScale() == 0xf;
	}

	public boolean isPIPFSoff()
	{
		return getSecondaryScale() == 0;
	}

    /**
     * The seconds counter here is reset together with the director's tick counter; incrementSecond
     * advances only the local counter.
     */
    public void resetTicks()
    {
        try
        {
          tickSeconds = 0;
          director.resetTicks();
        }
        catch(Throwable ee)
        { }
    }

    public void incrementTicks()
    {
        try
        {
          director.incrementTicks();
        }
        catch(Throwable ee)
        { }
    }

    public void incrementSecond()
    {
          tickSeconds++;
    }
          
    
        public float abs(float val)
        {
          return StrictMath.abs(val);
        }
        
        public double abs(double val)
        {
          return StrictMath.abs(val);
        }
        
        public int abs(int val)
        {
          return StrictMath.abs(val);
        }

        public long abs(long val)
        {
          return StrictMath.abs(val);
        }

        public int round(float val)
        {
          return StrictMath.round(val);
        }

        public long round(double val)
        {
          return StrictMath.round(val);
        }
        
        public int random(int iVal)
        {
          // The scaled random value lies in [0, iVal) and is rounded, so results run from 0 to
          // iVal inclusive; for iVal 10, 0 and 10 each come up half as often as 1 to 9.
          return StrictMath.round((float)(StrictMath.random()*iVal));
        }

        /**
         * Input is nanoseconds. It is rounded to whole seconds and
         * negative values become 0. For example, 3,725.4e9 ns gives "01:02:05". Hours are not
         * capped at two digits.
         */
        public String time2str(long nanoseconds)
        {
	        String s;
	        
	        if(nanoseconds<0) nanoseconds = 0;
	        
	        // Rounds to the nearest second with halves going up: 59.5 s prints 00:01:00, and 59.4
	        // s prints 00:00:59.
	        long iTime = round(nanoseconds/1000000000.0);
	        
        
                long h = iTime/3600;
		long m = (iTime-h*3600)/60;
		long sec = iTime - h*3600 - m*60; 
            
		s = "";
		if(h < 10) s = s + "0";
		s = s + h + ":";
		if(m < 10) s = s + "0";
		s = s + m + ":";
		if(sec < 10) s = s + "0";
		s = s + sec;
		
		return s;
        }
        

    
    /**
     * Shifts an element by a relative offset by adding to fields 0 and 1 of its ".trm" model; a
     * zero offset leaves that field untouched.
     */
    public void moveXY(String sEl, int iX, int iY)
    {	 	    
	    try
            {
	      InterpolatedModel model = null;

	      model = (InterpolatedModel)show.getFeature(sEl + ".trm");
        
              if(model != null)
              {
		if(iX != 0) model.setField(0, model.getField(0) + iX);
		if(iY != 0) model.setField(1, model.getField(1) + iY);
	      }
      	    }
      	    catch(Throwable eee)
      	    { }
    }
    
    public void moveX(String sEl, int iX)
    {	 	    
    	moveXY(sEl, iX, 0);
    }

    public void moveY(String sEl, int iY)
    {	 	    
    	moveXY(sEl, 0, iY);
    }

    /**
     * Places an element at absolute coordinates. The ".base" feature's position is taken off, so
     * the model field holds only the offset: target 300 with base at 100 stores 200.
     */
    public void moveToXY(String sEl, int iX, int iY)
    {	 	    
	    try
            {
	      InterpolatedModel model = null;
	      Feature base = null;

	      model = (InterpolatedModel)show.getFeature(sEl + ".trm");
	      base = show.getFeature(sEl
		  + ".base");

              if(model != null)
              {
		if(base != null)
		{
		     int tempX = base.getX();
		     int tempY = base.getY();
			    
		     // Base coordinates beyond plus or minus 2,000,000,000 are not subtracted, so such a
		     // base leaves the target value unchanged.
		     if(tempX > -2000000000 && tempX < 2000000000)
			     iX -= tempX;
		     if(tempY > -2000000000 && tempY < 2000000000)
		             iY -= tempY;
		}
		     
		model.setField(0, iX);
		model.setField(1, iY);
	      }
      	    }
      	    catch(Throwable eee)
      	    { }
    }

    public void moveToX(String sEl, int iX)
    {	 	    
	    try
            {
	      InterpolatedModel model = null;
	      Feature base = null;

	      model = (InterpolatedModel)show.getFeature(sEl + ".trm");
	      base = show.getFeature(sEl
		  + ".base");

              if(model != null)
              {
		if(base != null)
		{
		     int tempX = base.getX();
			    
		     if(tempX > -2000000000 && tempX < 2000000000)
			     iX -= tempX;
		}
		     
		model.setField(0, iX);
	      }
      	    }
      	    catch(Throwable eee)
      	    { }
    }

    public void moveToY(String sEl, int iY)
    {	 	    
	    try
            {
	      InterpolatedModel model = null;
	      Feature base = null;

	      model = (InterpolatedModel)show.getFeature(sEl + ".trm");
	      base = show.getFeature(sEl
		  + ".base");

              if(model != null)
              {
		if(base != null)
		{
		     int tempY = base.getY();
			    
		     if(tempY > -2000000000 && tempY < 2000000000)
		         iY -= tempY;
		}
										     
		model.setField(1, iY);
	      }
      	    }
      	    catch(Throwable eee)
      	    { }
    }

	/**
	 * Inverse of moveToX: the model offset plus the base position, 200 + 100 giving 300; 0 when
	 * the model is missing or a lookup fails.
	 */
	public int getX(String sEl)
	{
		int iX = 0;
	    	try
		{
			InterpolatedModel model = (InterpolatedModel)show.getFeature(sEl + ".trm");
		       
			if(model != null)
			{
			    iX = model.getField(0);

        	            Feature base = null;

		      	    base = show.getFeature(sEl+ ".base");
        	
			    if(base != null)
		            {
		    		int tempX = base.getX();
			    
		    		if(tempX > -2000000000 && tempX < 2000000000)
			 	    iX += tempX;
		            }
			}
 		}
	        catch(Throwable eee)
    	        { }
		return iX;
	}

		public int getY(String sEl)
		{
			int iY = 0;
	    		try
			{
				InterpolatedModel model = (InterpolatedModel)show.getFeature(sEl + ".trm");
			       
				if(model != null)
				{
			    		iY = model.getField(1);

        	            		Feature base = null;

			      	    base = show.getFeature(sEl+ ".base");
    	
			    		if(base != null)
		            		{
                                  		int tempY = base.getY();
        			    
                                  		if(tempY > -2000000000 && tempY < 2000000000)
			 	    	            iY += tempY;
		            		}
				}
		      }
	              catch(Throwable eee)
    	              { }
			return iY;
		}
    
    /**
     * Like moveXY but on fields 2 and 3 of the element's ".scm" model, adding to its current scale
     * values.
     */
    public void scaleXY(String sEl, int iX, int iY)
    {	 	    
	    try
            {
	      InterpolatedModel model = null;

	      model = (InterpolatedModel)show.getFeature(sEl + ".scm");
        
              if(model != null)
              {
		if(iX != 0) model.setField(2, model.getField(2) + iX);
		if(iY != 0) model.setField(3, model.getField(3) + iY);
	      }
      	    }
      	    catch(Throwable eee)
      	    { }
    }
    
    public void scaleX(String sEl, int iX)
    {	 	    
    	scaleXY(sEl, iX, 0);
    }

    public void scaleY(String sEl, int iY)
    {	 	    
    	scaleXY(sEl, 0, iY);
    }

    /**
     * Sets scale fields 2 and 3 of the ".scm" model outright; there is no base correction as in
     * the move methods.
     */
    public void scaleToXY(String sEl, int iX, int iY)
    {	 	    
	    try
            {
	      InterpolatedModel model = null;
	      model = (InterpolatedModel)show.getFeature(sEl + ".scm");
	      
              if(model != null)
              {		     
				model.setField(2, iX);
				model.setField(3, iY);
	      }
      	    }
      	    catch(Throwable eee)
      	    { }
    }

    public void scaleToX(String sEl, int iX)
    {	 	    
	    try
            {
	      InterpolatedModel model = null;
	      model = (InterpolatedModel)show.getFeature(sEl + ".scm");
	      
              if(model != null)
              {		     
				model.setField(2, iX);
	      }
      	    }
      	    catch(Throwable eee)
      	    { }
    }

    public void scaleToY(String sEl, int iY)
    {	 	    
	    try
            {
	      InterpolatedModel model = null;
	      model = (InterpolatedModel)show.getFeature(sEl + ".scm");
	      
              if(model != null)
              {		     
				model.setField(3, iY);
	      }
      	    }
      	    catch(Throwable eee)
      	    { }
    }
    
    /**
     * A missing feature does nothing; a feature that is not Clipped fails the cast, which is
     * caught.
     */
    public void setClipping(String strFeature, int iX, int iY, int iW, int iH)
    {
    	    try
            {
              	Clipped feature = (Clipped)show.getFeature(strFeature);
		if(feature != null)
        		feature.changeClipRegion(new Rectangle(iX, iY, iW, iH));
            }
      	    catch(Throwable eee)
            { }
    }

    public void setClippingRect(String strFeature, int iX1, int iY1, int iX2, int iY2)
    {
    	    try
            {
              	Clipped feature = (Clipped)show.getFeature(strFeature);
		// Corners are inclusive, hence the 1 added: from (10, 10) to (19, 29) gives a 10 x 20
		// region.
		if(feature != null)
        		feature.changeClipRegion(new Rectangle(iX1, iY1, 1 + iX2 - iX1, 1 + iY2 - iY1));
            }
      	    catch(Throwable eee)
            { }
    }

    public void setAlpha(String strFeature, double dbAlpha)
    {
    	    try
            {
              	Fade feature = (Fade)show.getFeature(strFeature + ".over");
		// Alpha comes in on a 0 to 255 scale and is divided down: 128 gives about 0.502. Values
		// outside that range give an alpha the library rejects, and that exception is caught.
		if(feature != null)
        		feature.setAlpha(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)(dbAlpha / 255)));
            }
      	    catch(Throwable eee)
            { }
    }
    
    public void setText(String strFeature, String strText)
    {
	setText(strFeature, strText, 0);
    }
    /**
     * Replaces one row of a Text feature, searched first as name.base, then name.unclipped, then
     * the bare name; a row index outside the current lines is caught and nothing changes.
     */
    public void setText(String strFeature, String strText, int iRow)
    {
    	    try
            {
       	    	Text text = null;
	
    		try
    		{
			text = (Text)show.getFeature(strFeature + ".base");
		}
		catch(Throwable ee)
		{ }

		if(text == null)
		{
    			try
			{
				text = (Text)show.getFeature(strFeature + ".unclipped");
			}
			catch(Throwable ee)
			{ }
		}
		
		if(text == null)
		{
    			try
			{
				text = (Text)show.getFeature(strFeature );
			}
			catch(Throwable ee)
			{ }
		}
		
		if(text != null)
                {
  			   // The row count stays the same; only the chosen entry of the existing line array is
  			   // replaced before it is handed back.
  			   String[] strText1 = text.getText();
	 		   strText1[iRow] = strText;
	 		   text.setText(strText1);
		}
      	     }
     	     catch(Throwable ee)
      	     { }
    }

	/**
	 * Returns true only when the named segment exists and was activated.
	 */
	public boolean activateSegment(String strSegment)
	{
		boolean bRet = false;

		try
		{
				Segment segment = show.getSegment(strSegment);
				if (segment != null)
				{
				    show.activateSegment(segment);
				    menuCalled = true;
				    bRet = true;
		        }
		}
	 	catch(Throwable eee)
		{ }
		
		try
		{
			// Clip animators are cleared on every call, even when activation failed, so animations
			// never carry over to another segment request.
			if(clippingAnimators.size() > 0) 
				clearClippingAnimation();
		}
	 	catch(Throwable eee)
		{ }

		
		return bRet;
	}
	
     	public void activateButton(String btnName, String btnState)
	{
	  activateButtonEx(btnName, btnState, false);
	}

	/**
	 * Sets a button handler to a named state; unknown handlers or state names are ignored. With
	 * bForce, menuCalled is set even when the lookup fails.
	 */
	public void activateButtonEx(String btnName, String btnState, boolean bForce)
	{
    		try
    		{
      			VisualRCHandler rch =
		  		(VisualRCHandler)show.getRCHandler(btnName);
		
                	if(bForce) menuCalled = true;

                	if(rch != null)
			{
		      		int state = rch.lookupState(btnState);
      		      		if(state > -1)
		      		{
			  		rch.setState(state, bForce, bForce);
		      		}
			}
    		}
    		catch(Throwable ee)
    		{ }

	}
	
	/**
	 * Returns the last segment name recorded by callers, not the show's live segment, with null
	 * read as "".
	 */
	public String getCurrentSegmentNameSafe()
	{
		String strName = strLastSegment;
		if(strName == null) strName = "";
		return strName;
	}

	public String getCurrentSegmentName()
	{
		String strName = "";
		try
		{
			Segment seg = show.getCurrentSegment();
			if (seg != null)
			     strName = seg.getName();

		}
	 	catch(Throwable eee)
		{ }
		
		return strName;
	}

	
	/**
	 * True unless the show's current segment is S:Movie; a missing segment or failed lookup reads
	 * as "", so it also counts as menu on screen.
	 */
	public boolean IsMenuOnScreen()
	{
		boolean bRet = true;
		
		try
		{
				bRet = !getCurrentSegmentName().equals("S:Movie");
		}
		catch (Throwable t)
		{ }
		
    		return bRet;
	}


	public void setStartSegment(String strSegment)
	{
		startSegment = strSegment;
		doStartSegment = true;
	}

	public String getStartSegment()
	{
		return startSegment; 
	}

	/**
	 * Lowers the flag before activating, so a failing start segment is not retried on the next
	 * check.
	 */
	public void activateStartSegment()
	{
		doStartSegment = false;
		menuCalled = activateSegment(startSegment);
		
	}
	public boolean needStartSegment()
	{
		return doStartSegment;
	}

	public void clearStartSegment()
	{
		doStartSegment = false;
	}
	
	//сегмент интро фильма
	public void setIntroSegment(String strSegment)
	{
		strIntroSegment = strSegment;
	}

	public String getIntroSegment()
	{
		return strIntroSegment; 
	}

	/**
	 * The intro segment is cleared only after a successful activation, so a failed attempt stays
	 * pending for needIntroSegment.
	 */
	public void activateIntroSegment()
	{
		menuCalled = activateSegment(strIntroSegment);
		if(menuCalled) clearIntroSegment();
	}

	public boolean needIntroSegment()
	{
		return strIntroSegment.length() != 0;
	}

	public void clearIntroSegment()
	{
		strIntroSegment = "";
	}

	public boolean isButtonSelected(String strAssembly, String strFeature)
    	{
      		try
      		{
          			Assembly assm = (Assembly)show.getFeature(strAssembly);

          			if(assm == null) return false;
        
          			Feature feat = assm.getCurrentPart();

				if(feat == null) return false;

          			return feat.getName().equals(strFeature);
      		}
      		catch(Throwable ee)
      		{ }

      		return false;
    	}

	public boolean needAutoButton()
	{
		return strAutoBtn.length() != 0;
	}
	
	/**
	 * Returns the pending button and, when bClear is set, consumes it so it fires once.
	 */
	public String getAutoButton(boolean bClear)
	{
		String strTemp = strAutoBtn; 
		if(bClear) strAutoBtn = "";
		return strTemp;
	}

	public void setAutoButton(String button)
	{
		strAutoBtn = button;
	}
	
	public void clearAutoButton()
	{
		strAutoBtn = "";
	}
	
        public void syncDisplay()
        {
            try
            {
                show.syncDisplay();
            }
            catch(Throwable eee)
            { }
        }
        
	//////////// TRACK NUMBER
	public void addTrackNumber(String strNumber)
	{
                 strTrackNumber += strNumber;
	}

	public void clearTrackNumber()
	{
                strTrackNumber = "";
	}

	/**
	 * Digits typed one by one are parsed together: "1" then "2" gives 12. Non-numeric text or a
	 * value beyond the int range gives 0.
	 */
	public int getTrackNumber()
	{
		if(strTrackNumber.length() == 0) return 0;
		
		int iRet = 0;
		try
		{
                	iRet = Integer.parseInt(strTrackNumber);
                }
                catch(Throwable eee)
                { }

		return iRet;
	}
	///////////////////////////////
	
	public void animateClipping()
	{
		// Advances each animator by one frame in list order; an exception stops the rest of the
		// frame.
		try
		{
			for(int i = 0; i < clippingAnimators.size(); i++)
			{
			    ((ClipAnimator)clippingAnimators.get(i)).nextFrame();
			}
   		}
		catch(Throwable eee)
		{ }
	}
	
	public void finalizeClippingAnimation()
	{
			try
			{
				// Walks from the end of the list; clearClippingAnimation does the same.
				for(int i = clippingAnimators.size() - 1; i >= 0; --i)
				{
					((ClipAnimator)clippingAnimators.get(i)).finalizeAnimator();
				}
			}
			catch(Throwable eee)
			{ }
	}
	
	public void clearClippingAnimation()
	{
			try
			{
				for(int i = clippingAnimators.size() - 1; i >= 0; --i)
				{
					((ClipAnimator)clippingAnimators.get(i)).clearAnimator();
					// Removing from the end keeps the lower indexes valid while the loop runs.
					clippingAnimators.remove(i);
				}
			}
			catch(Throwable eee)
			{ }
	}
	
	private void addAnimatorItem(ClipAnimator clipAnim, String strItem)
	{
			try
    			{
      				Feature feature = show.getFeature(strItem);
				// Only features that exist and are Clipped are handed to the animator; others are
				// skipped silently.
				if(feature != null && feature instanceof Clipped)
					clipAnim.addItem((Clipped)feature);
    			}
      			catch(Throwable eee)
    			{ }
	}
	
	
	/**
	 * The call_ methods may be called from any thread; they only queue the event, leaving the work
	 * to proceedActionQueue.
	 */
	public synchronized void call_onMediaStartMenu(int idx)
	{
		callQueue.add(new QueueItem(CALL_START_MENU, idx));
	}

	public synchronized void call_onMediaStart(int idx)
	{
		callQueue.add(new QueueItem(CALL_START, idx));
	}

	public synchronized void call_onMediaEnd(int idx)
	{
		callQueue.add(new QueueItem(CALL_END, idx));
	}

	public synchronized void call_onMarkReached(int idx, int mark)
	{
		callQueue.add(new QueueItem(CALL_MARK, idx, mark));
	}

	/**
	 * Removes from the front, so events are handled in arrival order.
	 */
	private synchronized QueueItem getItemFromQueue()
	{
		if(callQueue.size() == 0) return null;
		return (QueueItem)callQueue.remove(0);
	}

	
	/**
	 * Handles at most one queued event per call, outside the queue lock, on the caller's thread;
	 * an unknown type is dropped.
	 */
	public void proceedActionQueue()
	{
		QueueItem item = getItemFromQueue();
		
		if(item == null) return;
		
		switch(item.type)
		{
			case CALL_START_MENU:
				execute_onMediaStartMenu(item.playlistId);
				break;
			case CALL_START:
				execute_onMediaStart(item.playlistId);
				break;
			case CALL_END:
				execute_onMediaEnd(item.playlistId);
				break;
			case CALL_MARK:
				execute_onMarkReached(item.playlistId, item.mark);
				break;
		}

	}

	private void execute_onMediaStartMenu(int playList)
	{
	
	    	// Records the new playlist with chapter and time read live from the navigator; stream
	    	// choices are not saved here.
	    	saveMediaState(playList, -1, -1, false);
		// A pending start segment is shown by activating the runner segment, after syncing the
		// display.
		if(needStartSegment())
		{
		   syncDisplay();
		   activateSegment("S:_StartSegmentRunner_");
		}
	}
	/**
	 * Same save as the menu start, followed by reads of the playlist's stored stream settings.
	 */
	private void execute_onMediaStart(int playList)
	{
	    	execute_onMediaStartMenu(playList);

		getAudioID(playList);
		getSubNumber(playList);
		getSubState(playList);
	}

	private void execute_onMediaEnd(int nLastPlayList)
	{
		getCurrentAudioID();
		getCurrentSubNumber();
		getCurrentSubState();
		getCurrentChapter();

		// At the end of playlists 2 to 8 the resume point is cleared and the matching menu is
		// shown: 2 and 3 lead to the main menu, 4 to 8 to the bonus menu.
		switch(nLastPlayList)
		{
			case 2:
				resetResumeTime(2);
				activateButtonEx("H:MM_main.Handler", "play", false);
				if(scaleON) scaleBack();
				setStartSegment("S:EMPTY.MM_main.show_menu");
				activateSegment("S:MM_main.show_menu.first_run");
	        		break;

			case 3:
				resetResumeTime(3);
				activateButtonEx("H:MM_main.Handler", "play", false);
				if(scaleON) scaleBack();
				setStartSegment("S:EMPTY.MM_main.show_menu");
				activateSegment("S:MM_main.show_menu.first_run");
				// After playlist 3 ends, playlist 2 gets subtitle stream 3, switched on and saved
				// without applying it to the player.
				selectSubtitleStream(2, 3, true, false);
	        		break;

			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				resetResumeTime(nLastPlayList);
				activateButtonEx("H:MM_bonus.Handler", "bonus_head", false);
				if(scaleON) scaleBack();
				setStartSegment("S:EMPTY.MM_bonus.show_menu");
				activateSegment("S:MM_bonus.show_menu.first_run");
	        		break;

			default:
				break;
		}
	}
	
	/**
	 * Records a reached mark as the current position and saves it as chapter mark + 1, with
	 * playlist, live time and streams.
	 */
	private void execute_onMarkReached(int nLastPlayList, int mark)
	{
		lastPlayMark = mark; //основной маркер для хранения в свойствах
		try
		{
			saveMediaState(nLastPlayList, mark + 1, -1, true);
		}
		catch(Throwable ee)
		{}

		getCurrentAudioID();
		getCurrentSubNumber();
		getCurrentSubState();
	}


	public int GetChapterNumberByTime(int playList, long iTime)
	{
		return getChapterNumberByTime(playList, iTime);
	}

	public void stopMovie()
	{
				selectTitle(2);
	}

	/**
	 * Chapter lookup by time for playlist 2 only, from fixed nanosecond bounds: 500e9 ns falls
	 * between the first two bounds and gives chapter 2, and anything past the last bound gives 12.
	 * Every other playlist gives chapter 1.
	 */
	public int getChapterNumberByTime(int playList, long iTime)
	{
	        switch(playList)
	        {
	                case 2:
	                  if(iTime < 433189833333L) return 1;
	                  if(iTime < 862869077778L) return 2;
	                  if(iTime < 1303684455556L) return 3;
	                  if(iTime < 1749046033333L) return 4;
	                  if(iTime < 2169007244444L) return 5;
	                  if(iTime < 2605109577778L) return 6;
	                  if(iTime < 3044089788889L) return 7;
	                  if(iTime < 3496708622222L) return 8;
	                  if(iTime < 3920048200000L) return 9;
	                  if(iTime < 4363616333333L) return 10;
	                  if(iTime < 4851937500000L) return 11;
	                  return 12;
	        }
	        return 1;
	}

	/**
	 * Unlike the public chapter getters this passes the navigator's value through unclamped, and
	 * its exceptions reach the caller.
	 */
	private int discNavigatorGetChapterNumber()
	{
		return discNavigator.getChapterNumber();
	}

	/**
	 * Highlights the current chapter of playlist 2 in the first main-menu chapter page, chapters 1
	 * to 6, using the stored chapter when the playlist is not playing. Any other value activates
	 * the dummy part, so no chapter looks current.
	 */
	public void UpdateCurrent_MM_Chapters_1()
	{
			getPlaylistID();
			getCurrentAudioID();
			getCurrentSubID();
			
	    	try
	    	{
		    	Feature feature = null;
		    	boolean partShown = false;

		    	int iChapter = getChapter(2);

		    	Assembly assem = ((Assembly)show.getFeature("F:MM_Chapters_1.FTR.ScnCurrent.assembly"));

 		        if(iChapter == 1)
					feature = show.getFeature("F:MM_Chapters_1.chapter_1.Current");

		        if(iChapter == 2)
					feature = show.getFeature("F:MM_Chapters_1.chapter_2.Current");

		        if(iChapter == 3)
					feature = show.getFeature("F:MM_Chapters_1.chapter_3.Current");

		        if(iChapter == 4)
					feature = show.getFeature("F:MM_Chapters_1.chapter_4.Current");

		        if(iChapter == 5)
					feature = show.getFeature("F:MM_Chapters_1.chapter_5.Current");

		        if(iChapter == 6)
					feature = show.getFeature("F:MM_Chapters_1.chapter_6.Current");

			if(feature != null)
			{
                                show.runCommand(new ActivatePartCommand(show,
                                                                                 assem,
                                                                                 feature));
				partShown = true;
		    	}
		    	
                	// The fallback runs whenever no chapter feature was found, including when the
                	// feature lookup returned null.
                	if(!partShown)  show.runCommand(new ActivatePartCommand(show,
                                                     assem,
                                                     show.getFeature("F:Dummy.MM_Chapters_1.FTR.Scn")));
	    	}
            	catch(Throwable eeee)
			{ }
	}

	/**
	 * Second main-menu chapter page, chapters 7 to 12; chapter 13 is shown as chapter 12.
	 */
	public void UpdateCurrent_MM_Chapters_2()
	{
			getPlaylistID();
			getCurrentAudioID();
			getCurrentSubID();
			
	    	try
	    	{
		    	Feature feature = null;
		    	boolean partShown = false;

		    	int iChapter = getChapter(2);

		    	Assembly assem = ((Assembly)show.getFeature("F:MM_Chapters_2.FTR.ScnCurrent.assembly"));

 		        if(iChapter == 10)
					feature = show.getFeature("F:MM_Chapters_2.chapter_10.Current");

 		        if(iChapter == 11)
					feature = show.getFeature("F:MM_Chapters_2.chapter_11.Current");

		        if(iChapter == 12 || iChapter == 13)
					feature = show.getFeature("F:MM_Chapters_2.chapter_12.Current");

		        if(iChapter == 7)
					feature = show.getFeature("F:MM_Chapters_2.chapter_7.Current");

		        if(iChapter == 8)
					feature = show.getFeature("F:MM_Chapters_2.chapter_8.Current");

		        if(iChapter == 9)
					feature = show.getFeature("F:MM_Chapters_2.chapter_9.Current");

			if(feature != null)
			{
                                show.runCommand(new ActivatePartCommand(show,
                                                                                 assem,
                                                                                 feature));
				partShown = true;
		    	}
		    	
                	if(!partShown)  show.runCommand(new ActivatePartCommand(show,
                                                     assem,
                                                     show.getFeature("F:Dummy.MM_Chapters_2.FTR.Scn")));
	    	}
            	catch(Throwable eeee)
			{ }
	}

	/**
	 * Pop-up variant of the chapter highlight: getChapterCurPL gives -2 when playlist 2 is not
	 * playing, so the dummy part is shown then.
	 */
	public void UpdateCurrent_PM_Chapters_1()
	{
			getPlaylistID();
			getCurrentAudioID();
			getCurrentSubID();
			
	    	try
	    	{
		    	Feature feature = null;
		    	boolean partShown = false;

		    	int iChapter = getChapterCurPL(2);

		    	Assembly assem = ((Assembly)show.getFeature("F:PM_Chapters_1.FTR.ScnCurrent.assembly"));

 		        if(iChapter == 1)
					feature = show.getFeature("F:PM_Chapters_1.chapter_1.Current");

		        if(iChapter == 2)
					feature = show.getFeature("F:PM_Chapters_1.chapter_2.Current");

		        if(iChapter == 3)
					feature = show.getFeature("F:PM_Chapters_1.chapter_3.Current");

		        if(iChapter == 4)
					feature = show.getFeature("F:PM_Chapters_1.chapter_4.Current");

		        if(iChapter == 5)
					feature = show.getFeature("F:PM_Chapters_1.chapter_5.Current");

		        if(iChapter == 6)
					feature = show.getFeature("F:PM_Chapters_1.chapter_6.Current");

			if(feature != null)
			{
                                show.runCommand(new ActivatePartCommand(show,
                                                                                 assem,
                                                                                 feature));
				partShown = true;
		    	}
		    	
                	if(!partShown)  show.runCommand(new ActivatePartCommand(show,
                                                     assem,
                                                     show.getFeature("F:Dummy.PM_Chapters_1.FTR.Scn")));
	    	}
            	catch(Throwable eeee)
			{ }
	}

	public void UpdateCurrent_PM_Chapters_2()
	{
			getPlaylistID();
			getCurrentAudioID();
			getCurrentSubID();
			
	    	try
	    	{
		    	Feature feature = null;
		    	boolean partShown = false;

		    	int iChapter = getChapterCurPL(2);

		    	Assembly assem = ((Assembly)show.getFeature("F:PM_Chapters_2.FTR.ScnCurrent.assembly"));

 		        if(iChapter == 10)
					feature = show.getFeature("F:PM_Chapters_2.chapter_10.Current");

 		        if(iChapter == 11)
					feature = show.getFeature("F:PM_Chapters_2.chapter_11.Current");

		        if(iChapter == 12 || iChapter == 13)
					feature = show.getFeature("F:PM_Chapters_2.chapter_12.Current");

		        if(iChapter == 7)
					feature = show.getFeature("F:PM_Chapters_2.chapter_7.Current");

		        if(iChapter == 8)
					feature = show.getFeature("F:PM_Chapters_2.chapter_8.Current");

		        if(iChapter == 9)
					feature = show.getFeature("F:PM_Chapters_2.chapter_9.Current");

			if(feature != null)
			{
                                show.runCommand(new ActivatePartCommand(show,
                                                                                 assem,
                                                                                 feature));
				partShown = true;
		    	}
		    	
                	if(!partShown)  show.runCommand(new ActivatePartCommand(show,
                                                     assem,
                                                     show.getFeature("F:Dummy.PM_Chapters_2.FTR.Scn")));
	    	}
            	catch(Throwable eeee)
			{ }
	}



	/**
	 * Copies the live audio and subtitle choice to the playing playlist and to the others in its
	 * group, without applying it. While a forced restart is pending, nothing is copied.
	 */
	public void Store_Streams()
	{
		if(forceStartVideo)
			return;
			
		int playList = getPlaylistID();
		int aud = getCurrentAudioID();
		int sub = getCurrentSubNumber();
		boolean bOn = getCurrentSubState();

                switch(playList)
                {
                        case 2:
                                selectAudioSubtitleStream(2, aud, sub, bOn, false);
				break;

                        case 3:
                                selectAudioSubtitleStream(3, aud, sub, bOn, false);
				break;

                        // Playlists 4 and 5 share settings, as do 6, 7 and 8; getGroupID uses the
                        // same grouping.
                        case 4:
                        case 5:
                                selectAudioSubtitleStream(4, aud, sub, bOn, false);
                                selectAudioSubtitleStream(5, aud, sub, bOn, false);
				break;

                        case 6:
                        case 7:
                        case 8:
                                selectAudioSubtitleStream(6, aud, sub, bOn, false);
                                selectAudioSubtitleStream(7, aud, sub, bOn, false);
                                selectAudioSubtitleStream(8, aud, sub, bOn, false);
				break;
                }

	}
	
	
	/**
	 * Returns the first playlist of the group the id belongs to, or -1 for ids outside 2 to 8.
	 */
	public int getGroupID(int iPlayList)
	{
		int iRet = -1;
		switch(iPlayList)
                {
                        case 2:
				iRet = 2;
				break;

                        case 3:
				iRet = 3;
				break;

                        case 4:
                        case 5:
				iRet = 4;
				break;

                        case 6:
                        case 7:
                        case 8:
				iRet = 6;
				break;
                }

		return iRet;
	}

	/**
	 * Undoes any video scaling before returning to the movie segment.
	 */
	public void Close_Popup()
	{
			if(scaleON) scaleBack();
    		
		activateSegment("S:Movie");
	}
	
 	/**
 	 * Pushes the stored stream choices of playlists 2 to 8 into the navigator and refreshes their
 	 * subtitle cache entries, without applying anything to the player.
 	 */
 	public void restoreStreams()
	{
			restoreAudioSubtitle(3);
			restoreAudioSubtitle(2);
			restoreAudioSubtitle(4);
			restoreAudioSubtitle(5);
			restoreAudioSubtitle(6);
			restoreAudioSubtitle(7);
			restoreAudioSubtitle(8);
	}
}
