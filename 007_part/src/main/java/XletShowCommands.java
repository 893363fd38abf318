/*
 * Runs the numbered commands of a GRIN show that drives a disc menu, handing nearly all work to
 * one shared MediaManagement object. Command 37 builds that object, wires the media and director
 * listeners and jumps to the start segment, and command 38 then installs the inactivity callback.
 * Later commands run periodic ticks, fill in the audio and subtitle choices on the main-menu and
 * popup setup menus, start playback and close the popup. Because the manager, director and
 * inactivity listener are static, every instance made by getInstanceOf, and each public forwarder,
 * works on the same state.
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

public class XletShowCommands extends GrinXHelper {

    /**
     * Assigned only in initializeManagement, so every command except 37, and every public
     * forwarder below, needs command 37 to have run first.
     */
    private static MediaManagement manager;
    /**
     * Taken from the show's director in initializeManagement and read again by initializeMenu.
     */
    private static MenuDirector director;
    /**
     * Keeps the callback from initializeMenu; it is replaced each time that method gets past the
     * constructor.
     */
    private static InactivityListener inactivityManager;

    /**
     * GrinXHelper keeps the show and the command number for execute to read; getInstanceOf builds
     * new instances through this constructor.
     */
    public XletShowCommands(Show show) {
        super(show);
    }

    /**
     * Casts without checking, so the show's director must be a MenuDirector or a
     * ClassCastException is thrown.
     */
    private MenuDirector getMenuDirector() {
        return (MenuDirector)show.getDirector();
    }

    /**
     * Stores the director before anything else because the navigator, the manager and both
     * listeners are built from it. A resume playlist of -1 is set right after construction, and
     * checkTopMenu is passed straight to the MediaManagement constructor; command 37 passes false.
     */
    private void initializeManagement(boolean checkTopMenu) {
        director = getMenuDirector();
        MenuDiscNavigator discNavigator = director.getDiscNavigator();
        manager = new MediaManagement(show, director, discNavigator, checkTopMenu);
        manager.setResumePlaylist(-1);

        // One listener object goes to both the navigator and the manager, so media events from
        // either side reach the same listener.
        MenuMediaListener mediaListener = new MenuMediaListener(show, manager);
        discNavigator.setMediaListener(mediaListener);
        manager.setMediaListener(mediaListener);

        MenuDirectorListener directorListener = new MenuDirectorListener(manager);
        director.setDirectorListener(directorListener);
    }

    /**
     * Reads both static fields, so it must follow initializeManagement. The navigator hears that
     * the show is loaded and the track number is cleared. Then the tick counter is reset and the
     * tick count set to 1 before the inactivity listener is registered. Any Throwable from those
     * last steps is caught and dropped, so the show goes on without that listener.
     */
    private void initializeMenu() {
        director.getDiscNavigator().notifyShowLoaded();
        manager.clearTrackNumber();
        try {
            inactivityManager = new InactivityListener_CallBack(manager);
            director.resetTicks();
            director.setTicksNumber(1);
            director.setInactivityListener(inactivityManager);
        } catch (Throwable exTemp) {
        }
    }

    /**
     * commandNumber is the value GrinXHelper holds for this instance; 0 to 40 each run one method,
     * and any other number does nothing.
     */
    @SuppressWarnings("unused")
    public void execute(Show show) {
        switch (commandNumber) {
        case 0: // used to correct the ticks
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
        }
    }

    /**
     * Skipped while the xlet is being destroyed. Each call runs the action queue, but
     * manager.ticks counts calls, so incrementTicks runs once in four: starting from 0, calls one
     * to three leave it at 1, 2 and 3, and the fourth makes it 4, which is over 3, so it is reset
     * to 0 and incrementTicks runs.
     */
    private void grinCommand0(Show show) {
        if (!manager.isXletDestroying()) {
            manager.proceedActionQueue();
            manager.ticks++;
            if (manager.ticks > 3) {
                manager.ticks = 0;
                manager.incrementTicks();
            }
        }
    }
    /**
     * Same guard as command 0, but it only runs the action queue and does not count ticks.
     */
    private void grinCommand1(Show show) {
        if (!manager.isXletDestroying()) {
            manager.proceedActionQueue();
        }
    }
    private void grinCommand2(Show show) {
        if (!manager.isXletDestroying()) {
            manager.animateClipping();
        }
    }
    
    /**
     * Saving is allowed and the resume start mark is set before the movie segment is activated.
     */
    private void grinCommand3(Show show) {

        manager.allowSaveState(true);
        manager.setStartPlayMarkResume();
        manager.activateSegment("S:MV_MOVIE.play_movie");
    }
    /**
     * The chapter and playlist calls run, but their results are dropped. The audio ID stored for
     * playlist 3 picks which button gets focus: 2 gives "a2". Each branch clears check, so at most
     * one runs; any ID other than 1, 2 or 3 leaves the setup menu unshown.
     */
    private void grinCommand4(Show show) {

        manager.getCurrentChapter();
        manager.getPlaylistID();
        boolean check=true;
        int currentAudioID=manager.getAudioID(3,true);

        if (check==true && currentAudioID==1) {
            check=false;
            manager.activateButtonEx("H:MM_Setup_Menu.Handler","a1", false);
            manager.UpdateCurrent_MM_Setup_Menu();     // updates the menu after click
            manager.activateSegment("S:MM_Setup_Menu.show_menu");
        }
        if (check==true && currentAudioID==2) {
            check=false;
            manager.activateButtonEx("H:MM_Setup_Menu.Handler","a2", false);
            manager.UpdateCurrent_MM_Setup_Menu();     // updates the menu after click
            manager.activateSegment("S:MM_Setup_Menu.show_menu");
        }
        if (check==true && currentAudioID==3) {
            check=false;
            manager.activateButtonEx("H:MM_Setup_Menu.Handler","a3", false);
            manager.UpdateCurrent_MM_Setup_Menu();     // updates the menu after click
            manager.activateSegment("S:MM_Setup_Menu.show_menu");
        }
    }
    /**
     * Focuses the Setup button before the main menu segment is shown, so the menu opens on that
     * button.
     */
    private void grinCommand5(Show show) {
        manager.activateButtonEx("H:MM_Main_Menu.Handler", "MM_Setup", false);
        manager.activateSegment("S:MM_Main_Menu.show_menu");
    }

    /**
     * Selects audio stream 1 for playlist 3, and the last argument is true only while playlist 3
     * is playing. The menu is refreshed once after the audio change and once after the subtitle
     * button is set, so both choices show. A stored subtitle ID of 1 gives "s1" and 0 gives "s0";
     * any other leaves the subtitle button as it was.
     */
    private void grinCommand6(Show show) { // a1

        manager.getCurrentChapter();
        int currentPlaylist = manager.getPlaylistID();
        boolean first_settings = true;
        manager.selectAudioStream(3, 1, currentPlaylist == 3);
        manager.UpdateCurrent_MM_Setup_Menu(); // updates the menu after audio
        // click

        int subtitleclick = manager.getSubID(3, true);

        if (first_settings == true && subtitleclick == 1) {
            // It's important, to lock subtitle audio actions for others!
            first_settings = false;
            manager.activateButtonEx("H:MM_Setup_Menu.Handler", "s1", false);
        }

        // first_settings is cleared by the s1 branch, so only one subtitle button is activated.
        if (first_settings == true && subtitleclick == 0) {
            first_settings = false;
            manager.activateButtonEx("H:MM_Setup_Menu.Handler",
                                     "s0", false);
        }
        manager.UpdateCurrent_MM_Setup_Menu(); // updates the menu after
        // subtitle click
    }

    /**
     * Works like command 6 but selects audio stream 2.
     */
    private void grinCommand7(Show show) {  //a2

        manager.getCurrentChapter();
        int currentPlaylist = manager.getPlaylistID();
        boolean first_settings = true;
        manager.selectAudioStream(3, 2, currentPlaylist == 3);
        manager.UpdateCurrent_MM_Setup_Menu(); // updates the menu after audio
        // click

        int subtitleclick = manager.getSubID(3, true);

        if (first_settings == true && subtitleclick == 1) {
            // It's important, to lock subtitle audio actions for others!
            first_settings = false;
            manager.activateButtonEx("H:MM_Setup_Menu.Handler", "s1", false);
        }

        if (first_settings == true && subtitleclick == 0) {
            first_settings = false;
            manager.activateButtonEx("H:MM_Setup_Menu.Handler", "s0", false);
        }
        manager.UpdateCurrent_MM_Setup_Menu(); // updates the menu after audio
        // click
    }
    /**
     * Works like command 6 but selects audio stream 3.
     */
    private void grinCommand8(Show show) {  // a3


        manager.getCurrentChapter();
        int currentPlaylist = manager.getPlaylistID();
        boolean check = true;
        manager.selectAudioStream(3, 3, currentPlaylist == 3);
        manager.UpdateCurrent_MM_Setup_Menu(); // updates the menu after audio
        // click

        int subtitleclick = manager.getSubID(3, true);

        if (check == true && subtitleclick == 1) {
            // It's important, to lock subtitle audio actions for others!
            check = false;
            manager.activateButtonEx("H:MM_Setup_Menu.Handler", "s1", false);
        }

        if (check == true && subtitleclick == 0) {
            check = false;
            manager.activateButtonEx("H:MM_Setup_Menu.Handler", "s0", false);
        }
        manager.UpdateCurrent_MM_Setup_Menu(); // updates the menu after audio
        // click
    }

    // Main Menu Play Subtitles On
    private void grinCommand9(Show show) {  // s1
    // Turns subtitle stream 1 on for playlist 3, refreshes the setup menu, then goes back to the
    // main menu with Play focused.
    int currentPlaylist=manager.getPlaylistID();
        manager.selectSubtitleStream(3,1, true, currentPlaylist == 3);

        manager.UpdateCurrent_MM_Setup_Menu();     // updates the menu after click
        manager.activateButtonEx("H:MM_Main_Menu.Handler","MM_Play", false);
        manager.activateSegment("S:MM_Main_Menu.show_menu");
    }

    // Main Menu Play Subtitles Off
    private void grinCommand10(Show show) { //s0
    // Works like command 9 but selects subtitle 0 with the flag false, then goes back to the main
    // menu in the same way.
    int currentPlaylist =  manager.getPlaylistID();
    manager.selectSubtitleStream(3, 0, false, currentPlaylist == 3);
    manager.UpdateCurrent_MM_Setup_Menu();     // updates the menu after click
    manager.activateButtonEx("H:MM_Main_Menu.Handler","MM_Play", false);
    manager.activateSegment("S:MM_Main_Menu.show_menu");
}

    /**
     * Commands 11, 12, 23 and 24 all just close the popup.
     */
    private void grinCommand11(Show show) {
        manager.Close_Popup();
    }
    private void grinCommand12(Show show) {
        manager.Close_Popup();
    }
    /**
     * Streams and media state are saved before leaving playback. Scaling is undone only if it is
     * on. The main menu is set as the start segment with 1, and then its first_run segment is
     * activated.
     */
    private void grinCommand13(Show show) {
        manager.Store_Streams();
        manager.saveMediaState();
        manager.activateButtonEx("H:MM_Main_Menu.Handler","MM_Play", false);
        if (manager.scaleON) {
            manager.scaleBack();
        }
        manager.setStartSegment("S:MM_Main_Menu.show_menu",1);
        manager.activateSegment("S:MM_Main_Menu.show_menu.first_run");
    }
    // PM Menu
    private void grinCommand14(Show show) {

        // Gets the audio ID from live playback when playlist 3 is playing, and otherwise from the
        // value stored for playlist 3 (for example while playlist 2 plays). It then focuses a1, a2
        // or a3 on the popup setup menu in the same way as command 4.
        manager.getCurrentChapter();
        int currentPlaylist=manager.getPlaylistID();
        boolean check=true;

        int currentAudioID;
        if (currentPlaylist == 3)
            currentAudioID=manager.getCurrentAudioID();
        else
            currentAudioID=manager.getAudioID(3, true);

        if (check==true && currentAudioID==1) {
            check=false;
            manager.activateButtonEx("H:PM_Setup_Menu.Handler","a1", false);
            manager.UpdateCurrent_PM_Setup_Menu();     // updates the menu after click
            manager.activateSegment("S:PM_Setup_Menu.show_menu");
        }

        if (check==true && currentAudioID==2) {
            check=false;
            manager.activateButtonEx("H:PM_Setup_Menu.Handler","a2", false);
            manager.UpdateCurrent_PM_Setup_Menu();     // updates the menu after click
            manager.activateSegment("S:PM_Setup_Menu.show_menu");
        }
        if (check==true && currentAudioID==3) {
            check=false;
            manager.activateButtonEx("H:PM_Setup_Menu.Handler","a3", false);
            manager.UpdateCurrent_PM_Setup_Menu();     // updates the menu after click
            manager.activateSegment("S:PM_Setup_Menu.show_menu");
        }
    }

    /**
     * Focuses the Setup button on the popup menu and shows that menu.
     */
    private void grinCommand15(Show show) {
        manager.activateButtonEx("H:PM_Popup_Menu.Handler", "PM_Setup", false);
        manager.activateSegment("S:PM_Popup_Menu.show_menu");
    }

    /**
     * Works like command 6, but on the popup setup menu.
     */
    private void grinCommand16(Show show) { // PM a1

        manager.getCurrentChapter();
        int currentPlaylist = manager.getPlaylistID();
        boolean first_settings = true;
        manager.selectAudioStream(3, 1, currentPlaylist == 3);
        manager.UpdateCurrent_PM_Setup_Menu(); // updates the menu after click

        // When playlist 3 is playing, the subtitle button follows the live subtitle ID rather than
        // the stored one, as command 14 does for audio.
        int subtitleclick;
        if (currentPlaylist == 3)
            subtitleclick = manager.getCurrentSubID();
        else
            subtitleclick = manager.getSubID(3, true);

        if (first_settings == true && subtitleclick == 1) {
            //      It's important,  to  lock  subtitle  audio  actions  for  others!  
            first_settings = false;
            manager.activateButtonEx("H:PM_Setup_Menu.Handler", "s1", false);
        }

        if (first_settings == true && subtitleclick == 0) {
            first_settings = false;
            manager.activateButtonEx("H:PM_Setup_Menu.Handler","s0", false);
        }
        manager.UpdateCurrent_PM_Setup_Menu(); // updates the menu after click
    }

    /**
     * Works like command 16 but selects audio stream 2.
     */
    private void grinCommand17(Show show) { // PM a2

        manager.getCurrentChapter();
        int currentPlaylist=manager.getPlaylistID();
        boolean first_settings=true;
        manager.selectAudioStream(3, 2, currentPlaylist == 3);
        manager.UpdateCurrent_PM_Setup_Menu();     // updates the menu after click

        int subtitleclick;
        if (currentPlaylist==3)
            subtitleclick = manager.getCurrentSubID();
        else
            subtitleclick=manager.getSubID(3,true);

        if (first_settings==true && subtitleclick==1) {
            //      It's important,  to  lock  subtitle  audio  actions  for  others!  
            first_settings=false;
            manager.activateButtonEx("H:PM_Setup_Menu.Handler", "s1", false);
        }

        if (first_settings==true && subtitleclick==0) {
            first_settings=false;
            manager.activateButtonEx("H:PM_Setup_Menu.Handler","s0", false);
        }
        manager.UpdateCurrent_PM_Setup_Menu();     // updates the menu after click
    }

    /**
     * Works like command 16 but selects audio stream 3.
     */
    private void grinCommand18(Show show) { // PM a3
        manager.getCurrentChapter();
        int currentPlaylist = manager.getPlaylistID();
        boolean first_settings = true;
        manager.selectAudioStream(3, 3, currentPlaylist == 3);
        manager.UpdateCurrent_PM_Setup_Menu(); // updates the menu after click

        int subtitleclick;
        if (currentPlaylist == 3)
            subtitleclick = manager.getCurrentSubID();
        else
            subtitleclick = manager.getSubID(3, true);

        if (first_settings == true && subtitleclick == 1) {
            //     It's important,   to  lock  subtitle  audio  actions  for  others!
            first_settings = false;
            manager.activateButtonEx("H:PM_Setup_Menu.Handler", "s1", false);
        }

        if (first_settings == true && subtitleclick == 0) {
            first_settings = false;
            manager.activateButtonEx( "H:PM_Setup_Menu.Handler","s0", false);
        }
        manager.UpdateCurrent_PM_Setup_Menu(); // updates the menu after click
    }

    // PM SubtitlesON
    private void grinCommand19(Show show) {
        // Turns subtitle stream 1 on for playlist 3, then closes the popup, with no return to a
        // menu.
        int currentPlaylist=manager.getPlaylistID();
        manager.selectSubtitleStream(3,1,true, currentPlaylist == 3);  // Turns On Subtitles

        manager.Close_Popup();
    }

    // PM SubtitlesOFF
    private void grinCommand20(Show show) {
        // Turns subtitles off (stream 0, flag false) for playlist 3, then closes the popup.
        int currentPlaylist=manager.getPlaylistID();
        manager.selectSubtitleStream(3,0,false, currentPlaylist == 3);   //Turns Off Subtitles
        manager.Close_Popup();
    }

    /**
     * Allows saving before playVideo(2) so that state can be stored during that playback.
     */
    private void grinCommand21(Show show) {  // xlet play SPM
        manager.allowSaveState(true);
        manager.playVideo(2);
    }

    /**
     * Works like command 21 but plays video 3.
     */
    private void grinCommand22(Show show) {  // xlet play PM

        manager.allowSaveState(true);
        manager.playVideo(3);
    }
    private void grinCommand23(Show show) {  // close popup
        manager.Close_Popup();
    }
    private void grinCommand24(Show show) {  // close popup
        manager.Close_Popup();
    }

    // shows the PM popup menu when playlist 3 is playing
    private void grinCommand25(Show show) {
        // Ticks are reset whatever the playlist is, but the popup opens only when playlist 3 is
        // playing, with its Main button focused; for any other playlist nothing more happens.
        int currentPlaylist = manager.getPlaylistID();
        manager.resetTicks();
        switch (currentPlaylist) {
        case 3:
            manager.activateButtonEx("H:PM_Popup_Menu.Handler", "PM_Main", false);
            manager.activateSegment("S:PM_Popup_Menu.show_menu");
            break;
        default:
        }
    }
    /**
     * Commands 26, 27, 29 and 31 only allow state saving.
     */
    private void grinCommand26(Show show) {
        manager.allowSaveState(true);
    }
    private void grinCommand27(Show show) {
        manager.allowSaveState(true);
    }
    /**
     * Refreshes the main-menu setup page from the current stream settings.
     */
    private void grinCommand28(Show show) {
        manager.UpdateCurrent_MM_Setup_Menu();
    }
    private void grinCommand29(Show show) {
        manager.allowSaveState(true);
    }
    /**
     * Stores the stream settings only; command 32 also refreshes the popup setup menu afterwards.
     */
    private void grinCommand30(Show show) {
        manager.Store_Streams();
    }
    private void grinCommand31(Show show) {
        manager.allowSaveState(true);
    }
    private void grinCommand32(Show show) {
        manager.Store_Streams();
        manager.UpdateCurrent_PM_Setup_Menu();
    }
    /**
     * Commands 33 and 34 make the same call, startVideoAt(1, 0).
     */
    private void grinCommand33(Show show) {
        manager.startVideoAt(1,0);
    }
    private void grinCommand34(Show show) {
        manager.startVideoAt(1,0);
    }

    /**
     * Activates whatever start segment was last recorded, for example the main menu stored by
     * command 13.
     */
    private void grinCommand35(Show show) {   // playMovieAfterUncached
        manager.activateStartSegment();
    }
    private void grinCommand36(Show show) { // onMediaEndCached
        manager.execute_onMediaEndCached();
    }

    /**
     * The entry command: it builds the manager and listeners without the top-menu check, then
     * moves to the InitializeBegin segment.
     */
    private void grinCommand37(Show show) {
        initializeManagement(false);
        manager.activateSegment("S:InitializeBegin");
    }
    /**
     * Only installs the menu state and inactivity callback; it relies on command 37 having run.
     */
    private void grinCommand38(Show show) { // InitializePartTwo Cached
        initializeMenu();
    }
    /**
     * If the top menu was not pressed, playlists 2 and 3 are both set to audio 1 with subtitles at
     * 0 and off. If it was pressed, saved data is loaded before SFX are set up and the streams
     * restored, so the restore uses the stored values.
     */
    private void grinCommand39(Show show) {
        if (!manager.isTopMenuPressed()) {
            manager.selectAudioSubtitleStream(2, 1, 0, false, false);
            manager.selectAudioSubtitleStream(3, 1, 0, false, false);
        }
        if (manager.isTopMenuPressed()) {
            manager.loadDataFromStorage();
            manager.initSFX();
            manager.restoreStreams();
        }
    }
    /**
     * check is always true here, so the start play mark is 0 before the intro movie segment
     * starts.
     */
    private void grinCommand40(Show show) {
        boolean check; //playMovie_uncached
        check = true;
        manager.allowSaveState(true);
        manager.setStartPlayMark(check ? 0 : 1);
        manager.activateSegment("S:MV_INTRO.play_movie");
    }

    /**
     * Only extension id 21 is known; it returns a new instance that shares the static manager. Any
     * other id throws IllegalArgumentException with the id in its message.
     */
    public Node getInstanceOf(Show show, int id) {
        switch(id){
        case 21:
            return new XletShowCommands(show);
        default:
            throw new IllegalArgumentException("Error instantiating extension, id=" + id);
        }
    }

    /**
     * The public forwarders pass straight to the shared manager, so they fail until command 37 has
     * set it.
     */
    public void UpdateCurrent_MM_Setup_Menu() {
        manager.UpdateCurrent_MM_Setup_Menu();
    }

    public void UpdateCurrent_PM_Setup_Menu() {
        manager.UpdateCurrent_PM_Setup_Menu();
    }

    public void Store_Streams() {
        manager.Store_Streams();
    }

    public void Close_Popup() {
        manager.Close_Popup();
    }

}
