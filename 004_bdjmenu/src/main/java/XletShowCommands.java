/*
 * Implements the GRIN show commands for a disc menu: execute maps the show's command number to one
 * handler, and the handlers drive a MediaManagement and MenuDirector held in static fields.
 * Command 20 must run first, since it creates both, and command 21 then attaches the media and
 * director listeners. Later commands count or reset inactivity ticks, open and close menus, start
 * playlists, and save streams and resume state. The iCmd value set by commands 2, 7 and 8 decides
 * which branch commands 14 and 17 take.
 */
import com.quaberix.bdjmenu.InactivityListener_CallBack;
import com.quaberix.bdjmenu.MediaManagement;
import com.quaberix.bdjmenu.MenuDirector;
import com.quaberix.bdjmenu.MenuDirectorListener;
import com.quaberix.bdjmenu.MenuDiscNavigator;
import com.quaberix.bdjmenu.MenuMediaListener;
import com.hdcookbook.grin.GrinXHelper;
import com.hdcookbook.grin.Node;
import com.hdcookbook.grin.Show;

public class XletShowCommands extends GrinXHelper
{
    /**
     * Static, so every instance and the public Store_Streams and Close_Popup share one director
     * and manager; both stay null until command 20 runs, and any handler that uses them earlier
     * throws NullPointerException.
     */
    private static MenuDirector director;
    private static MediaManagement manager;

    public XletShowCommands(Show show)
    {
        super(show);
    }

    private MenuDirector getMenuDirector()
    {
        return (MenuDirector)show.getDirector();
    }

    private MenuDiscNavigator getDiscNavigator()
    {
        return getMenuDirector().getDiscNavigator();
    }

    /**
     * A second call replaces both static fields for all instances.
     */
    private void initializeManagement(boolean checkTopMenu) 
    {
    	director = getMenuDirector();
    	manager = new MediaManagement(show, director, getDiscNavigator(), checkTopMenu);
    }
    
    /**
     * Needs initializeManagement first, because it uses the static manager and director. The
     * resume playlist is set to -1, which MenuMediaListener treats as no pending resume, and the
     * same MenuMediaListener instance is given to both the navigator and the manager.
     */
    private void initializeMenu()
    {
        MenuDiscNavigator navigator = getDiscNavigator();

        manager.setResumePlaylist(-1);
        navigator.notifyShowLoaded();

        MenuMediaListener mediaListener = new MenuMediaListener(show, manager);
        navigator.setMediaListener(mediaListener);
        manager.setMediaListener(mediaListener);

        MenuDirectorListener directorListener = new MenuDirectorListener(manager);
        director.setDirectorListener(directorListener);
    }

    /**
     * Dispatches on commandNumber, the index GrinXHelper holds for this command; numbers outside 0
     * to 23 match no case and do nothing.
     */
    public void execute(Show show)
    {
        switch (commandNumber)
        {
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
        }
    }

    /**
     * Adds one inactivity tick; commands 3, 4, 5, 6, 11 and 16 reset the count.
     */
    private void grinCommand0(Show show)
    {
        director.incrementTicks();
    }

    private void grinCommand1(Show show)
    {
        director.incrementTicks();
    }

    private void grinCommand2(Show show)
    {
        // iCmd 0 makes command 14 start the movie and command 17 go to the main menu.
        manager.iCmd = 0;
        manager.activateSegment("S:MM_Menu_3.show_menu.activated");
    }

    private void grinCommand3(Show show)
    {
        director.resetTicks();
    }

    private void grinCommand4(Show show)
    {
        director.resetTicks();
    }

    private void grinCommand5(Show show)
    {
        director.resetTicks();
        manager.Close_Popup();
    }

    private void grinCommand6(Show show)
    {
        director.resetTicks();
        manager.Close_Popup();
    }

    private void grinCommand7(Show show)
    {
        manager.iCmd = 0;
        manager.activateSegment("S:PM_Menu_POP.show_menu.activated");
    }

    private void grinCommand8(Show show)
    {
        // iCmd 1 makes commands 14 and 17 take their other branch: 14 does nothing and 17 closes
        // the popup.
        manager.iCmd = 1;
        manager.activateSegment("S:PM_Menu_POP.show_menu.activated");
    }

    private void grinCommand9(Show show)
    {
        manager.allowSaveState(true);
        manager.playVideo(2);
    }

    private void grinCommand10(Show show)
    {
        manager.allowSaveState(true);
        manager.playVideo(3);
    }

    private void grinCommand11(Show show)
    {
        director.resetTicks();
        manager.Close_Popup();
    }

    private void grinCommand12(Show show)
    {
        // Only playlist 3 closes and reshows the popup menu; playlist 2 and any other id leave the
        // screen unchanged.
        switch (manager.getPlaylistID())
        {
        case 3:
            manager.activateButtonEx("H:PM_Menu_POP.Handler", "close", 
                                 false);
            manager.activateSegment("S:PM_Menu_POP.show_menu");
            break;
        case 2:
            break;
        }
    }

    private void grinCommand13(Show show)
    {
        manager.allowSaveState(true);
    }

    private void grinCommand14(Show show)
    {
        // iCmd holds the value set by the last of commands 2, 7 or 8; 0 highlights E3, saves state
        // and starts S:MV_Movie_1.play_movie, and 1 or any other value does nothing.
        switch (manager.iCmd)
        {
        case 0:
            manager.activateButton("H:MM_Menu_3.Handler", "E3");
            manager.allowSaveState(true);            // saveState
            manager.setStartPlayMarkResume();
            manager.activateSegment("S:MV_Movie_1.play_movie");
            break;
        case 1:
            break;
        }
    }

    private void grinCommand15(Show show)
    {
        manager.allowSaveState(true);
    }

    private void grinCommand16(Show show)
    {
        manager.Store_Streams();
        InactivityListener_CallBack callback = 
            new InactivityListener_CallBack();

        // The count is reset and the tick number set to 12 before the callback is installed; the
        // callback switches to S:Movie only while playlist 2 or 3 is current.
        director.resetTicks();
        director.setTicksNumber(12);
        director.setInactivityListener(callback);
    }

    private void grinCommand17(Show show)
    {
        manager.Store_Streams();
        director.resetTicks();
        // With iCmd 0 the resume time is saved before moving to the main menu; with 1 the popup
        // just closes.
        switch (manager.iCmd)
        {
        case 0:
            manager.activateButton("H:PM_Menu_POP.Handler", "menu");
            manager.activateButtonEx("H:MM_Menu_3.Handler", "E3", false);
            manager.saveCurrentResumeTime();
            manager.setStartSegment("S:MM_Menu_3.show_menu");
            manager.activateSegment("S:MM_Menu_3.show_menu.first_run");
            break;
        case 1:
            manager.activateButton("H:PM_Menu_POP.Handler", "close");
            manager.Close_Popup();
            break;
        }
    }

    /**
     * MenuMediaListener also restarts playlist 1 at 0 each time it ends, which keeps it looping.
     */
    private void grinCommand18(Show show)
    {
        manager.startVideoAt(1, 0);            // loop
    }

    private void grinCommand19(Show show)
    {
        manager.activateStartSegment();
    }

    private void grinCommand20(Show show)
    {
    	initializeManagement(false);
        manager.activateSegment("S:InitializeBegin");
    }

    private void grinCommand21(Show show)
    {
        initializeMenu();
    }

    private void grinCommand22(Show show)
    {
        // Unless the top menu was pressed, sets the stored selection for playlists 2 and 3 to
        // audio 1 and subtitle 0; MenuMediaListener overwrites these with the current streams when
        // those playlists end.
        if (!(manager.isTopMenuPressed())){
        	manager.selectAudioSubtitleStream(2,1,0, false);
        	manager.selectAudioSubtitleStream(3,1,0, false);
        }
    }

    private void grinCommand23(Show show)
    {
        manager.Store_Streams();
        manager.allowSaveState(true);            // saveState
        manager.saveCurrentResumeTime();
        manager.setStartPlayMark(0);
        manager.activateSegment("S:MV_intro.play_movie");
    }

    /**
     * Only id 21 yields a node, a new XletShowCommands; any other id throws
     * IllegalArgumentException.
     */
    public Node getInstanceOf(Show show, int id)
    {
        Node node;

        switch (id)
        {
        case 21:
            node = new XletShowCommands(show);
            break;

        default:
            throw new IllegalArgumentException(
                "Error instantiating extension, id=" + id);
        }
        return node;
    }

    /**
     * Both public methods delegate to the shared manager, so they throw NullPointerException until
     * command 20 has run.
     */
    public void Store_Streams() 
    {
        manager.Store_Streams();
    }
    
    public void Close_Popup()
    {
        manager.Close_Popup();
    }
}
