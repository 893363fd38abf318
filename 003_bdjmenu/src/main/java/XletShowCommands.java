/*
 * Dispatches numbered GRIN show commands to private handlers that drive a disc menu through one
 * shared MediaManagement object. Command 98 builds the manager, the media listener and the
 * director listener and wires them together, and commands 99 and 101 call initializeMenu to notify
 * the navigator and install inactivity tracking. The manager, director and inactivity listener are
 * static, so every instance created by getInstanceOf works on the same objects. The other handlers
 * focus buttons, activate named segments, pick start marks and streams, save and restore stream
 * state, and reset the inactivity ticks, all through the manager. Handlers 9–12 and 42–45 record a
 * choice in manager.iCmd, which handlers 84 and 90 later switch on.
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
 * Extends GrinXHelper, which supplies the commandNumber field and the show reference used below;
 * each grinCommandN method holds the body of one command number.
 */
public class XletShowCommands extends GrinXHelper 
{
/**
 * Shared by all instances and null until initializeManagement runs. Every handler and public
 * wrapper here dereferences manager, and initializeMenu also uses director, so command 98 must run
 * before any other command or a NullPointerException follows.
 */
private static MenuDirector director;
private static MediaManagement manager;
/**
 * Written only in initializeMenu; it holds the listener object that is also handed to the
 * director.
 */
private static InactivityListener inactivityManager;
public XletShowCommands(Show show) {
	super(show);
}
/**
 * Casts the show's director, so this throws ClassCastException if the show was built with a
 * director of any other type.
 */
private MenuDirector getMenuDirector()
{
	return (MenuDirector)show.getDirector();
}
/**
 * The argument goes straight into the MediaManagement constructor; command 98 always passes true.
 * The navigator comes from the director, so the director must be fetched first, and the manager
 * must exist before either listener is built because both listeners take it as an argument.
 */
private void initializeManagement(boolean checkTopMenu){
	director	= getMenuDirector();
	MenuDiscNavigator discNavigator = director.getDiscNavigator();
	manager = new MediaManagement(show, director, discNavigator, checkTopMenu);
	manager.setResumePlaylist(-1); 	
	// One listener instance is given to both the navigator and the manager, so media events from
	// either side go through the same object and the same manager.
	MenuMediaListener mediaListener	= new MenuMediaListener(show, manager); 
	discNavigator.setMediaListener(mediaListener);  	
	manager.setMediaListener(mediaListener);
	// The director listener receives the freshly built manager; running initializeManagement again
	// replaces all three shared objects and attaches new listeners.
	MenuDirectorListener directorListener = new MenuDirectorListener(manager);
	director.setDirectorListener(directorListener);
}
/**
 * Uses the static director and manager, so it depends on initializeManagement having already run;
 * commands 99 and 101 both call it.
 */
private void initializeMenu(){
	director.getDiscNavigator().notifyShowLoaded();
	manager.clearTrackNumber(); 
	try
	{
		// Ticks are reset and the tick count set to 1 before the listener is attached, so it
		// starts from a clean count.
		inactivityManager = new InactivityListener_CallBack(manager);
		director.resetTicks();
		director.setTicksNumber(1);
		director.setInactivityListener(inactivityManager);
	}catch (Throwable e){}
}
/** 
 * Executes an GRIN extension command.
 *
 * @param show The top-level GRIN Show object.
 */
public void execute(Show show) {
	// commandNumber is inherited from GrinXHelper. Values 0 to 103 each call the matching handler,
	// and any other value matches no case, so nothing runs.
	switch(commandNumber) {
	case 0:
		grinCommand0(show);
		break;
	case 1:
		grinCommand1(show);
		break;
	case 2:
		grinCommand2(show);
		break;
	case 3:
		grinCommand3(show);
		break;
	case 4:
		grinCommand4(show);
		break;
	case 5:
		grinCommand5(show);
		break;
	case 6:
		grinCommand6(show);
		break;
	case 7:
		grinCommand7(show);
		break;
	case 8:
		grinCommand8(show);
		break;
	case 9:
		grinCommand9(show);
		break;
	case 10:
		grinCommand10(show);
		break;
	case 11:
		grinCommand11(show);
		break;
	case 12:
		grinCommand12(show);
		break;
	case 13:
		grinCommand13(show);
		break;
	case 14:
		grinCommand14(show);
		break;
	case 15:
		grinCommand15(show);
		break;
	case 16:
		grinCommand16(show);
		break;
	case 17:
		grinCommand17(show);
		break;
	case 18:
		grinCommand18(show);
		break;
	case 19:
		grinCommand19(show);
		break;
	case 20:
		grinCommand20(show);
		break;
	case 21:
		grinCommand21(show);
		break;
	case 22:
		grinCommand22(show);
		break;
	case 23:
		grinCommand23(show);
		break;
	case 24:
		grinCommand24(show);
		break;
	case 25:
		grinCommand25(show);
		break;
	case 26:
		grinCommand26(show);
		break;
	case 27:
		grinCommand27(show);
		break;
	case 28:
		grinCommand28(show);
		break;
	case 29:
		grinCommand29(show);
		break;
	case 30:
		grinCommand30(show);
		break;
	case 31:
		grinCommand31(show);
		break;
	case 32:
		grinCommand32(show);
		break;
	case 33:
		grinCommand33(show);
		break;
	case 34:
		grinCommand34(show);
		break;
	case 35:
		grinCommand35(show);
		break;
	case 36:
		grinCommand36(show);
		break;
	case 37:
		grinCommand37(show);
		break;
	case 38:
		grinCommand38(show);
		break;
	case 39:
		grinCommand39(show);
		break;
	case 40:
		grinCommand40(show);
		break;
	case 41:
		grinCommand41(show);
		break;
	case 42:
		grinCommand42(show);
		break;
	case 43:
		grinCommand43(show);
		break;
	case 44:
		grinCommand44(show);
		break;
	case 45:
		grinCommand45(show);
		break;
	case 46:
		grinCommand46(show);
		break;
	case 47:
		grinCommand47(show);
		break;
	case 48:
		grinCommand48(show);
		break;
	case 49:
		grinCommand49(show);
		break;
	case 50:
		grinCommand50(show);
		break;
	case 51:
		grinCommand51(show);
		break;
	case 52:
		grinCommand52(show);
		break;
	case 53:
		grinCommand53(show);
		break;
	case 54:
		grinCommand54(show);
		break;
	case 55:
		grinCommand55(show);
		break;
	case 56:
		grinCommand56(show);
		break;
	case 57:
		grinCommand57(show);
		break;
	case 58:
		grinCommand58(show);
		break;
	case 59:
		grinCommand59(show);
		break;
	case 60:
		grinCommand60(show);
		break;
	case 61:
		grinCommand61(show);
		break;
	case 62:
		grinCommand62(show);
		break;
	case 63:
		grinCommand63(show);
		break;
	case 64:
		grinCommand64(show);
		break;
	case 65:
		grinCommand65(show);
		break;
	case 66:
		grinCommand66(show);
		break;
	case 67:
		grinCommand67(show);
		break;
	case 68:
		grinCommand68(show);
		break;
	case 69:
		grinCommand69(show);
		break;
	case 70:
		grinCommand70(show);
		break;
	case 71:
		grinCommand71(show);
		break;
	case 72:
		grinCommand72(show);
		break;
	case 73:
		grinCommand73(show);
		break;
	case 74:
		grinCommand74(show);
		break;
	case 75:
		grinCommand75(show);
		break;
	case 76:
		grinCommand76(show);
		break;
	case 77:
		grinCommand77(show);
		break;
	case 78:
		grinCommand78(show);
		break;
	case 79:
		grinCommand79(show);
		break;
	case 80:
		grinCommand80(show);
		break;
	case 81:
		grinCommand81(show);
		break;
	case 82:
		grinCommand82(show);
		break;
	case 83:
		grinCommand83(show);
		break;
	case 84:
		grinCommand84(show);
		break;
	case 85:
		grinCommand85(show);
		break;
	case 86:
		grinCommand86(show);
		break;
	case 87:
		grinCommand87(show);
		break;
	case 88:
		grinCommand88(show);
		break;
	case 89:
		grinCommand89(show);
		break;
	case 90:
		grinCommand90(show);
		break;
	case 91:
		grinCommand91(show);
		break;
	case 92:
		grinCommand92(show);
		break;
	case 93:
		grinCommand93(show);
		break;
	case 94:
		grinCommand94(show);
		break;
	case 95:
		grinCommand95(show);
		break;
	case 96:
		grinCommand96(show);
		break;
	case 97:
		grinCommand97(show);
		break;
	case 98:
		grinCommand98(show);
		break;
	case 99:
		grinCommand99(show);
		break;
	case 100:
		grinCommand100(show);
		break;
	case 101:
		grinCommand101(show);
		break;
	case 102:
		grinCommand102(show);
		break;
	case 103:
		grinCommand103(show);
		break;
	}
}
/**
 * This initializes the manager and other objects. 
 */
private void grinCommand98(Show show) {
	// Passes true as the top-menu check flag. It then picks the first segment by whether the top menu
	// was pressed.
	initializeManagement( true);
	// The top-menu state is read right after the manager is constructed with the flag true, so it
	// chooses which start-up segment plays first.
	if (manager.isTopMenuPressed())
		manager.activateSegment("S:InitializeTopMenu");
	else
		manager.activateSegment("S:InitializeBegin");
}
private void grinCommand99(Show show) {
	initializeMenu();
}
// Without top menu: preset default streams only; with top menu: restore saved state.
private void grinCommand100(Show show) {
	// All six calls use the same trailing arguments and differ only in the first one; they run
	// only on the non-top-menu path.
	if(!manager.isTopMenuPressed())
	{
		manager.selectAudioSubtitleStream(8, 1, 0, false, false);
		manager.selectAudioSubtitleStream(4, 1, 0, false, false);
		manager.selectAudioSubtitleStream(7, 1, 0, false, false);
		manager.selectAudioSubtitleStream(6, 1, 0, false, false);
		manager.selectAudioSubtitleStream(5, 1, 0, false, false);
		manager.selectAudioSubtitleStream(9, 1, 0, false, false);
	}
	
	// The second isTopMenuPressed check makes the non-top-menu path end here, so storage is not
	// loaded, SFX is not initialized and streams are not restored on that path.
	if(!manager.isTopMenuPressed())
		return;
	manager.loadDataFromStorage();
	manager.initSFX();
	manager.restoreStreams();
}
private void grinCommand101(Show show) {
	initializeMenu();
	// Storage is loaded only when propsReaded is false. initSFX and restoreStreams run either way,
	// so they use whatever data was already read.
	if (!manager.propsReaded)
	{
		manager.loadDataFromStorage();
	}
	manager.initSFX();
	manager.restoreStreams();
}
private void grinCommand102(Show show) {
	
		// Focuses the Play button without activation, records the menu segment as the start
		// segment, then shows its first_run variant; commands 35 and 103 repeat this sequence.
		manager.activateButtonEx("H:MM_anwahlmenue.Handler", "Play", false);
		manager.setStartSegment("S:MM_anwahlmenue.show_menu");
		manager.activateSegment("S:MM_anwahlmenue.show_menu.first_run");
		
}
private void grinCommand103(Show show) {
	
	// On the top-menu path the main menu is shown at once. Otherwise state saving is enabled,
	// start mark 0 is set and a movie segment plays first.
	if (manager.isTopMenuPressed())
		{
            manager.activateButtonEx("H:MM_anwahlmenue.Handler", "Play", false);
            manager.setStartSegment("S:MM_anwahlmenue.show_menu");
            manager.activateSegment("S:MM_anwahlmenue.show_menu.first_run");
		}
	else
		{
		manager.allowSaveState(true);
        manager.setStartPlayMark(0);    
		manager.activateSegment("S:MV_ConstantinFilmLogo.play_movie");
		}
}
/******************************************************************************************
 *
 * 	MEDIA MANAGEMENT CODES
 *
 ******************************************************************************************/
private void grinCommand0(Show show) {
	// Does nothing once the Xlet is being destroyed, so no queued action runs against a torn-down
	// show.
	if(manager.isXletDestroying())
		return;
	manager.proceedActionQueue();
	// manager.ticks counts calls, and incrementTicks fires on every fourth one: starting from 0,
	// calls one to three leave ticks at 1, 2 and 3, and the fourth call takes it to 4, which is
	// over 3, so it goes back to 0 and incrementTicks runs.
	manager.ticks++;
	if(manager.ticks > 3)
	{
		manager.ticks = 0;
		manager.incrementTicks();
	}
}   
private void grinCommand1(Show show) { 
	// Same destroying guard as command 0, but it only drains the action queue and never touches
	// the tick counter.
	if(manager.isXletDestroying())
		return;
	manager.proceedActionQueue();
}
private void grinCommand2(Show show) {
	if(manager.isXletDestroying())
		return;
	// Clipping animation is skipped while the Xlet is being destroyed, like commands 0 and 1.
	manager.animateClipping();
}
private void grinCommand3(Show show) {
    // State saving is enabled before the start mark is set and the movie segment is activated;
    // commands 6 and 18–27 follow the same three-step order.
    manager.allowSaveState(true);
	manager.setStartPlayMark(0);    
	manager.activateSegment("S:MV_Trailer.play_movie");
}
private void grinCommand4(Show show) {
	manager.activateButtonEx("H:MM_Kapitel.Handler", "btnChap_1", false);
	manager.activateSegment("S:MM_Kapitel.show_menu");
}
private void grinCommand5(Show show) {
	// The button is focused first and the sound menu state refreshed before the menu segment is
	// shown, so the menu opens with current values.
	manager.activateButtonEx("H:MM_Sound.Handler", "deutsche_sprache", false);
	manager.UpdateCurrent_MM_Sound();
	manager.activateSegment("S:MM_Sound.show_menu");
}
private void grinCommand6(Show show) {
    manager.allowSaveState(true);
	manager.setStartPlayMark(0);    
	manager.activateSegment("S:MV_movie.play_movie");
}

/**
 * Commands 7 and 8 have identical bodies, as do commands 13 to 17; each returns to the main menu
 * with a given button focused.
 */
private void grinCommand7(Show show) { 
			manager.activateButtonEx("H:MM_anwahlmenue.Handler", "Sound", false);
			manager.activateSegment("S:MM_anwahlmenue.show_menu");

}
private void grinCommand8(Show show) { 
	 
			
			manager.activateButtonEx("H:MM_anwahlmenue.Handler", "Sound", false);
			manager.activateSegment("S:MM_anwahlmenue.show_menu");
	 	     
}
private void grinCommand9(Show show ) {
	// iCmd hands the chosen entry to command 84, which switches on it; commands 9 to 12 store 0 to
	// 3 in order before showing the activated sound segment.
	manager.iCmd = 0;
	manager.activateSegment("S:MM_Sound.show_menu.activated");
}
private void grinCommand10(Show show ) {
	manager.iCmd = 1;
	manager.activateSegment("S:MM_Sound.show_menu.activated");
}
private void grinCommand11(Show show ) {
	manager.iCmd = 2;
	manager.activateSegment("S:MM_Sound.show_menu.activated");
}
private void grinCommand12(Show show ) {
	manager.iCmd = 3;
	manager.activateSegment("S:MM_Sound.show_menu.activated");
}
private void grinCommand13(Show show) { 
	 
			
			manager.activateButtonEx("H:MM_anwahlmenue.Handler", "Kapitel", false);
			manager.activateSegment("S:MM_anwahlmenue.show_menu");
	 	     
}
private void grinCommand14(Show show) { 
	 
			
			manager.activateButtonEx("H:MM_anwahlmenue.Handler", "Kapitel", false);
			manager.activateSegment("S:MM_anwahlmenue.show_menu");
	 	     
}
private void grinCommand15(Show show) { 
	 
			
			manager.activateButtonEx("H:MM_anwahlmenue.Handler", "Kapitel", false);
			manager.activateSegment("S:MM_anwahlmenue.show_menu");
	 	     
}
private void grinCommand16(Show show) { 
	 
			
			manager.activateButtonEx("H:MM_anwahlmenue.Handler", "Kapitel", false);
			manager.activateSegment("S:MM_anwahlmenue.show_menu");
	 	     
} 
private void grinCommand17(Show show) { 
	 
			
			manager.activateButtonEx("H:MM_anwahlmenue.Handler", "Kapitel", false);
			manager.activateSegment("S:MM_anwahlmenue.show_menu");
	 	     
}
private void grinCommand18(Show show) {
		
		 
    manager.allowSaveState(true);
	manager.setStartPlayMark(0);    
	manager.activateSegment("S:MV_movie.play_movie");
}
/**
 * Commands 18 to 27 differ only in the start mark: command 18 passes 0 and each later command adds
 * one, up to 9 for command 27.
 */
private void grinCommand19(Show show) {
		
		 
    manager.allowSaveState(true);
	manager.setStartPlayMark(1);    
	manager.activateSegment("S:MV_movie.play_movie");
}
private void grinCommand20(Show show) {
		
		 
    manager.allowSaveState(true);
	manager.setStartPlayMark(2);    
	manager.activateSegment("S:MV_movie.play_movie");
}
private void grinCommand21(Show show) {
		
		 
    manager.allowSaveState(true);
	manager.setStartPlayMark(3);    
	manager.activateSegment("S:MV_movie.play_movie");
}
private void grinCommand22(Show show) {
		
		 
    manager.allowSaveState(true);
	manager.setStartPlayMark(4);    
	manager.activateSegment("S:MV_movie.play_movie");
}
private void grinCommand23(Show show) {
		
		 
    manager.allowSaveState(true);
	manager.setStartPlayMark(5);    
	manager.activateSegment("S:MV_movie.play_movie");
}
private void grinCommand24(Show show) {
		
		 
    manager.allowSaveState(true);
	manager.setStartPlayMark(6);    
	manager.activateSegment("S:MV_movie.play_movie");
}
private void grinCommand25(Show show) {
		
		 
    manager.allowSaveState(true);
	manager.setStartPlayMark(7);    
	manager.activateSegment("S:MV_movie.play_movie");
}
private void grinCommand26(Show show) {
		
		 
    manager.allowSaveState(true);
	manager.setStartPlayMark(8);    
	manager.activateSegment("S:MV_movie.play_movie");
}
private void grinCommand27(Show show) {
		
		 
    manager.allowSaveState(true);
	manager.setStartPlayMark(9);    
	manager.activateSegment("S:MV_movie.play_movie");
}
private void grinCommand28(Show show) {
	// Commands 28 to 31, 36 to 39 and 46 to 55 only reset the inactivity ticks.
	manager.resetTicks();

}
private void grinCommand29(Show show) {
	manager.resetTicks();

}
private void grinCommand30(Show show) {
	manager.resetTicks();

}
private void grinCommand31(Show show) {
	manager.resetTicks();

}
private void grinCommand32(Show show) { 
	 {
	 			// Streams are stored and media state saved before the popup closes, and state
	 			// saving is re-enabled just before video 9 starts at index 0.
	 			manager.Store_Streams();  		     
	 	    	manager.saveMediaState();
				manager.resetTicks();
				manager.Close_Popup();
            	manager.allowSaveState(true);
            	manager.startVideo(9, 0);
	 }
}
private void grinCommand33(Show show) { 
		 
			// Ticks are reset before the popup chapter menu state is refreshed and shown, so
			// opening the menu restarts the inactivity count.
			manager.resetTicks();
	     	manager.UpdateCurrent_PM_Kapitel();
			manager.activateSegment("S:PM_Kapitel.show_menu");

}
private void grinCommand34(Show show) {  
			// Popup sound menu: ticks are reset, the button is focused, the state is refreshed,
			// and then the segment is shown.
			manager.resetTicks();

	 		manager.activateButtonEx("H:PM_Sound.Handler", "deutsche_sprache", false);
			manager.UpdateCurrent_PM_Sound();
			manager.activateSegment("S:PM_Sound.show_menu");
	 	    
}
private void grinCommand35(Show show) { 
	 {
	 			manager.Store_Streams();  		     
	 	    	manager.saveMediaState();
				manager.resetTicks();
				manager.Close_Popup();
           		manager.activateButtonEx("H:MM_anwahlmenue.Handler", "Play", false); 
        		// scaleBack runs only when scaleON is true; the start segment is then set so the
        		// main menu opens in its first_run form.
        		if(manager.scaleON)
					manager.scaleBack();
           		manager.setStartSegment("S:MM_anwahlmenue.show_menu");
           		manager.activateSegment("S:MM_anwahlmenue.show_menu.first_run");

	 }
}
private void grinCommand36(Show show) {
	
	manager.resetTicks();
	
	

}
private void grinCommand37(Show show) {
	manager.resetTicks();

}
private void grinCommand38(Show show) {
	manager.resetTicks();

}
private void grinCommand39(Show show) {
	manager.resetTicks();

}
private void grinCommand40(Show show) {
    		
    		// Commands 40 and 41 are the popup counterparts of 7 and 8: ticks are reset, then the
    		// popup main menu opens with the Sound button focused.
    		manager.resetTicks();
    	    manager.activateButtonEx("H:PM_anwahlmenue.Handler", "Sound", false);
    		manager.activateSegment("S:PM_anwahlmenue.show_menu");
}
private void grinCommand41(Show show) { 
			
			
    		    	manager.resetTicks();
	     		     manager.activateButtonEx("H:PM_anwahlmenue.Handler", "Sound", false);
    				manager.activateSegment("S:PM_anwahlmenue.show_menu");
	 	     
}
private void grinCommand42(Show show ) {
	// Commands 42 to 45 store 0 to 3 in iCmd for command 90 and show the popup sound menu's
	// activated segment.
	manager.iCmd = 0;
	manager.activateSegment("S:PM_Sound.show_menu.activated");
}
private void grinCommand43(Show show ) {	 
	manager.iCmd = 1;
	manager.activateSegment("S:PM_Sound.show_menu.activated");
}
private void grinCommand44(Show show ) {
	manager.iCmd = 2;
	manager.activateSegment("S:PM_Sound.show_menu.activated");
}
private void grinCommand45(Show show ) {
	manager.iCmd = 3;
	manager.activateSegment("S:PM_Sound.show_menu.activated");
}
private void grinCommand46(Show show) {
	
	
	manager.resetTicks();

}
private void grinCommand47(Show show) {
	manager.resetTicks();
	

}
private void grinCommand48(Show show) {
	manager.resetTicks();
	
	

}
private void grinCommand49(Show show) {
	manager.resetTicks();
	
	

}
private void grinCommand50(Show show) {
	manager.resetTicks();
	

}
private void grinCommand51(Show show) {
	manager.resetTicks();
	

}
private void grinCommand52(Show show) {
	manager.resetTicks();
	

}
private void grinCommand53(Show show) {
	manager.resetTicks();
	

}
private void grinCommand54(Show show) {
	manager.resetTicks();
	

}
private void grinCommand55(Show show) {
	manager.resetTicks();
	

}
private void grinCommand56(Show show) { 
	 {
		// Commands 56 to 60 have identical bodies: they reset ticks and show the popup main menu
		// with the Kapitel button focused.
		manager.resetTicks();
		
	     		     manager.activateButtonEx("H:PM_anwahlmenue.Handler", "Kapitel", false);
				manager.activateSegment("S:PM_anwahlmenue.show_menu");
	 }
}
private void grinCommand57(Show show) { 
	 {
	 	
	    	    	manager.resetTicks();
     		     manager.activateButtonEx("H:PM_anwahlmenue.Handler", "Kapitel", false);
			manager.activateSegment("S:PM_anwahlmenue.show_menu");
	 }
}
private void grinCommand58(Show show) { 
	 {
			
	    	    	manager.resetTicks();
     		     manager.activateButtonEx("H:PM_anwahlmenue.Handler", "Kapitel", false);
			manager.activateSegment("S:PM_anwahlmenue.show_menu");
	 }
}
private void grinCommand59(Show show) {
	 {
			
			manager.resetTicks();
    		     manager.activateButtonEx("H:PM_anwahlmenue.Handler", "Kapitel", false);
			manager.activateSegment("S:PM_anwahlmenue.show_menu");
	 }
}
private void grinCommand60(Show show) {
	 {
			
			manager.resetTicks();
    		     manager.activateButtonEx("H:PM_anwahlmenue.Handler", "Kapitel", false);
			manager.activateSegment("S:PM_anwahlmenue.show_menu");
	 }
}
private void grinCommand61(Show show) {
	 {
		
		// Commands 61 to 70 share one sequence of storing streams, saving state, resetting ticks,
		// closing the popup, enabling saving and then calling startVideo(8, n).
		manager.Store_Streams();  		     
     	manager.saveMediaState();
		manager.resetTicks();
		manager.Close_Popup();
		
    	manager.allowSaveState(true);
    	// The second argument is not in command order: 61 to 63 pass 0 to 2, 64 to 68 pass 5 to 9,
    	// 69 passes 3 and 70 passes 4.
    	manager.startVideo(8, 0);
	 }
}
private void grinCommand62(Show show) {
	 {

		manager.Store_Streams();  		     
     	manager.saveMediaState();
		manager.resetTicks();
		manager.Close_Popup();
		
    	manager.allowSaveState(true);
    	manager.startVideo(8, 1);
	 }
}
private void grinCommand63(Show show) {
	 {
		
		manager.Store_Streams();  		     
     	manager.saveMediaState();
		manager.resetTicks();
		manager.Close_Popup();
		
    	manager.allowSaveState(true);
    	manager.startVideo(8, 2);
	 }
}
private void grinCommand64(Show show) {
	 {
		
		manager.Store_Streams();  		     
     	manager.saveMediaState();
		manager.resetTicks();
		manager.Close_Popup();
		
    	manager.allowSaveState(true);
    	manager.startVideo(8, 5);
	 }
}
private void grinCommand65(Show show) {
	 {
			
			manager.Store_Streams();  		     
     		manager.saveMediaState();
			manager.resetTicks();
			manager.Close_Popup();
		
        	manager.allowSaveState(true);
        	manager.startVideo(8, 6);
	 }
}
private void grinCommand66(Show show) {
	 {
			
			manager.Store_Streams();  		     
     		manager.saveMediaState();
			manager.resetTicks();
			manager.Close_Popup();
		
        	manager.allowSaveState(true);
        	manager.startVideo(8, 7);
	 }
}
private void grinCommand67(Show show) {
	 {

			manager.Store_Streams();  		     
     		manager.saveMediaState();
			manager.resetTicks();
			manager.Close_Popup();
		
        	manager.allowSaveState(true);
        	manager.startVideo(8, 8);
	 }
}
private void grinCommand68(Show show) { 
	 {

			manager.Store_Streams();  		     
     		manager.saveMediaState();
			manager.resetTicks();
			manager.Close_Popup();
		
        	manager.allowSaveState(true);
        	manager.startVideo(8, 9);
	 }
}
private void grinCommand69(Show show) { 
	 {
			
			manager.Store_Streams();  		     
     		manager.saveMediaState();
			manager.resetTicks();
			manager.Close_Popup();
		
        	manager.allowSaveState(true);
        	// Index 3 sits here in command 69 and not after index 2, so adding or renumbering
        	// these commands needs the mapping checked by hand.
        	manager.startVideo(8, 3);
	 }
}
private void grinCommand70(Show show) { 
	 {
			
			manager.Store_Streams();  		     
     		manager.saveMediaState();
			manager.resetTicks();
			manager.Close_Popup();
		
        	manager.allowSaveState(true);
        	manager.startVideo(8, 4);
	 }
}
private void grinCommand71(Show show) { 
		    
       	// Commands 71 to 76 only enable state saving and call playVideo; unlike 61 to 70 they
       	// store no streams, save no media state and leave the popup and ticks alone.
       	manager.allowSaveState(true);
       	manager.playVideo(5);

}
private void grinCommand72(Show show) {		    
     	manager.allowSaveState(true);
     	manager.playVideo(6);

}
private void grinCommand73(Show show) {
		
	      manager.allowSaveState(true);
	      manager.playVideo(7);
	      
}
private void grinCommand74(Show show) {
     	
	
	    	manager.allowSaveState(true);
	    	manager.playVideo(4);
	    
}
private void grinCommand75(Show show) {
		    
	       	manager.allowSaveState(true);
	       	manager.playVideo(8);

}
private void grinCommand76(Show show) {
		    
	       	manager.allowSaveState(true);
	       	manager.playVideo(9);

}
private void grinCommand77(Show show) {
	
		        		// Commands 77 to 79 have identical bodies: they reset ticks and close the
		        		// popup.
		        		manager.resetTicks();
		        		manager.Close_Popup();
}
private void grinCommand78(Show show) {
	
	
	
		
				manager.resetTicks();                		
        		manager.Close_Popup();
    	    		    	

}
private void grinCommand79(Show show) {
		        		manager.resetTicks();
		        		manager.Close_Popup();
}
private void grinCommand80(Show show) {
		int playlistID = manager.getPlaylistID();
	        		manager.resetTicks();

		        		// Only playlist ID 8 has a case, so with any other ID this command only
		        		// resets the ticks.
		        		switch(playlistID) 
		        		{
		        		case 8:
		                		
		                		manager.activateButtonEx("H:PM_anwahlmenue.Handler", "Play", false);
		                		manager.activateSegment("S:PM_anwahlmenue.show_menu");
		                		
		                		break;
		        		}

}
private void grinCommand81(Show show) {
		// Commands 81, 82 and 85 only enable state saving; 86, 88 and 91 also reset ticks first.
		manager.allowSaveState(true);
}   
private void grinCommand82(Show show) {
		manager.allowSaveState(true);
}
private void grinCommand83(Show show) {
	
	    	manager.UpdateCurrent_MM_Sound();

}
private void grinCommand84(Show show ) {
	
	// The playlist ID is read once, and each branch passes whether it equals 8 as the last
	// argument of the stream call.
	int playlistID = manager.getPlaylistID();		
	
	// iCmd is set by commands 9 to 12. Values 0 and 1 select subtitle stream 2 or 1, values 2 and
	// 3 select audio stream 1 or 2, and any other value does nothing.
	switch(manager.iCmd) 
		{
		case 0:
    		manager.activateButton("H:MM_Sound.Handler", "ut_aus");
    		// menuCalled is cleared before the stream change and menu refresh. If it is still
    		// false afterwards, the main sound segment is activated here, and if it became true
    		// that activation is skipped.
    		manager.menuCalled = false;
            manager.selectSubtitleStream(8, 2, true, 
            		playlistID == 8);
    		manager.UpdateCurrent_MM_Sound();
                    		if(!manager.menuCalled)
                    			manager.activateSegment("S:MM_Sound.show_menu.main");
    		break;
		case 1:
    		manager.activateButton("H:MM_Sound.Handler", "deutsch_Ut");
    		manager.menuCalled = false;
    		manager.selectSubtitleStream(8, 1, true, 
            		playlistID == 8);
    		manager.UpdateCurrent_MM_Sound();
                    		if(!manager.menuCalled)
                    			manager.activateSegment("S:MM_Sound.show_menu.main");
    		
    		break;
		case 2:
                    		manager.activateButton("H:MM_Sound.Handler", "deutsche_sprache");
    		manager.menuCalled = false;
            manager.selectAudioStream(8, 1, 
            		playlistID == 8);
    		manager.UpdateCurrent_MM_Sound();
                    		if(!manager.menuCalled)
                    			manager.activateSegment("S:MM_Sound.show_menu.main");
    		
    		
    		break;
		case 3:
    		manager.activateButton("H:MM_Sound.Handler", "Englisch");
    		manager.menuCalled = false;
                    		manager.selectAudioStream(8, 2, 
                    				playlistID == 8);
    		manager.UpdateCurrent_MM_Sound();
                    		if(!manager.menuCalled)
                    			manager.activateSegment("S:MM_Sound.show_menu.main");
                    		
    		break;}
		
	 }
private void grinCommand85(Show show) {
		manager.allowSaveState(true);
}
private void grinCommand86(Show show) { 
		manager.resetTicks();
		manager.allowSaveState(true);
	 	    	
}
private void grinCommand87(Show show) {
		// Commands 87, 89 and 92 store the current streams; 89 then refreshes the popup sound menu
		// and 92 the popup chapter menu.
		manager.Store_Streams();
}   
private void grinCommand88(Show show) {
		{
	 	    manager.resetTicks();
	 	    manager.allowSaveState(true);  
	 	} 
}
private void grinCommand89(Show show) {
						{
	     		manager.Store_Streams();
	     		manager.UpdateCurrent_PM_Sound();

	 	}
}
private void grinCommand90(Show show ) {
				{	
    		int playlistID = manager.getPlaylistID();		
    		// Same decoding of iCmd as command 84, but for the popup sound menu, and ticks are
    		// reset first; iCmd comes from commands 42 to 45.
    		manager.resetTicks();
                    	

    		switch(manager.iCmd) 
    		{
    		case 0:
        		manager.activateButton("H:PM_Sound.Handler", "ut_aus");
                		// menuCalled is cleared here so that the check after
                		// UpdateCurrent_PM_Sound reflects only this selection.
                		manager.menuCalled = false;
                		
                		manager.selectSubtitleStream(8, 2, true, 
                				playlistID == 8);
            		
        		manager.UpdateCurrent_PM_Sound();
                        		if(!manager.menuCalled)
                        			manager.activateSegment("S:PM_Sound.show_menu.main");
           		
        		break;
    		case 1:
                		manager.activateButton("H:PM_Sound.Handler", "deutsch_Ut");
                		manager.menuCalled = false;
                		
                		manager.selectSubtitleStream(8, 1, true, 
                				playlistID == 8);
            		
        		
        		manager.UpdateCurrent_PM_Sound();
                        		if(!manager.menuCalled)
                        			manager.activateSegment("S:PM_Sound.show_menu.main");
        		
        		break;
    		case 2:
                        		manager.activateButton("H:PM_Sound.Handler", "deutsche_sprache");
                		manager.menuCalled = false;
                                manager.selectAudioStream(8, 1, 
                                		playlistID == 8);
            		
        		manager.UpdateCurrent_PM_Sound();
                        		if(!manager.menuCalled)
                        			manager.activateSegment("S:PM_Sound.show_menu.main");
        		
        		break;
    		case 3:
        		manager.activateButton("H:PM_Sound.Handler", "Englisch");
                		manager.menuCalled = false;
    			manager.selectAudioStream(8, 2, 
    					playlistID == 8);
        		manager.UpdateCurrent_PM_Sound();
                        		if(!manager.menuCalled)
                        			manager.activateSegment("S:PM_Sound.show_menu.main");
        		
        		break;}
	}
}
private void grinCommand91(Show show) {
					{
	     		            	 	manager.resetTicks();
	     		            	 	manager.allowSaveState(true);
	     	}
}
private void grinCommand92(Show show) {  
			{
	     	manager.Store_Streams();    
	     	manager.UpdateCurrent_PM_Kapitel();
	     	

	 	}
}
private void grinCommand93(Show show) {
		
		 
	// Commands 93 to 95 call startVideoAt with first arguments 2, 3 and 4 and second argument 0;
	// they neither enable state saving nor store streams.
	manager.startVideoAt(2, 0);

}   
private void grinCommand94(Show show) {
	manager.startVideoAt(3, 0);
	}
private void grinCommand95(Show show) {
	manager.startVideoAt(4, 0);
}   
private void grinCommand96(Show show) {
	// Activates whatever start segment was last recorded through setStartSegment, as done by
	// commands 35, 102 and 103.
	manager.activateStartSegment();

}
private void grinCommand97(Show show) {
	// Runs the media-end handling the manager has cached; this class does nothing else on media
	// end.
	manager.execute_onMediaEndCached();
}
public Node getInstanceOf(Show show, int id) {
	// Only id 21 yields an instance; each new instance still shares the static manager and
	// director. Any other id throws IllegalArgumentException with the id in its message.
	switch(id) {
	case 21:
		return new XletShowCommands(show);
	default:
		throw new IllegalArgumentException("Error instantiating extension, id=" + id);
	}
}
/**
 * These public wrappers pass straight to the static manager, so they need command 98 to have run
 * first, like the handlers.
 */
public void UpdateCurrent_MM_Sound()
{
	manager.UpdateCurrent_MM_Sound();
}
public void UpdateCurrent_PM_Sound(){
	manager.UpdateCurrent_PM_Sound();
}
public void UpdateCurrent_PM_Kapitel(){
	manager.UpdateCurrent_PM_Kapitel();
}
public void Store_Streams(){
	manager.Store_Streams();
}
public void Close_Popup(){
	manager.Close_Popup();
}
}
