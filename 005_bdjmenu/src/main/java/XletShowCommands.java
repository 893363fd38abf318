/*
 * Runs the numbered GRIN extension commands of a disc menu show and drives a shared
 * MediaManagement object from them. execute picks a private grinCommandN method from
 * commandNumber; each one starts playback, moves between menu pages by activating a button handler
 * and then a segment, selects audio or subtitle streams, or runs periodic work. Command 107 must
 * run first: it builds the static director, manager and listeners, and every other command and
 * public wrapper dereferences manager. Commands 108 and 110 then set up the menu and inactivity
 * handling, and 109 restores or resets streams depending on whether the top menu was pressed.
 */
import com.quaberix.bdjmenu.InactivityListener;
import com.quaberix.bdjmenu.InactivityListener_CallBack;
import com.quaberix.bdjmenu.MediaManagement;
import com.quaberix.bdjmenu.MenuDirector;
import com.quaberix.bdjmenu.MenuDirectorListener;
import com.quaberix.bdjmenu.MenuDiscNavigator;
import com.quaberix.bdjmenu.MenuMediaListener;
import com.hdcookbook.grin.GrinXHelper;
import com.hdcookbook.grin.Node;
import com.hdcookbook.grin.Show;

/**
 * Which command gets called is governed by commandNumber.
 */
public class XletShowCommands extends GrinXHelper {

	/* Global shared variables */
	private static MenuDirector director;
	/**
	 * Shared media controller used by nearly every command; null until command 107 runs
	 * initializeManagement, so earlier calls would throw NullPointerException.
	 */
	private static MediaManagement manager;
	/**
	 * Inactivity callback built in initializeMenu and handed to the director; kept static
	 * alongside the other shared objects.
	 */
	private static InactivityListener inactivityManager;
    
    /**
     * Passes the show to GrinXHelper, which keeps it in the show field that getMenuDirector and
     * the commands read.
     */
    public XletShowCommands(Show show) {
    	super(show);
    }
    
    /**
     * Return the Director in a MenuDirector object, so we don't keep casting.
     */
    private MenuDirector getMenuDirector() {
        // Assumes the show was built with a MenuDirector; any other director type makes this cast
        // throw ClassCastException.
        return (MenuDirector) show.getDirector();
    }

    /**
     * Builds the shared manager and connects listeners both ways. The director and its disc
     * navigator must exist before the manager is made because both go into its constructor, and
     * checkTopMenu is passed through unchanged (command 107 passes true). Running it again
     * replaces the static manager and director, so any earlier manager stops receiving listener
     * callbacks through these new links.
     */
    private void initializeManagement(boolean checkTopMenu) {
    	
    	/* Initialize globals */
    	director = getMenuDirector();        
        MenuDiscNavigator discNavigator = director.getDiscNavigator();
        manager = new MediaManagement(show, director, discNavigator, checkTopMenu);
        
        // Sets the resume playlist to -1 before any listener is attached, so no callback can see a
        // value left from earlier.
        manager.setResumePlaylist(-1);
        
    	/* Setup callback's listeners handlers */
    	MenuMediaListener listener = new MenuMediaListener(show, manager);
    	// One listener instance goes to both the disc navigator and the manager, so events from
    	// either side reach the same object.
    	discNavigator.setMediaListener(listener);
        manager.setMediaListener(listener);
    	// The director listener wraps the same manager, tying director callbacks to the state set
    	// up above.
    	MenuDirectorListener directorListener = new MenuDirectorListener(manager);
    	director.setDirectorListener(directorListener);
    }

    /**
     * Needs initializeManagement to have run, since it reads the static director and manager. It
     * notifies the navigator, clears the track number, then attaches an inactivity listener.
     */
    private void initializeMenu() {

    	/* Tell the menu navigator that it's go time. */
    	director.getDiscNavigator().notifyShowLoaded();
        
    	// Cleared after the show-loaded notice so the menu starts with no remembered track number.
    	manager.clearTrackNumber();
    	// Any Throwable from here is swallowed: if one step fails, the steps after it are skipped
    	// silently and menu startup carries on without inactivity handling fully set.
    	try {
			inactivityManager = new InactivityListener_CallBack(manager);
	    	// Ticks are reset before the tick count is set to 1 and the listener attached, so the
	    	// listener starts from a zero count.
	    	director.resetTicks();
	    	director.setTicksNumber(1);
	    	director.setInactivityListener(inactivityManager);
    	} catch (Throwable e) {
    	}
    }
        
    /**
     * commandNumber is filled in by GrinXHelper from the show script. Values 0 to 112 each map to
     * one method; any other value matches no case and the call does nothing.
     */
    public void execute(Show show) {
        
    	switch (commandNumber) {
    	case 0: grinCommand0(show); break;
    	case 1: grinCommand1(show); break;
        case 2: grinCommand2(show); break;
        case 3: grinCommand3(show); break;
        case 4: grinCommand4(show); break;
        case 5: grinCommand5(show); break;
        case 6: grinCommand6(show); break;
        case 7: grinCommand7(show); break;
        case 8: grinCommand8(show); break;
        case 9: grinCommand9(show); break;
        case 10: grinCommand10(show); break;
        case 11: grinCommand11(show); break;
        case 12: grinCommand12(show); break;
        case 13: grinCommand13(show); break;
        case 14: grinCommand14(show); break;
        case 15: grinCommand15(show); break;
        case 16: grinCommand16(show); break;
        case 17: grinCommand17(show); break;
        case 18: grinCommand18(show); break;
        case 19: grinCommand19(show); break;
        case 20: grinCommand20(show); break;
        case 21: grinCommand21(show); break;
        case 22: grinCommand22(show); break;
        case 23: grinCommand23(show); break;
        case 24: grinCommand24(show); break;
        case 25: grinCommand25(show); break;
        case 26: grinCommand26(show); break;
        case 27: grinCommand27(show); break;
        case 28: grinCommand28(show); break;
        case 29: grinCommand29(show); break;
        case 30: grinCommand30(show); break;
        case 31: grinCommand31(show); break;
        case 32: grinCommand32(show); break;
        case 33: grinCommand33(show); break;
        case 34: grinCommand34(show); break;
        case 35: grinCommand35(show); break;
        case 36: grinCommand36(show); break;
        case 37: grinCommand37(show); break;
        case 38: grinCommand38(show); break;
        case 39: grinCommand39(show); break;
        case 40: grinCommand40(show); break;
        case 41: grinCommand41(show); break;
        case 42: grinCommand42(show); break;
        case 43: grinCommand43(show); break;
        case 44: grinCommand44(show); break;
        case 45: grinCommand45(show); break;
        case 46: grinCommand46(show); break;
        case 47: grinCommand47(show); break;
        case 48: grinCommand48(show); break;
        case 49: grinCommand49(show); break;
        case 50: grinCommand50(show); break;
        case 51: grinCommand51(show); break;
        case 52: grinCommand52(show); break;
        case 53: grinCommand53(show); break;
        case 54: grinCommand54(show); break;
        case 55: grinCommand55(show); break;
        case 56: grinCommand56(show); break;
        case 57: grinCommand57(show); break;
        case 58: grinCommand58(show); break;
        case 59: grinCommand59(show); break;
        case 60: grinCommand60(show); break;
        case 61: grinCommand61(show); break;
        case 62: grinCommand62(show); break;
        case 63: grinCommand63(show); break;
        case 64: grinCommand64(show); break;
        case 65: grinCommand65(show); break;
        case 66: grinCommand66(show); break;
        case 67: grinCommand67(show); break;
        case 68: grinCommand68(show); break;
        case 69: grinCommand69(show); break;
        case 70: grinCommand70(show); break;
        case 71: grinCommand71(show); break;
        case 72: grinCommand72(show); break;
        case 73: grinCommand73(show); break;
        case 74: grinCommand74(show); break;
        case 75: grinCommand75(show); break;
        case 76: grinCommand76(show); break;
        case 77: grinCommand77(show); break;
        case 78: grinCommand78(show); break;
        case 79: grinCommand79(show); break;
        case 80: grinCommand80(show); break;
        case 81: grinCommand81(show); break;
        case 82: grinCommand82(show); break;
        case 83: grinCommand83(show); break;
        case 84: grinCommand84(show); break;
        case 85: grinCommand85(show); break;
        case 86: grinCommand86(show); break;
        case 87: grinCommand87(show); break;
        case 88: grinCommand88(show); break;
        case 89: grinCommand89(show); break;
        case 90: grinCommand90(show); break;
        case 91: grinCommand91(show); break;
        case 92: grinCommand92(show); break;
        case 93: grinCommand93(show); break;
        case 94: grinCommand94(show); break;
        case 95: grinCommand95(show); break;
        case 96: grinCommand96(show); break;
        case 97: grinCommand97(show); break;
        case 98: grinCommand98(show); break;
        case 99: grinCommand99(show); break;
        case 100: grinCommand100(show); break;
        case 101: grinCommand101(show); break;
        case 102: grinCommand102(show); break;
        case 103: grinCommand103(show); break;
        case 104: grinCommand104(show); break;
        case 105: grinCommand105(show); break;
        case 106: grinCommand106(show); break;
        case 107: grinCommand107(show); break;
        case 108: grinCommand108(show); break;
        case 109: grinCommand109(show); break;
        case 110: grinCommand110(show); break;
        case 111: grinCommand111(show); break;
        case 112: grinCommand112(show); break;
        }
    }
    
/**
 * Periodic command. It does nothing while the xlet is being destroyed; otherwise it advances the
 * manager's action queue and counts calls in manager.ticks.
 */
private void grinCommand0(Show show) {


	if (!manager.isXletDestroying()) {
		/* Proceed action queue (push next task in ports) & add 'ticks' */
		manager.proceedActionQueue();
		// Divides the call rate by four: starting from 0, ticks goes 1, 2, 3, 4; at 4 the test 4>3
		// passes, ticks returns to 0 and incrementTicks runs, so it runs once per four calls.
		manager.ticks++;
		if (manager.ticks>3) {
			manager.ticks=0;
			manager.incrementTicks();
		}
	}
}

/**
 * Same queue step as command 0 but with no tick counting, and likewise skipped during destruction.
 */
private void grinCommand1(Show show) {


	if (!manager.isXletDestroying()) {
		/* Proceed action queue (push next task in ports)  */
		manager.proceedActionQueue();
	}
}

/**
 * Steps the clipping animation each time it is called, except while the xlet is being destroyed.
 */
private void grinCommand2(Show show) {


	if (!manager.isXletDestroying()) {
		/* Animate clipping (manage frames) */
		manager.animateClipping();
	}
}

/**
 * Returns from the bonus page to the main page. The main handler's button is set to bonus before
 * the segment changes, so the button is already set when the main page segment starts.
 */
private void grinCommand3(Show show) {



	manager.activateButtonEx("H:MM_main.Handler", "bonus",false);
	manager.activateSegment("S:MM_bonus.show_menu.MM_main.show_menu");
}

/**
 * Commands 4 to 9 share one pattern: allow saving state, set start mark 0, then activate a movie's
 * play_movie segment. Only the segment name differs.
 */
private void grinCommand4(Show show) {



	manager.allowSaveState(true);
	manager.setStartPlayMark(0);
	// The start mark is set before the segment is activated so the segment plays from that mark.
	manager.activateSegment("S:MV_TR_DE.play_movie");
}

private void grinCommand5(Show show) {



	manager.allowSaveState(true);
	manager.setStartPlayMark(0);
	manager.activateSegment("S:MV_TR_EN.play_movie");
}

private void grinCommand6(Show show) {



	manager.allowSaveState(true);
	manager.setStartPlayMark(0);
	manager.activateSegment("S:MV_Origins.play_movie");
}

private void grinCommand7(Show show) {



	manager.allowSaveState(true);
	manager.setStartPlayMark(0);
	manager.activateSegment("S:MV_Metamorphosis.play_movie");
}

private void grinCommand8(Show show) {



	manager.allowSaveState(true);
	manager.setStartPlayMark(0);
	manager.activateSegment("S:MV_New_Blood.play_movie");
}

private void grinCommand9(Show show) {



	manager.allowSaveState(true);
	manager.setStartPlayMark(0);
	manager.activateSegment("S:MV_FTR.play_movie");
}

/**
 * Opens the chapter pages at the current chapter of playlist 2. Chapters 1 to 6 select chapter_N
 * on MM_Chapters_1; 7 to 11 select chapter_N on MM_Chapters_2; 12 and 13 both select chapter_12 on
 * MM_Chapters_2; any other value, such as 0 or 14, falls back to chapter_1 on MM_Chapters_1.
 */
private void grinCommand10(Show show) {

      // Each matching branch clears b. The cp tests exclude each other, so in practice b only
      // keeps the final fallback from running after a match.
      boolean b=true;                                 //used to prevent double firing
      int cp=manager.getChapter(2);                //get current chapter number (for playlist 2)
      
    if (b && cp==1)                                   //double firing prevention
    {                                    
      b=false;
      // Each branch keeps the same order: set the handler's button, update that page's current
      // state through the manager, then start the animate1 segment.
      manager.activateButtonEx("H:MM_Chapters_1.Handler", "chapter_1",false);
      manager.UpdateCurrent_MM_Chapters_1();
      manager.activateSegment("S:MM_main.show_menu.MM_Chapters_1.animate1");
    }
    
    if (b && cp==2)                                   //double firing prevention
    {                                    
      b=false;
      manager.activateButtonEx("H:MM_Chapters_1.Handler","chapter_2",false);
      manager.UpdateCurrent_MM_Chapters_1();
      manager.activateSegment("S:MM_main.show_menu.MM_Chapters_1.animate1");
    }

   if (b && cp==3)                                       //double firing prevention
    {                                    
      b=false;
      manager.activateButtonEx("H:MM_Chapters_1.Handler","chapter_3",false);
      manager.UpdateCurrent_MM_Chapters_1();
      manager.activateSegment("S:MM_main.show_menu.MM_Chapters_1.animate1");
    }

	if (b && cp==4)                                       //double firing prevention
    {                                    
      b=false;
      manager.activateButtonEx("H:MM_Chapters_1.Handler","chapter_4",false);
      manager.UpdateCurrent_MM_Chapters_1();
      manager.activateSegment("S:MM_main.show_menu.MM_Chapters_1.animate1");
    }

	if (b && cp==5)                                       //double firing prevention
    {                                    
      b=false;
      manager.activateButtonEx("H:MM_Chapters_1.Handler","chapter_5",false);
      manager.UpdateCurrent_MM_Chapters_1();
      manager.activateSegment("S:MM_main.show_menu.MM_Chapters_1.animate1");
    }

	if (b && cp==6)                                       //double firing prevention
    {                                    
      b=false;
      manager.activateButtonEx("H:MM_Chapters_1.Handler","chapter_6",false);
      manager.UpdateCurrent_MM_Chapters_1();
      manager.activateSegment("S:MM_main.show_menu.MM_Chapters_1.animate1");
    }
    
    if (b && cp==7)                                       //double firing prevention
    {                                    
      b=false;
      // From chapter 7 on, the second chapter page and its handler are used instead of the first.
      manager.activateButtonEx("H:MM_Chapters_2.Handler","chapter_7",false);
      manager.UpdateCurrent_MM_Chapters_2();
      manager.activateSegment("S:MM_main.show_menu.MM_Chapters_2.animate1");
    }

 if (b && cp==8)                                       //double firing prevention
    {                                    
      b=false;
      manager.activateButtonEx("H:MM_Chapters_2.Handler","chapter_8",false);
      manager.UpdateCurrent_MM_Chapters_2();
      manager.activateSegment("S:MM_main.show_menu.MM_Chapters_2.animate1");
    }
 
 if (b && cp==9)                                       //double firing prevention
    {                                    
      b=false;
      manager.activateButtonEx("H:MM_Chapters_2.Handler","chapter_9",false);
      manager.UpdateCurrent_MM_Chapters_2();
      manager.activateSegment("S:MM_main.show_menu.MM_Chapters_2.animate1");
    }

 if (b && cp==10)                                       //double firing prevention
    {                                    
      b=false;
      manager.activateButtonEx("H:MM_Chapters_2.Handler","chapter_10",false);
      manager.UpdateCurrent_MM_Chapters_2();
      manager.activateSegment("S:MM_main.show_menu.MM_Chapters_2.animate1");
    }

 if (b && cp==11)                                       //double firing prevention
    {                                    
      b=false;
      manager.activateButtonEx("H:MM_Chapters_2.Handler","chapter_11",false);
      manager.UpdateCurrent_MM_Chapters_2();
      manager.activateSegment("S:MM_main.show_menu.MM_Chapters_2.animate1");
    }

 // Chapters 12 and 13 share one button, chapter_12, since no separate 13 case is given here.
 if( b && (cp==12 || cp==13 ))                                       //double firing prevention
    {                                    
      b=false;
      manager.activateButtonEx("H:MM_Chapters_2.Handler","chapter_12",false);
      manager.UpdateCurrent_MM_Chapters_2();
      manager.activateSegment("S:MM_main.show_menu.MM_Chapters_2.animate1");
    }


    // Reached only when no branch above matched. For example, cp=0 selects chapter_1 on
    // MM_Chapters_1, the same result as cp=1.
    if (b)                                              //double firing prevention
    {                                    
      b=false;
      manager.activateButtonEx("H:MM_Chapters_1.Handler","chapter_1",false);
      manager.UpdateCurrent_MM_Chapters_1();
     manager.activateSegment("S:MM_main.show_menu.MM_Chapters_1.animate1");
    }
}

/**
 * Opens the setup page from the main page with setup_head as the selected button.
 */
private void grinCommand11(Show show) {



	manager.activateButtonEx("H:MM_setup.Handler","setup_head",false);
	manager.activateSegment("S:MM_main.show_menu.MM_setup.show_menu");
}

/**
 * Opens the bonus page from the main page with bonus_head selected.
 */
private void grinCommand12(Show show) {



	manager.activateButtonEx("H:MM_bonus.Handler", "bonus_head", false);
	manager.activateSegment("S:MM_main.show_menu.MM_bonus.show_menu");
}

/**
 * Returns from setup to main with the setup button selected.
 */
private void grinCommand13(Show show) {

    manager.activateButtonEx("H:MM_main.Handler", "setup", false); 
	manager.activateSegment("S:MM_setup.show_menu.MM_main.show_menu");
}

/**
 * Selects audio stream 1 of playlist 2 and turns on subtitle 3 of the same playlist. The last
 * argument of each call is true only when playlist 2 is the one now playing.
 */
private void grinCommand14(Show show) {

    int pid=manager.getPlaylistID();                     //get current playlist id

    manager.selectAudioStream(2, 1,pid==2);
    manager.selectSubtitleStream(2, 3, true, pid==2);
}

/**
 * Commands 15 to 17 select audio streams 2, 3 and 4 of playlist 2. Unlike command 14, they leave
 * subtitles alone.
 */
private void grinCommand15(Show show) {

    int pid=manager.getPlaylistID();                     //get current playlist id

    manager.selectAudioStream(2, 2, pid==2);
}

private void grinCommand16(Show show) {

    int pid=manager.getPlaylistID();                     //get current playlist id

    manager.selectAudioStream(2, 3, pid==2);
}

private void grinCommand17(Show show) {

    int pid=manager.getPlaylistID();                     //get current playlist id

    manager.selectAudioStream(2, 4, pid==2);
}

/**
 * Turns on subtitle 1 for playlists 2, 6, 7 and 8. The last flag is pid equal to that playlist, so
 * at most one of the four calls gets true, and none does when another playlist, such as 4, is
 * playing.
 */
private void grinCommand18(Show show) {

    int pid=manager.getPlaylistID();                     //get current playlist id

    manager.selectSubtitleStream(2, 1, true, pid==2);
    manager.selectSubtitleStream(6, 1, true, pid==6);
    manager.selectSubtitleStream(7, 1, true, pid==7); 
    manager.selectSubtitleStream(8, 1, true, pid==8);              
}

/**
 * Same as command 18 for subtitle stream 2.
 */
private void grinCommand19(Show show) {

    int pid=manager.getPlaylistID();                     //get current playlist id

    manager.selectSubtitleStream(2, 2, true, pid==2); 
    manager.selectSubtitleStream(6, 2, true, pid==6);
    manager.selectSubtitleStream(7, 2, true, pid==7); 
    manager.selectSubtitleStream(8, 2, true, pid==8);              
}

/**
 * Passes stream 0 with the enable flag false for each of playlists 2, 6, 7 and 8, so subtitles are
 * turned off for all four.
 */
private void grinCommand20(Show show) {

    int pid=manager.getPlaylistID();                     //get current playlist id

    manager.selectSubtitleStream(2, 0, false, pid==2);
    manager.selectSubtitleStream(6, 0, false, pid==6);
    manager.selectSubtitleStream(7, 0, false, pid==7); 
    manager.selectSubtitleStream(8, 0, false, pid==8);              

}

/**
 * Moves from chapter page 1 to page 2 with chapter_12, the last button of page 2, selected.
 * Command 22 makes the same move with chapter_7, the first, selected.
 */
private void grinCommand21(Show show) {

  	manager.activateButtonEx("H:MM_Chapters_2.Handler", "chapter_12", false);
	manager.UpdateCurrent_MM_Chapters_2();
  	manager.activateSegment("S:MM_Chapters_1.show_menu.MM_Chapters_2.show_menu");
}

private void grinCommand22(Show show) {

  	manager.activateButtonEx("H:MM_Chapters_2.Handler", "chapter_7", false);
	manager.UpdateCurrent_MM_Chapters_2();
  	manager.activateSegment("S:MM_Chapters_1.show_menu.MM_Chapters_2.show_menu");
}

/**
 * Moves from chapter page 2 back to page 1 with chapter_6 selected. Command 24 does the same with
 * chapter_1 selected.
 */
private void grinCommand23(Show show) {

	manager.activateButtonEx("H:MM_Chapters_1.Handler", "chapter_6", false);
	manager.UpdateCurrent_MM_Chapters_1();
	manager.activateSegment("S:MM_Chapters_2.show_menu.MM_Chapters_1.show_menu");
}

private void grinCommand24(Show show) {

	manager.activateButtonEx("H:MM_Chapters_1.Handler", "chapter_1", false);
	manager.UpdateCurrent_MM_Chapters_1();
	manager.activateSegment("S:MM_Chapters_2.show_menu.MM_Chapters_1.show_menu");
}

/**
 * PM_ counterpart of command 3: returns from the PM bonus page to the PM main page with bonus
 * selected.
 */
private void grinCommand25(Show show) {



	manager.activateButtonEx("H:PM_main.Handler","bonus",false);
	manager.activateSegment("S:PM_bonus.show_menu.PM_main.show_menu");
}

/**
 * Commands 26 to 31 switch playback from within the PM menus. Streams are stored and the media
 * state saved before startVideo runs, so what is captured belongs to the playback being left. Only
 * the first startVideo argument differs: 4, 5, 6, 7, 8, and 2 for command 31.
 */
private void grinCommand26(Show show) {

     manager.Store_Streams();                            //store current stream ids
     manager.Close_Popup();                              //closes popup (if any opened)	
	 manager.allowSaveState(true);
	 manager.saveMediaState();                         //saves current media state 
	 manager.startVideo(4,0);
}

private void grinCommand27(Show show) {

     manager.Store_Streams();                            //store current stream ids
     manager.Close_Popup();                              //closes popup (if any opened)	
	 manager.allowSaveState(true);
	 manager.saveMediaState();                         //saves current media state        
	 manager.startVideo(5,0);
}

private void grinCommand28(Show show) {

     manager.Store_Streams();                            //store current stream ids
     manager.Close_Popup();                              //closes popup (if any opened)	
	 manager.allowSaveState(true);
	 manager.saveMediaState();                         //saves current media state        
	 manager.startVideo(6,0);
}

private void grinCommand29(Show show) {

     manager.Store_Streams();                            //store current stream ids
     manager.Close_Popup();                              //closes popup (if any opened)	
	 manager.allowSaveState(true);
	 manager.saveMediaState();                         //saves current media state        
	 manager.startVideo(7,0);
}

private void grinCommand30(Show show) {

     manager.Store_Streams();                            //store current stream ids
     manager.Close_Popup();                              //closes popup (if any opened)	
	 manager.allowSaveState(true);
	 manager.saveMediaState();                         //saves current media state        
	 manager.startVideo(8,0);
}

private void grinCommand31(Show show) {

     manager.Store_Streams();                            //store current stream ids
     manager.Close_Popup();                              //closes popup (if any opened)	
	 manager.allowSaveState(true);
	 manager.saveMediaState();                         //saves current media state        
	 manager.startVideo(2,0);
}

/**
 * PM_ counterpart of command 10, with the same mapping from the chapter of playlist 2 to a page
 * and button. For example, cp=12 selects chapter_12 on PM_Chapters_2, and a value such as 0 falls
 * back to chapter_1 on PM_Chapters_1.
 */
private void grinCommand32(Show show) {

      // Cleared by whichever branch matches, which only matters for skipping the fallback at the
      // end.
      boolean b=true;                                 //used to prevent double firing
       int cp=manager.getChapter(2);                //get current chapter number (for playlist 2)
      
    if (b && cp==1)                                   //double firing prevention
    {                                    
      b=false;
      manager.activateButtonEx("H:PM_Chapters_1.Handler", "chapter_1",false);
      manager.UpdateCurrent_PM_Chapters_1();
      manager.activateSegment("S:PM_main.show_menu.PM_Chapters_1.animate1");
    }
    
    if (b && cp==2)                                   //double firing prevention
    {                                    
      b=false;
      manager.activateButtonEx("H:PM_Chapters_1.Handler","chapter_2",false);
      manager.UpdateCurrent_PM_Chapters_1();
      manager.activateSegment("S:PM_main.show_menu.PM_Chapters_1.animate1");
    }

   if (b && cp==3)                                       //double firing prevention
    {                                    
      b=false;
      manager.activateButtonEx("H:PM_Chapters_1.Handler","chapter_3",false);
      manager.UpdateCurrent_PM_Chapters_1();
      manager.activateSegment("S:PM_main.show_menu.PM_Chapters_1.animate1");
    }

	if (b && cp==4)                                       //double firing prevention
    {                                    
      b=false;
      manager.activateButtonEx("H:PM_Chapters_1.Handler","chapter_4",false);
      manager.UpdateCurrent_PM_Chapters_1();
      manager.activateSegment("S:PM_main.show_menu.PM_Chapters_1.animate1");
    }

	if (b && cp==5)                                       //double firing prevention
    {                                    
      b=false;
      manager.activateButtonEx("H:PM_Chapters_1.Handler","chapter_5",false);
      manager.UpdateCurrent_PM_Chapters_1();
      manager.activateSegment("S:PM_main.show_menu.PM_Chapters_1.animate1");
    }

	if (b && cp==6)                                       //double firing prevention
    {                                    
      b=false;
      manager.activateButtonEx("H:PM_Chapters_1.Handler","chapter_6",false);
      manager.UpdateCurrent_PM_Chapters_1();
      manager.activateSegment("S:PM_main.show_menu.PM_Chapters_1.animate1");
    }
    
    if (b && cp==7)                                       //double firing prevention
    {                                    
      b=false;
      manager.activateButtonEx("H:PM_Chapters_2.Handler","chapter_7",false);
      manager.UpdateCurrent_PM_Chapters_2();
      manager.activateSegment("S:PM_main.show_menu.PM_Chapters_2.animate1");
    }

 if (b && cp==8)                                       //double firing prevention
    {                                    
      b=false;
      manager.activateButtonEx("H:PM_Chapters_2.Handler","chapter_8",false);
      manager.UpdateCurrent_PM_Chapters_2();
      manager.activateSegment("S:PM_main.show_menu.PM_Chapters_2.animate1");
    }
 
 if (b && cp==9)                                       //double firing prevention
    {                                    
      b=false;
      manager.activateButtonEx("H:PM_Chapters_2.Handler","chapter_9",false);
      manager.UpdateCurrent_PM_Chapters_2();
      manager.activateSegment("S:PM_main.show_menu.PM_Chapters_2.animate1");
    }

 if (b && cp==10)                                       //double firing prevention
    {                                    
      b=false;
      manager.activateButtonEx("H:PM_Chapters_2.Handler","chapter_10",false);
      manager.UpdateCurrent_PM_Chapters_2();
      manager.activateSegment("S:PM_main.show_menu.PM_Chapters_2.animate1");
    }

 if (b && cp==11)                                       //double firing prevention
    {                                    
      b=false;
      manager.activateButtonEx("H:PM_Chapters_2.Handler","chapter_11",false);
      manager.UpdateCurrent_PM_Chapters_2();
      manager.activateSegment("S:PM_main.show_menu.PM_Chapters_2.animate1");
    }

 if( b && (cp==12 || cp==13 ))                                       //double firing prevention
    {                                    
      b=false;
      manager.activateButtonEx("H:PM_Chapters_2.Handler","chapter_12",false);
      manager.UpdateCurrent_PM_Chapters_2();
      manager.activateSegment("S:PM_main.show_menu.PM_Chapters_2.animate1");
    }


    // Fallback for chapter values outside 1 to 13.
    if (b)                                              //double firing prevention
    {                                    
      b=false;
      manager.activateButtonEx("H:PM_Chapters_1.Handler","chapter_1",false);
      manager.UpdateCurrent_PM_Chapters_1();
      manager.activateSegment("S:PM_main.show_menu.PM_Chapters_1.animate1");
    }
}

/**
 * PM_ counterparts of commands 11 to 13: open setup, open bonus, and return from setup to main.
 */
private void grinCommand33(Show show) {



	manager.activateButtonEx("H:PM_setup.Handler","setup_head",false);
	manager.activateSegment("S:PM_main.show_menu.PM_setup.show_menu");
}

private void grinCommand34(Show show) {



	manager.activateButtonEx("H:PM_bonus.Handler", "bonus_head", false);
	manager.activateSegment("S:PM_main.show_menu.PM_bonus.show_menu");
}

private void grinCommand35(Show show) {

    manager.activateButtonEx("H:PM_main.Handler", "setup", false); 
	manager.activateSegment("S:PM_setup.show_menu.PM_main.show_menu");
}

/**
 * Commands 36 to 42 make exactly the same stream calls as commands 14 to 20, so the PM menus
 * select streams the same way as the MM menus.
 */
private void grinCommand36(Show show) {

    int pid=manager.getPlaylistID();                     //get current playlist id

    manager.selectAudioStream(2, 1,pid==2);
    manager.selectSubtitleStream(2, 3, true, pid==2);
}

private void grinCommand37(Show show) {

    int pid=manager.getPlaylistID();                     //get current playlist id

    manager.selectAudioStream(2, 2, pid==2);
}

private void grinCommand38(Show show) {

    int pid=manager.getPlaylistID();                     //get current playlist id

    manager.selectAudioStream(2, 3, pid==2);
}

private void grinCommand39(Show show) {

    int pid=manager.getPlaylistID();                     //get current playlist id

    manager.selectAudioStream(2, 4, pid==2);
}

/**
 * Subtitle 1 for playlists 2, 6, 7 and 8; only the call for the playing playlist gets a true last
 * flag.
 */
private void grinCommand40(Show show) {

    int pid=manager.getPlaylistID();                     //get current playlist id

    manager.selectSubtitleStream(2, 1, true, pid==2);
    manager.selectSubtitleStream(6, 1, true, pid==6);
    manager.selectSubtitleStream(7, 1, true, pid==7); 
    manager.selectSubtitleStream(8, 1, true, pid==8);              
}

private void grinCommand41(Show show) {

    int pid=manager.getPlaylistID();                     //get current playlist id

    manager.selectSubtitleStream(2, 2, true, pid==2); 
    manager.selectSubtitleStream(6, 2, true, pid==6);
    manager.selectSubtitleStream(7, 2, true, pid==7); 
    manager.selectSubtitleStream(8, 2, true, pid==8);              
}

/**
 * Turns subtitles off for the four playlists, as command 20 does.
 */
private void grinCommand42(Show show) {

    int pid=manager.getPlaylistID();                     //get current playlist id

    manager.selectSubtitleStream(2, 0, false, pid==2);
    manager.selectSubtitleStream(6, 0, false, pid==6);
    manager.selectSubtitleStream(7, 0, false, pid==7); 
    manager.selectSubtitleStream(8, 0, false, pid==8);              

}

/**
 * PM_ counterparts of commands 21 to 24, moving between chapter pages 1 and 2 with the end buttons
 * selected.
 */
private void grinCommand43(Show show) {

  	manager.activateButtonEx("H:PM_Chapters_2.Handler", "chapter_12", false);
	manager.UpdateCurrent_PM_Chapters_2();
  	manager.activateSegment("S:PM_Chapters_1.show_menu.PM_Chapters_2.show_menu");
}

private void grinCommand44(Show show) {

  	manager.activateButtonEx("H:PM_Chapters_2.Handler", "chapter_7", false);
	manager.UpdateCurrent_PM_Chapters_2();
  	manager.activateSegment("S:PM_Chapters_1.show_menu.PM_Chapters_2.show_menu");
}

private void grinCommand45(Show show) {

	manager.activateButtonEx("H:PM_Chapters_1.Handler","chapter_6",false);
	manager.UpdateCurrent_PM_Chapters_1();
	manager.activateSegment("S:PM_Chapters_2.show_menu.PM_Chapters_1.show_menu");
}

private void grinCommand46(Show show) {

	manager.activateButtonEx("H:PM_Chapters_1.Handler","chapter_1",false);
	manager.UpdateCurrent_PM_Chapters_1();
	manager.activateSegment("S:PM_Chapters_2.show_menu.PM_Chapters_1.show_menu");
}

/**
 * Commands 47 to 53 allow state saving and then call playVideo with 2 to 8 in turn; allowSaveState
 * comes first in each.
 */
private void grinCommand47(Show show) {

	manager.allowSaveState(true);
	manager.playVideo(2);
}

private void grinCommand48(Show show) {


	manager.allowSaveState(true);
	manager.playVideo(3);
}

private void grinCommand49(Show show) {


	manager.allowSaveState(true);
	manager.playVideo(4);
}

private void grinCommand50(Show show) {


	manager.allowSaveState(true);
	manager.playVideo(5);
}

private void grinCommand51(Show show) {


	manager.allowSaveState(true);
	manager.playVideo(6);

}

private void grinCommand52(Show show) {


	manager.allowSaveState(true);
	manager.playVideo(7);
}

private void grinCommand53(Show show) {


	manager.allowSaveState(true);
	manager.playVideo(8);
}

/**
 * Commands 54 to 58 are identical: each only closes the popup.
 */
private void grinCommand54(Show show) {


	manager.Close_Popup();
}

private void grinCommand55(Show show) {


	manager.Close_Popup();
}

private void grinCommand56(Show show) {


	manager.Close_Popup();
}

private void grinCommand57(Show show) {


	manager.Close_Popup();
}

private void grinCommand58(Show show) {


	manager.Close_Popup();
}

/**
 * Resets the manager's ticks, then opens a PM page chosen by the playing playlist. Playlist 2
 * opens PM_main with play selected; playlists 4 to 8 open PM_bonus with bonus_head selected; any
 * other id, such as 1 or 3, gets only the tick reset.
 */
private void grinCommand59(Show show) {

	int pid=manager.getPlaylistID();

	manager.resetTicks();

	switch (pid)
	{
	// The five cases from 4 to 8 are identical, so any of those playlists produces the same bonus
	// page.
	case 2:                                                //during main movie playback
		manager.activateButtonEx("H:PM_main.Handler","play",false);
	manager.activateSegment("S:EMPTY.PM_main.show_menu");
	break;

	case 4:
		manager.activateButtonEx("H:PM_bonus.Handler","bonus_head",false);
		manager.activateSegment("S:EMPTY.PM_bonus.show_menu");  
		break;

	case 5:
		manager.activateButtonEx("H:PM_bonus.Handler","bonus_head",false);
		manager.activateSegment("S:EMPTY.PM_bonus.show_menu");  
		break;

	case 6:
		manager.activateButtonEx("H:PM_bonus.Handler","bonus_head",false);
		manager.activateSegment("S:EMPTY.PM_bonus.show_menu");  
		break;

	case 7:
			manager.activateButtonEx("H:PM_bonus.Handler","bonus_head",false);
			manager.activateSegment("S:EMPTY.PM_bonus.show_menu");  
			break;
	case 8:
		manager.activateButtonEx("H:PM_bonus.Handler","bonus_head",false);
		manager.activateSegment("S:EMPTY.PM_bonus.show_menu");    
		break;
	}
}

/**
 * Commands 60 to 71 play the MV_FTR movie from a chosen mark. Commands 60 to 65 use marks 5 down
 * to 0, and 66 to 71 use marks 11 down to 6; for example, command 62 gives mark 3 and command 68
 * gives mark 9.
 */
private void grinCommand60(Show show) {

	manager.allowSaveState(true);
	manager.setStartPlayMark(5);
	manager.activateSegment("S:MV_FTR.play_movie");
}

private void grinCommand61(Show show) {


	manager.allowSaveState(true);
	manager.setStartPlayMark(4);
	manager.activateSegment("S:MV_FTR.play_movie");
}

private void grinCommand62(Show show) {


	manager.allowSaveState(true);
	manager.setStartPlayMark(3);
	manager.activateSegment("S:MV_FTR.play_movie");
}

private void grinCommand63(Show show) {


	manager.allowSaveState(true);
	manager.setStartPlayMark(2);
	manager.activateSegment("S:MV_FTR.play_movie");
}

private void grinCommand64(Show show) {


	manager.allowSaveState(true);
	manager.setStartPlayMark(1);
	manager.activateSegment("S:MV_FTR.play_movie");
}

private void grinCommand65(Show show) {


	manager.allowSaveState(true);
	manager.setStartPlayMark(0);
	manager.activateSegment("S:MV_FTR.play_movie");
}

private void grinCommand66(Show show) {


	manager.allowSaveState(true);
	manager.setStartPlayMark(11);
	manager.activateSegment("S:MV_FTR.play_movie");
}

private void grinCommand67(Show show) {


	manager.allowSaveState(true);
	manager.setStartPlayMark(10);
	manager.activateSegment("S:MV_FTR.play_movie");
}

private void grinCommand68(Show show) {


	manager.allowSaveState(true);
	manager.setStartPlayMark(9);
	manager.activateSegment("S:MV_FTR.play_movie");
}

private void grinCommand69(Show show) {


	manager.allowSaveState(true);
	manager.setStartPlayMark(8);
	manager.activateSegment("S:MV_FTR.play_movie");
}

private void grinCommand70(Show show) {


	manager.allowSaveState(true);
	manager.setStartPlayMark(7);
	manager.activateSegment("S:MV_FTR.play_movie");
}

private void grinCommand71(Show show) {


	manager.allowSaveState(true);
	manager.setStartPlayMark(6);
	manager.activateSegment("S:MV_FTR.play_movie");
}

/**
 * Commands 72 to 83 jump to a chapter of playlist 2 from the PM chapter pages. Commands 72 to 77
 * use marks 5 down to 0 and leave through PM_Chapters_1; 78 to 83 use marks 11 down to 6 and leave
 * through PM_Chapters_2. For example, command 80 starts mark 9.
 */
private void grinCommand72(Show show) {

     manager.Store_Streams();                            //store current stream ids
     // Cleared before the calls below, so the check after startVideo sees only a value set during
     // this command.
     manager.menuCalled=false;
     manager.Close_Popup();                              //closes popup (if any opened)	
	 manager.allowSaveState(true);
	 manager.saveMediaState();                         //saves current media state        
	 // Streams and media state are saved before this switch, as in commands 26 to 31.
	 manager.startVideo(2,5);
	 // The exit segment runs only if menuCalled is still false after the calls above.
	 if (!manager.menuCalled)
	 manager.activateSegment("S:PM_Chapters_1.show_menu.main");
}

private void grinCommand73(Show show) {

     manager.Store_Streams();                            //store current stream ids
     manager.menuCalled=false;
     manager.Close_Popup();                              //closes popup (if any opened)	
	 manager.allowSaveState(true);
	 manager.saveMediaState();                         //saves current media state        
	 manager.startVideo(2,4);
	 if (!manager.menuCalled)
	 manager.activateSegment("S:PM_Chapters_1.show_menu.main");
}

private void grinCommand74(Show show) {

     manager.Store_Streams();                            //store current stream ids
     manager.menuCalled=false;
     manager.Close_Popup();                              //closes popup (if any opened)	
	 manager.allowSaveState(true);
	 manager.saveMediaState();                         //saves current media state        
	 manager.startVideo(2,3);
	 if (!manager.menuCalled)
	 manager.activateSegment("S:PM_Chapters_1.show_menu.main");
}

private void grinCommand75(Show show) {

     manager.Store_Streams();                            //store current stream ids
     manager.menuCalled=false;
     manager.Close_Popup();                              //closes popup (if any opened)	
	 manager.allowSaveState(true);
	 manager.saveMediaState();                         //saves current media state        
	 manager.startVideo(2,2);
	 if (!manager.menuCalled)
	 manager.activateSegment("S:PM_Chapters_1.show_menu.main");
}

private void grinCommand76(Show show) {

     manager.Store_Streams();                            //store current stream ids
     manager.menuCalled=false;
     manager.Close_Popup();                              //closes popup (if any opened)	
	 manager.allowSaveState(true);
	 manager.saveMediaState();                         //saves current media state        
	 manager.startVideo(2,1);
	 if (!manager.menuCalled)
	 manager.activateSegment("S:PM_Chapters_1.show_menu.main");
}

private void grinCommand77(Show show) {

     manager.Store_Streams();                            //store current stream ids
     manager.menuCalled=false;
     manager.Close_Popup();                              //closes popup (if any opened)	
	 manager.allowSaveState(true);
	 manager.saveMediaState();                         //saves current media state        
	 manager.startVideo(2,0);
	 if (!manager.menuCalled)
	 manager.activateSegment("S:PM_Chapters_1.show_menu.main");
}

private void grinCommand78(Show show) {

     manager.Store_Streams();                            //store current stream ids
     manager.menuCalled=false;
     manager.Close_Popup();                              //closes popup (if any opened)	
	 manager.allowSaveState(true);
	 manager.saveMediaState();                         //saves current media state        
	 manager.startVideo(2,11);
	 if (!manager.menuCalled)
	 manager.activateSegment("S:PM_Chapters_2.show_menu.main");
}

private void grinCommand79(Show show) {

     manager.Store_Streams();                            //store current stream ids
     manager.menuCalled=false;
     manager.Close_Popup();                              //closes popup (if any opened)	
	 manager.allowSaveState(true);
	 manager.saveMediaState();                         //saves current media state        
	 manager.startVideo(2,10);
	 if (!manager.menuCalled)
	 manager.activateSegment("S:PM_Chapters_2.show_menu.main");
}

private void grinCommand80(Show show) {

     manager.Store_Streams();                            //store current stream ids
     manager.menuCalled=false;
     manager.Close_Popup();                              //closes popup (if any opened)	
	 manager.allowSaveState(true);
	 manager.saveMediaState();                         //saves current media state        
	 manager.startVideo(2,9);
	 if (!manager.menuCalled)
	 manager.activateSegment("S:PM_Chapters_2.show_menu.main");
}

private void grinCommand81(Show show) {

     manager.Store_Streams();                            //store current stream ids
     manager.menuCalled=false;
     manager.Close_Popup();                              //closes popup (if any opened)	
	 manager.allowSaveState(true);
	 manager.saveMediaState();                         //saves current media state        
	 manager.startVideo(2,8);
	
 if (!manager.menuCalled)
	 manager.activateSegment("S:PM_Chapters_2.show_menu.main");
}

private void grinCommand82(Show show) {

     manager.Store_Streams();                            //store current stream ids
     manager.menuCalled=false;
     manager.Close_Popup();                              //closes popup (if any opened)	
	 manager.allowSaveState(true);
	 manager.saveMediaState();                         //saves current media state        
	 manager.startVideo(2,7);
	
 if (!manager.menuCalled)
	 manager.activateSegment("S:PM_Chapters_2.show_menu.main");
}

private void grinCommand83(Show show) {

     manager.Store_Streams();                            //store current stream ids
     manager.menuCalled=false;
     manager.Close_Popup();                              //closes popup (if any opened)	
	 manager.allowSaveState(true);
	 manager.saveMediaState();                         //saves current media state        
	 manager.startVideo(2,6);
	
 if (!manager.menuCalled)
	 manager.activateSegment("S:PM_Chapters_2.show_menu.main");
}

/**
 * Commands 84 to 87, and every odd command from 89 to 99, only allow state saving.
 */
private void grinCommand84(Show show) {


	manager.allowSaveState(true);
}

private void grinCommand85(Show show) {


	manager.allowSaveState(true);
}

private void grinCommand86(Show show) {


	manager.allowSaveState(true);
}

private void grinCommand87(Show show) {


	manager.allowSaveState(true);
}

/**
 * Commands 88 and 90 refresh the current state of MM chapter pages 1 and 2, respectively, through
 * the manager.
 */
private void grinCommand88(Show show) {


		manager.UpdateCurrent_MM_Chapters_1();
}

private void grinCommand89(Show show) {


		manager.allowSaveState(true);
}

private void grinCommand90(Show show) {


		manager.UpdateCurrent_MM_Chapters_2();
}

private void grinCommand91(Show show) {

	manager.allowSaveState(true);
}

/**
 * Commands 92, 94 and 96 only store the current stream ids.
 */
private void grinCommand92(Show show) {


		manager.Store_Streams();                            //store current stream ids
}

private void grinCommand93(Show show) {


		manager.allowSaveState(true);
}

private void grinCommand94(Show show) {

	
		manager.Store_Streams();                            //store current stream ids	
}

private void grinCommand95(Show show) {


		manager.allowSaveState(true);
}

private void grinCommand96(Show show) {


		manager.Store_Streams();                            //store current stream ids

}

private void grinCommand97(Show show) {


		manager.allowSaveState(true);
}

/**
 * Stores streams, then refreshes PM chapter page 1; command 100 does the same for page 2.
 */
private void grinCommand98(Show show) {

		manager.Store_Streams();                            //store current stream ids

		manager.UpdateCurrent_PM_Chapters_1();
}

private void grinCommand99(Show show) {


		manager.allowSaveState(true);
}

private void grinCommand100(Show show) {

		manager.Store_Streams();                            //store current stream ids
	
		manager.UpdateCurrent_PM_Chapters_2();

}

/**
 * Commands 101 to 105 are identical: each calls startVideoAt with 1 and 0.
 */
private void grinCommand101(Show show) {

		manager.startVideoAt(1,0);
}

private void grinCommand102(Show show) {

		manager.startVideoAt(1,0);
}

private void grinCommand103(Show show) {

		manager.startVideoAt(1,0);
}

private void grinCommand104(Show show) {

		manager.startVideoAt(1,0);
}

private void grinCommand105(Show show) {

		manager.startVideoAt(1,0);
}

/**
 * Activates whatever start segment the manager holds; commands 111 and 112 set it to the main menu
 * segment.
 */
private void grinCommand106(Show show) {


		manager.activateStartSegment();
}

/**
 * Startup command and the first that must run: it creates the shared manager with the top-menu
 * check enabled, then picks the init segment. A top-menu press leads to S:InitializeTopMenu and
 * otherwise S:InitializeBegin.
 */
private void grinCommand107(Show show) {


		initializeManagement(true);
		
		// if Top Menu button, initialize correct PL
		if (manager.isTopMenuPressed()) {
			manager.activateSegment("S:InitializeTopMenu");
		}
		else {
			manager.activateSegment("S:InitializeBegin");
		}

}

/**
 * Runs initializeMenu, which needs command 107 to have run first.
 */
private void grinCommand108(Show show) {


		initializeMenu();
}

/**
 * On a normal start, it sets audio 1 and subtitle 0 with both flags false for playlists 3, 2 and 4
 * to 8. After a top-menu press, it instead loads stored data, then initialises SFX and restores
 * streams, in that order.
 */
private void grinCommand109(Show show) {

	
		if (!manager.isTopMenuPressed())
		{
		manager.selectAudioSubtitleStream(3,1,0,false, false);	
		manager.selectAudioSubtitleStream(2,1,0,false, false);	
		manager.selectAudioSubtitleStream(4,1,0,false, false);	
		manager.selectAudioSubtitleStream(5,1,0,false, false);	
		manager.selectAudioSubtitleStream(6,1,0,false, false);	
		manager.selectAudioSubtitleStream(7,1,0,false, false);	
		manager.selectAudioSubtitleStream(8,1,0,false, false);	
		}
		// Tested again rather than with else, so exactly one block runs only as long as
		// isTopMenuPressed gives the same answer both times.
		if (manager.isTopMenuPressed())
		{
		manager.loadDataFromStorage();
		manager.initSFX();
		manager.restoreStreams();
		}
}

/**
 * Sets up the menu, then loads stored data only when propsReaded is false. SFX and stream restore
 * run every time, after any load, so restored streams come from data that is already read.
 */
private void grinCommand110(Show show) {


		initializeMenu();
		
		if (!manager.propsReaded) manager.loadDataFromStorage();
		manager.initSFX();
		manager.restoreStreams();
}

/**
 * Records the main menu segment as the start segment without activating anything.
 */
private void grinCommand111(Show show) {


		manager.setStartSegment("S:EMPTY.MM_main.show_menu");
}

/**
 * Both branches select play on the main handler, set the same start segment and start first_run;
 * only the branch without a top-menu press also turns on subtitle 3 of playlist 2.
 */
private void grinCommand112(Show show) {

		// Read before branching because only the else branch uses it, as the flag that tells
		// whether playlist 2 is playing.
		int pid=manager.getPlaylistID();                     //get current playlist id
		if (manager.isTopMenuPressed()) {
			manager.activateButtonEx("H:MM_main.Handler","play",false);
			manager.setStartSegment("S:EMPTY.MM_main.show_menu");
			manager.activateSegment("S:MM_main.show_menu.first_run");
			
		}
		else {
			manager.activateButtonEx("H:MM_main.Handler","play",false);
			manager.setStartSegment("S:EMPTY.MM_main.show_menu");
			manager.activateSegment("S:MM_main.show_menu.first_run");
			 manager.selectSubtitleStream(2, 3, true, pid==2);

		}
}


    /** Returns an Extension instance.  For use with the GRIN extension
     *  commands.
     */
    public Node getInstanceOf(Show show, int type) {
        // Only extension type 21 is handled, and each call returns a new instance, which is why
        // the shared objects are static. Any other type throws IllegalArgumentException naming the
        // id.
        switch (type) {
        case 21:
            return new XletShowCommands(show);
        }
        throw new IllegalArgumentException("Error instantiating extension, id=" + type);
    }
    
 
           /**
            * Public wrappers that forward straight to the shared manager. Each needs command 107
            * to have run; before that manager is null and a call throws NullPointerException.
            */
           public void UpdateCurrent_MM_Chapters_1(){
               manager.UpdateCurrent_MM_Chapters_1();
      }

           public void UpdateCurrent_MM_Chapters_2(){
               manager.UpdateCurrent_MM_Chapters_2();
      }

           public void UpdateCurrent_PM_Chapters_1(){
               manager.UpdateCurrent_PM_Chapters_1();
      }

           public void UpdateCurrent_PM_Chapters_2(){
               manager.UpdateCurrent_PM_Chapters_2();
      }

           public void Store_Streams(){
               manager.Store_Streams();
      }
      
           public void Close_Popup(){
               manager.Close_Popup();
      }

}
