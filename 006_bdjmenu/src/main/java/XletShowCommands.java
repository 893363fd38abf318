/*
 * Binds numbered GRIN show-file commands to a shared media manager that drives menus, pop-up
 * menus, stream selection and video playback. The show sets commandNumber, and execute dispatches
 * on it to one private grinCommandN method. Each command then calls the MediaManagement object
 * held in a static field. Command 138 must run before any other command, because it is the only
 * one that creates that manager and wires it to the director, disc navigator and listeners. Menu
 * commands work in two steps: one command stores a choice index in manager.iCmd and activates an
 * ".activated" segment, and a later command switches on iCmd to act on that choice. getInstanceOf
 * creates instances of this class for extension id 21, and the public methods at the end forward
 * directly to the manager.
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
 * This is a helper routines for the showfile.
 *
 */
public class XletShowCommands extends GrinXHelper {

    /**
     * Set by initializeManagement from the show's director and read by initializeMenu. It is
     * static, so every instance of this class shares the same reference, and it stays null until
     * command 138 has run.
     */
    private static MenuDirector director;

    /**
     * The single MediaManagement shared by all instances. It is created only in
     * initializeManagement, which only command 138 calls. Every other command, and every public
     * forwarder below, dereferences it without a null check, so the show must trigger command 138
     * before any of them.
     */
    private static MediaManagement manager;

    /** Manages blanking screen after inactivity */
    private static InactivityListener inactivityManager;

    /**
     * Hands the show to GrinXHelper, which keeps it in the inherited show field. getMenuDirector
     * and initializeManagement read that field.
     */
    public XletShowCommands(Show show) {
        super(show);
    }

    /**
     * Casts the show's director, so the show must be built with a MenuDirector. Any other director
     * type makes this throw ClassCastException at the first call.
     */
    private MenuDirector getMenuDirector() {
        return (MenuDirector) show.getDirector();
    }

    /**
     * Builds the manager object graph in a fixed order. First it takes the director and its disc
     * navigator. It then constructs the manager from the show, director, navigator and flag, and
     * sets the resume playlist to -1. Next it creates one MenuMediaListener and registers that
     * same object with both the navigator and the manager. Last it attaches a director listener
     * that wraps the manager. The only caller, command 138, passes true for checkTopMenu. Each
     * call replaces the static manager, so a second call would discard the first manager's state.
     */
    private void initializeManagement(boolean checkTopMenu) {
        //set the director pointer
        director = getMenuDirector();
        MenuDiscNavigator discNavigator = director.getDiscNavigator();
        // The manager needs the director and navigator that were obtained just above, so those two
        // lines must come first.
        manager = new MediaManagement(show, director, discNavigator, checkTopMenu);

        // Runs on the new manager before any listener is attached to it or to the navigator.
        manager.setResumePlaylist(-1);

        // One listener instance is shared by the navigator and the manager, so both report media
        // events to the same object, which itself holds the manager.
        MenuMediaListener listener = new MenuMediaListener(show, manager);
        discNavigator.setMediaListener(listener);
        manager.setMediaListener(listener);

        // Attached last, after the manager is fully wired, so the director only ever calls back
        // into a manager that already has its media listener.
        MenuDirectorListener directorListener = new MenuDirectorListener(manager);
        director.setDirectorListener(directorListener);
    }

    /**
     * Called by commands 139 and 141. It reads both static fields, so it needs command 138 to have
     * run first. It tells the navigator the show is loaded and clears the track number. It then
     * sets up inactivity handling on the director.
     */
    private void initializeMenu() {
        // Goes through director rather than a local variable because this method has no other
        // route to the navigator built in initializeManagement.
        director.getDiscNavigator().notifyShowLoaded();
        manager.clearTrackNumber();

        // Every Throwable raised while building the inactivity listener or setting the director's
        // ticks is swallowed. The menu then starts without that listener, and inactivityManager
        // keeps whatever it held before, possibly null. The ticks are reset before the tick count
        // is set to 1, and the listener is attached only after both.
        try {
            inactivityManager = new InactivityListener_CallBack(manager);
            director.resetTicks();
            director.setTicksNumber(1);
            director.setInactivityListener(inactivityManager);
        } catch (Throwable t) {
            // ignored
        }
    }

    /**
     * This will cause the indicated command to execute, as if it were
     * called from within the Grin playback engine.
     */
    public void execute(Show show) {
        // commandNumber is inherited from GrinXHelper and selects the command; each case calls the
        // method with the same number. A number outside 0 to 143 reaches the default branch and
        // does nothing. A command added to the show needs both a case here and a matching method.
        switch (commandNumber) {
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
            case 104:
                grinCommand104(show);
                break;
            case 105:
                grinCommand105(show);
                break;
            case 106:
                grinCommand106(show);
                break;
            case 107:
                grinCommand107(show);
                break;
            case 108:
                grinCommand108(show);
                break;
            case 109:
                grinCommand109(show);
                break;
            case 110:
                grinCommand110(show);
                break;
            case 111:
                grinCommand111(show);
                break;
            case 112:
                grinCommand112(show);
                break;
            case 113:
                grinCommand113(show);
                break;
            case 114:
                grinCommand114(show);
                break;
            case 115:
                grinCommand115(show);
                break;
            case 116:
                grinCommand116(show);
                break;
            case 117:
                grinCommand117(show);
                break;
            case 118:
                grinCommand118(show);
                break;
            case 119:
                grinCommand119(show);
                break;
            case 120:
                grinCommand120(show);
                break;
            case 121:
                grinCommand121(show);
                break;
            case 122:
                grinCommand122(show);
                break;
            case 123:
                grinCommand123(show);
                break;
            case 124:
                grinCommand124(show);
                break;
            case 125:
                grinCommand125(show);
                break;
            case 126:
                grinCommand126(show);
                break;
            case 127:
                grinCommand127(show);
                break;
            case 128:
                grinCommand128(show);
                break;
            case 129:
                grinCommand129(show);
                break;
            case 130:
                grinCommand130(show);
                break;
            case 131:
                grinCommand131(show);
                break;
            case 132:
                grinCommand132(show);
                break;
            case 133:
                grinCommand133(show);
                break;
            case 134:
                grinCommand134(show);
                break;
            case 135:
                grinCommand135(show);
                break;
            case 136:
                grinCommand136(show);
                break;
            case 137:
                grinCommand137(show);
                break;
            case 138:
                grinCommand138(show);
                break;
            case 139:
                grinCommand139(show);
                break;
            case 140:
                grinCommand140(show);
                break;
            case 141:
                grinCommand141(show);
                break;
            case 142:
                grinCommand142(show);
                break;
            case 143:
                grinCommand143(show);
                break;
            default:
                break;
        }
    }
    /**
     * Guarded so nothing runs once the manager reports the xlet is destroying. Otherwise it
     * processes the action queue and counts calls in manager.ticks. When ticks passes 3, it is
     * zeroed and incrementTicks is called, so starting from 0 the fourth call triggers
     * incrementTicks and the counter restarts. That means incrementTicks runs once per four calls
     * of this command.
     */
    private void grinCommand0(Show show) {
        if(!manager.isXletDestroying()) {
            manager.proceedActionQueue();

            // Animation of blanked screen after inactivity
            manager.ticks++;
            if (manager.ticks > 3) {
                manager.ticks = 0;
                manager.incrementTicks();
            }
        }
    }
    /**
     * Processes the action queue with the same destroying guard as command 0, but without the tick
     * counting.
     */
    private void grinCommand1(Show show) {
        if(!manager.isXletDestroying()) {
            manager.proceedActionQueue();
        }
    }
    /**
     * Advances the clipping animation, again only while the xlet is not being destroyed.
     */
    private void grinCommand2(Show show) {
        if(!manager.isXletDestroying()) {
            manager.animateClipping();
        }
    }
    /**
     * Commands 3 to 6 store 0 to 3 in iCmd and activate the main menu's ".activated" segment.
     * Command 112 later reads iCmd: 0 plays the movie with resume, 1 opens chapters, 2 opens
     * setup, 3 opens bonus.
     */
    private void grinCommand3(Show show) {
        manager.iCmd = 0;
        manager.activateSegment("S:MM_Main_Menu_Set.show_menu.activated");
    }
    private void grinCommand4(Show show) {
        manager.iCmd = 1;
        manager.activateSegment("S:MM_Main_Menu_Set.show_menu.activated");
    }
    private void grinCommand5(Show show) {
        manager.iCmd = 2;
        manager.activateSegment("S:MM_Main_Menu_Set.show_menu.activated");
    }
    private void grinCommand6(Show show) {
        manager.iCmd = 3;
        manager.activateSegment("S:MM_Main_Menu_Set.show_menu.activated");
    }
    /**
     * Commands 7 to 18 all make the same two calls. Each one selects MM_Chapters on the main menu
     * handler, passing false as the third argument, and returns to the main menu segment, so the
     * Chapters button is the one selected on return.
     */
    private void grinCommand7(Show show) {
        manager.activateButtonEx("H:MM_Main_Menu_Set.Handler", "MM_Chapters", false);
        manager.activateSegment("S:MM_Main_Menu_Set.show_menu");
    }
    private void grinCommand8(Show show) {
        manager.activateButtonEx("H:MM_Main_Menu_Set.Handler", "MM_Chapters", false);
        manager.activateSegment("S:MM_Main_Menu_Set.show_menu");
    }
    private void grinCommand9(Show show) {
        manager.activateButtonEx("H:MM_Main_Menu_Set.Handler", "MM_Chapters", false);
        manager.activateSegment("S:MM_Main_Menu_Set.show_menu");
    }
    private void grinCommand10(Show show) {
        manager.activateButtonEx("H:MM_Main_Menu_Set.Handler", "MM_Chapters", false);
        manager.activateSegment("S:MM_Main_Menu_Set.show_menu");
    }
    private void grinCommand11(Show show) {
        manager.activateButtonEx("H:MM_Main_Menu_Set.Handler", "MM_Chapters", false);
        manager.activateSegment("S:MM_Main_Menu_Set.show_menu");
    }
    private void grinCommand12(Show show) {
        manager.activateButtonEx("H:MM_Main_Menu_Set.Handler", "MM_Chapters", false);
        manager.activateSegment("S:MM_Main_Menu_Set.show_menu");
    }
    private void grinCommand13(Show show) {
        manager.activateButtonEx("H:MM_Main_Menu_Set.Handler", "MM_Chapters", false);
        manager.activateSegment("S:MM_Main_Menu_Set.show_menu");
    }
    private void grinCommand14(Show show) {
        manager.activateButtonEx("H:MM_Main_Menu_Set.Handler", "MM_Chapters", false);
        manager.activateSegment("S:MM_Main_Menu_Set.show_menu");
    }
    private void grinCommand15(Show show) {
        manager.activateButtonEx("H:MM_Main_Menu_Set.Handler", "MM_Chapters", false);
        manager.activateSegment("S:MM_Main_Menu_Set.show_menu");
    }
    private void grinCommand16(Show show) {
        manager.activateButtonEx("H:MM_Main_Menu_Set.Handler", "MM_Chapters", false);
        manager.activateSegment("S:MM_Main_Menu_Set.show_menu");
    }
    private void grinCommand17(Show show) {
        manager.activateButtonEx("H:MM_Main_Menu_Set.Handler", "MM_Chapters", false);
        manager.activateSegment("S:MM_Main_Menu_Set.show_menu");
    }
    private void grinCommand18(Show show) {
        manager.activateButtonEx("H:MM_Main_Menu_Set.Handler", "MM_Chapters", false);
        manager.activateSegment("S:MM_Main_Menu_Set.show_menu");
    }
    /**
     * Commands 19 to 30 store chapter indexes 0 to 11 in iCmd before activating the chapter menu's
     * ".activated" segment. Command 115 maps index n to button Scena_(n+1) and start mark n. For
     * example, command 25 stores 6, which becomes Scena_7 and mark 6.
     */
    private void grinCommand19(Show show) {
        manager.iCmd = 0;
        manager.activateSegment("S:MM_Chapters_1_4_Set.show_menu.activated");
    }
    private void grinCommand20(Show show) {
        manager.iCmd = 1;
        manager.activateSegment("S:MM_Chapters_1_4_Set.show_menu.activated");
    }
    private void grinCommand21(Show show) {
        manager.iCmd = 2;
        manager.activateSegment("S:MM_Chapters_1_4_Set.show_menu.activated");
    }
    private void grinCommand22(Show show) {
        manager.iCmd = 3;
        manager.activateSegment("S:MM_Chapters_1_4_Set.show_menu.activated");
    }
    private void grinCommand23(Show show) {
        manager.iCmd = 4;
        manager.activateSegment("S:MM_Chapters_1_4_Set.show_menu.activated");
    }
    private void grinCommand24(Show show) {
        manager.iCmd = 5;
        manager.activateSegment("S:MM_Chapters_1_4_Set.show_menu.activated");
    }
    private void grinCommand25(Show show) {
        manager.iCmd = 6;
        manager.activateSegment("S:MM_Chapters_1_4_Set.show_menu.activated");
    }
    private void grinCommand26(Show show) {
        manager.iCmd = 7;
        manager.activateSegment("S:MM_Chapters_1_4_Set.show_menu.activated");
    }
    private void grinCommand27(Show show) {
        manager.iCmd = 8;
        manager.activateSegment("S:MM_Chapters_1_4_Set.show_menu.activated");
    }
    private void grinCommand28(Show show) {
        manager.iCmd = 9;
        manager.activateSegment("S:MM_Chapters_1_4_Set.show_menu.activated");
    }
    private void grinCommand29(Show show) {
        manager.iCmd = 10;
        manager.activateSegment("S:MM_Chapters_1_4_Set.show_menu.activated");
    }
    private void grinCommand30(Show show) {
        manager.iCmd = 11;
        manager.activateSegment("S:MM_Chapters_1_4_Set.show_menu.activated");
    }
    /**
     * Same return path as commands 7 to 18, but with MM_Setup selected on the main menu.
     */
    private void grinCommand31(Show show) {
        manager.activateButtonEx("H:MM_Main_Menu_Set.Handler", "MM_Setup", false);
        manager.activateSegment("S:MM_Main_Menu_Set.show_menu");
    }
    /**
     * Commands 32 to 34 store setup choices 0 to 2 in iCmd. Command 118 turns each into a set of
     * audio and subtitle selections.
     */
    private void grinCommand32(Show show) {
        manager.iCmd = 0;
        manager.activateSegment("S:MM_Setup.show_menu.activated");
    }
    private void grinCommand33(Show show) {
        manager.iCmd = 1;
        manager.activateSegment("S:MM_Setup.show_menu.activated");
    }
    private void grinCommand34(Show show) {
        manager.iCmd = 2;
        manager.activateSegment("S:MM_Setup.show_menu.activated");
    }
    /**
     * Commands 35 to 40 return to the main menu with MM_Bonus selected, using the same two-call
     * pattern as the chapter return commands.
     */
    private void grinCommand35(Show show) {
        manager.activateButtonEx("H:MM_Main_Menu_Set.Handler", "MM_Bonus", false);
        manager.activateSegment("S:MM_Main_Menu_Set.show_menu");
    }
    private void grinCommand36(Show show) {
        manager.activateButtonEx("H:MM_Main_Menu_Set.Handler", "MM_Bonus", false);
        manager.activateSegment("S:MM_Main_Menu_Set.show_menu");
    }
    private void grinCommand37(Show show) {
        manager.activateButtonEx("H:MM_Main_Menu_Set.Handler", "MM_Bonus", false);
        manager.activateSegment("S:MM_Main_Menu_Set.show_menu");
    }
    private void grinCommand38(Show show) {
        manager.activateButtonEx("H:MM_Main_Menu_Set.Handler", "MM_Bonus", false);
        manager.activateSegment("S:MM_Main_Menu_Set.show_menu");
    }
    private void grinCommand39(Show show) {
        manager.activateButtonEx("H:MM_Main_Menu_Set.Handler", "MM_Bonus", false);
        manager.activateSegment("S:MM_Main_Menu_Set.show_menu");
    }
    private void grinCommand40(Show show) {
        manager.activateButtonEx("H:MM_Main_Menu_Set.Handler", "MM_Bonus", false);
        manager.activateSegment("S:MM_Main_Menu_Set.show_menu");
    }
    /**
     * Commands 41 to 46 store bonus choices 0 to 5 in iCmd. Command 120 maps each to a Bonus_
     * button and its own movie segment.
     */
    private void grinCommand41(Show show) {
        manager.iCmd = 0;
        manager.activateSegment("S:MM_Bonus_Set.show_menu.activated");
    }
    private void grinCommand42(Show show) {
        manager.iCmd = 1;
        manager.activateSegment("S:MM_Bonus_Set.show_menu.activated");
    }
    private void grinCommand43(Show show) {
        manager.iCmd = 2;
        manager.activateSegment("S:MM_Bonus_Set.show_menu.activated");
    }
    private void grinCommand44(Show show) {
        manager.iCmd = 3;
        manager.activateSegment("S:MM_Bonus_Set.show_menu.activated");
    }
    private void grinCommand45(Show show) {
        manager.iCmd = 4;
        manager.activateSegment("S:MM_Bonus_Set.show_menu.activated");
    }
    private void grinCommand46(Show show) {
        manager.iCmd = 5;
        manager.activateSegment("S:MM_Bonus_Set.show_menu.activated");
    }
    /**
     * Commands 47 to 50, and 106 to 109, only close the pop-up through the manager.
     */
    private void grinCommand47(Show show) {
        manager.Close_Popup();
    }
    private void grinCommand48(Show show) {
        manager.Close_Popup();
    }
    private void grinCommand49(Show show) {
        manager.Close_Popup();
    }
    private void grinCommand50(Show show) {
        manager.Close_Popup();
    }
    /**
     * Commands 51 to 54 are the pop-up counterparts of commands 3 to 6. They store 0 to 3 in iCmd
     * for the PM_ main menu, and command 123 consumes the choice.
     */
    private void grinCommand51(Show show) {
        manager.iCmd = 0;
        manager.activateSegment("S:PM_Main_Menu_Set.show_menu.activated");
    }
    private void grinCommand52(Show show) {
        manager.iCmd = 1;
        manager.activateSegment("S:PM_Main_Menu_Set.show_menu.activated");
    }
    private void grinCommand53(Show show) {
        manager.iCmd = 2;
        manager.activateSegment("S:PM_Main_Menu_Set.show_menu.activated");
    }
    private void grinCommand54(Show show) {
        manager.iCmd = 3;
        manager.activateSegment("S:PM_Main_Menu_Set.show_menu.activated");
    }
    /**
     * Commands 55 to 66 return to the pop-up main menu with MM_Chapters selected. They address the
     * PM_ handler but use the same MM_ button name as the top-menu commands.
     */
    private void grinCommand55(Show show) {
        manager.activateButtonEx("H:PM_Main_Menu_Set.Handler", "MM_Chapters", false);
        manager.activateSegment("S:PM_Main_Menu_Set.show_menu");
    }
    private void grinCommand56(Show show) {
        manager.activateButtonEx("H:PM_Main_Menu_Set.Handler", "MM_Chapters", false);
        manager.activateSegment("S:PM_Main_Menu_Set.show_menu");
    }
    private void grinCommand57(Show show) {
        manager.activateButtonEx("H:PM_Main_Menu_Set.Handler", "MM_Chapters", false);
        manager.activateSegment("S:PM_Main_Menu_Set.show_menu");
    }
    private void grinCommand58(Show show) {
        manager.activateButtonEx("H:PM_Main_Menu_Set.Handler", "MM_Chapters", false);
        manager.activateSegment("S:PM_Main_Menu_Set.show_menu");
    }
    private void grinCommand59(Show show) {
        manager.activateButtonEx("H:PM_Main_Menu_Set.Handler", "MM_Chapters", false);
        manager.activateSegment("S:PM_Main_Menu_Set.show_menu");
    }
    private void grinCommand60(Show show) {
        manager.activateButtonEx("H:PM_Main_Menu_Set.Handler", "MM_Chapters", false);
        manager.activateSegment("S:PM_Main_Menu_Set.show_menu");
    }
    private void grinCommand61(Show show) {
        manager.activateButtonEx("H:PM_Main_Menu_Set.Handler", "MM_Chapters", false);
        manager.activateSegment("S:PM_Main_Menu_Set.show_menu");
    }
    private void grinCommand62(Show show) {
        manager.activateButtonEx("H:PM_Main_Menu_Set.Handler", "MM_Chapters", false);
        manager.activateSegment("S:PM_Main_Menu_Set.show_menu");
    }
    private void grinCommand63(Show show) {
        manager.activateButtonEx("H:PM_Main_Menu_Set.Handler", "MM_Chapters", false);
        manager.activateSegment("S:PM_Main_Menu_Set.show_menu");
    }
    private void grinCommand64(Show show) {
        manager.activateButtonEx("H:PM_Main_Menu_Set.Handler", "MM_Chapters", false);
        manager.activateSegment("S:PM_Main_Menu_Set.show_menu");
    }
    private void grinCommand65(Show show) {
        manager.activateButtonEx("H:PM_Main_Menu_Set.Handler", "MM_Chapters", false);
        manager.activateSegment("S:PM_Main_Menu_Set.show_menu");
    }
    private void grinCommand66(Show show) {
        manager.activateButtonEx("H:PM_Main_Menu_Set.Handler", "MM_Chapters", false);
        manager.activateSegment("S:PM_Main_Menu_Set.show_menu");
    }
    /**
     * Commands 67 to 78 store 0 to 11 in iCmd for the pop-up chapter menu. Command 126 starts
     * playlist 4 at chapter index iCmd, so command 70 stores 3, which becomes startVideo(4, 3).
     */
    private void grinCommand67(Show show) {
        manager.iCmd = 0;
        manager.activateSegment("S:PM_Chapters_1_4_Set.show_menu.activated");
    }
    private void grinCommand68(Show show) {
        manager.iCmd = 1;
        manager.activateSegment("S:PM_Chapters_1_4_Set.show_menu.activated");
    }
    private void grinCommand69(Show show) {
        manager.iCmd = 2;
        manager.activateSegment("S:PM_Chapters_1_4_Set.show_menu.activated");
    }
    private void grinCommand70(Show show) {
        manager.iCmd = 3;
        manager.activateSegment("S:PM_Chapters_1_4_Set.show_menu.activated");
    }
    private void grinCommand71(Show show) {
        manager.iCmd = 4;
        manager.activateSegment("S:PM_Chapters_1_4_Set.show_menu.activated");
    }
    private void grinCommand72(Show show) {
        manager.iCmd = 5;
        manager.activateSegment("S:PM_Chapters_1_4_Set.show_menu.activated");
    }
    private void grinCommand73(Show show) {
        manager.iCmd = 6;
        manager.activateSegment("S:PM_Chapters_1_4_Set.show_menu.activated");
    }
    private void grinCommand74(Show show) {
        manager.iCmd = 7;
        manager.activateSegment("S:PM_Chapters_1_4_Set.show_menu.activated");
    }
    private void grinCommand75(Show show) {
        manager.iCmd = 8;
        manager.activateSegment("S:PM_Chapters_1_4_Set.show_menu.activated");
    }
    private void grinCommand76(Show show) {
        manager.iCmd = 9;
        manager.activateSegment("S:PM_Chapters_1_4_Set.show_menu.activated");
    }
    private void grinCommand77(Show show) {
        manager.iCmd = 10;
        manager.activateSegment("S:PM_Chapters_1_4_Set.show_menu.activated");
    }
    private void grinCommand78(Show show) {
        manager.iCmd = 11;
        manager.activateSegment("S:PM_Chapters_1_4_Set.show_menu.activated");
    }
    /**
     * Returns to the pop-up main menu with MM_Setup selected.
     */
    private void grinCommand79(Show show) {
        manager.activateButtonEx("H:PM_Main_Menu_Set.Handler", "MM_Setup", false);
        manager.activateSegment("S:PM_Main_Menu_Set.show_menu");
    }
    /**
     * Commands 80 to 82 store 0 to 2 in iCmd for the pop-up setup menu. Command 129 handles the
     * choice in the same way as command 118.
     */
    private void grinCommand80(Show show) {
        manager.iCmd = 0;
        manager.activateSegment("S:PM_Setup.show_menu.activated");
    }
    private void grinCommand81(Show show) {
        manager.iCmd = 1;
        manager.activateSegment("S:PM_Setup.show_menu.activated");
    }
    private void grinCommand82(Show show) {
        manager.iCmd = 2;
        manager.activateSegment("S:PM_Setup.show_menu.activated");
    }
    /**
     * Commands 83 to 88 return to the pop-up main menu with MM_Bonus selected.
     */
    private void grinCommand83(Show show) {
        manager.activateButtonEx("H:PM_Main_Menu_Set.Handler", "MM_Bonus", false);
        manager.activateSegment("S:PM_Main_Menu_Set.show_menu");
    }
    private void grinCommand84(Show show) {
        manager.activateButtonEx("H:PM_Main_Menu_Set.Handler", "MM_Bonus", false);
        manager.activateSegment("S:PM_Main_Menu_Set.show_menu");
    }
    private void grinCommand85(Show show) {
        manager.activateButtonEx("H:PM_Main_Menu_Set.Handler", "MM_Bonus", false);
        manager.activateSegment("S:PM_Main_Menu_Set.show_menu");
    }
    private void grinCommand86(Show show) {
        manager.activateButtonEx("H:PM_Main_Menu_Set.Handler", "MM_Bonus", false);
        manager.activateSegment("S:PM_Main_Menu_Set.show_menu");
    }
    private void grinCommand87(Show show) {
        manager.activateButtonEx("H:PM_Main_Menu_Set.Handler", "MM_Bonus", false);
        manager.activateSegment("S:PM_Main_Menu_Set.show_menu");
    }
    private void grinCommand88(Show show) {
        manager.activateButtonEx("H:PM_Main_Menu_Set.Handler", "MM_Bonus", false);
        manager.activateSegment("S:PM_Main_Menu_Set.show_menu");
    }
    /**
     * Commands 89 to 94 store 0 to 5 in iCmd for the pop-up bonus menu. Command 132 plays playlist
     * iCmd + 5, so command 91 stores 2 and leads to startVideo(7, 0).
     */
    private void grinCommand89(Show show) {
        manager.iCmd = 0;
        manager.activateSegment("S:PM_Bonus_Set.show_menu.activated");
    }
    private void grinCommand90(Show show) {
        manager.iCmd = 1;
        manager.activateSegment("S:PM_Bonus_Set.show_menu.activated");
    }
    private void grinCommand91(Show show) {
        manager.iCmd = 2;
        manager.activateSegment("S:PM_Bonus_Set.show_menu.activated");
    }
    private void grinCommand92(Show show) {
        manager.iCmd = 3;
        manager.activateSegment("S:PM_Bonus_Set.show_menu.activated");
    }
    private void grinCommand93(Show show) {
        manager.iCmd = 4;
        manager.activateSegment("S:PM_Bonus_Set.show_menu.activated");
    }
    private void grinCommand94(Show show) {
        manager.iCmd = 5;
        manager.activateSegment("S:PM_Bonus_Set.show_menu.activated");
    }
    /**
     * Commands 95 to 105 each set the save-state flag before playing one video id, 2 through 12 in
     * order. The flag is false for ids 2, 3 and 12 and true for ids 4 to 11. For example, command
     * 97 allows saving and plays id 4.
     */
    private void grinCommand95(Show show) {
        manager.allowSaveState(false);
        manager.playVideo(2);
    }
    private void grinCommand96(Show show) {
        manager.allowSaveState(false);
        manager.playVideo(3);
    }
    private void grinCommand97(Show show) {
        manager.allowSaveState(true);
        manager.playVideo(4);
    }
    private void grinCommand98(Show show) {
        manager.allowSaveState(true);
        manager.playVideo(5);
    }
    private void grinCommand99(Show show) {
        manager.allowSaveState(true);
        manager.playVideo(6);
    }
    private void grinCommand100(Show show) {
        manager.allowSaveState(true);
        manager.playVideo(7);
    }
    private void grinCommand101(Show show) {
        manager.allowSaveState(true);
        manager.playVideo(8);
    }
    private void grinCommand102(Show show) {
        manager.allowSaveState(true);
        manager.playVideo(9);
    }
    private void grinCommand103(Show show) {
        manager.allowSaveState(true);
        manager.playVideo(10);
    }
    private void grinCommand104(Show show) {
        manager.allowSaveState(true);
        manager.playVideo(11);
    }
    private void grinCommand105(Show show) {
        manager.allowSaveState(false);
        manager.playVideo(12);
    }
    private void grinCommand106(Show show) {
        manager.Close_Popup();
    }
    private void grinCommand107(Show show) {
        manager.Close_Popup();
    }
    private void grinCommand108(Show show) {
        manager.Close_Popup();
    }
    private void grinCommand109(Show show) {
        manager.Close_Popup();
    }
    /**
     * Stores the streams first, then reads the current playlist and resets the ticks. It chooses a
     * menu from the playlist. Playlist 4 returns to the pop-up main menu with MM_Play selected.
     * Playlists 5 to 10 select Bonus_(id minus 4) on the top bonus menu and start that menu fresh;
     * for example, playlist 7 selects Bonus_3. Any other playlist gets only the stream store and
     * tick reset.
     */
    private void grinCommand110(Show show) {
	manager.Store_Streams();

        // Read after Store_Streams, so the store happens even when the playlist matches no case
        // below.
        int playlistID = manager.getPlaylistID();

	manager.resetTicks();

	switch(playlistID){
	// Unlike cases 5 to 10, this case neither saves the media state nor sets a start segment. It
	// only shows the pop-up main menu.
	case 4: {
		manager.activateButtonEx("H:PM_Main_Menu_Set.Handler", "MM_Play", false);
	       	manager.activateSegment("S:PM_Main_Menu_Set.show_menu");
		break;
	}

	// The state is saved before scaling back and before the segment switch, so what is saved is
	// the state at the moment the command ran. The start segment is set before first_run is
	// activated, so a later command 137 returns to the bonus menu.
	case 5: {
		manager.activateButtonEx("H:MM_Bonus_Set.Handler", "Bonus_1", false);

		// Save state for restoring
		manager.saveMediaState();
		// scaleBack runs only when scaleON is set, so an unscaled screen is left unchanged.
		if(manager.scaleON) manager.scaleBack();
		// Default section_menu;
		manager.setStartSegment("S:MM_Bonus_Set.show_menu");
		// Launch new section
		manager.activateSegment("S:MM_Bonus_Set.show_menu.first_run");
		break;
	}

	// Same sequence as playlist 5, selecting Bonus_2.
	case 6: {
		manager.activateButtonEx("H:MM_Bonus_Set.Handler", "Bonus_2", false);

		manager.saveMediaState();
		if(manager.scaleON) manager.scaleBack();
		// Default section_menu;
		manager.setStartSegment("S:MM_Bonus_Set.show_menu");
		// Launch new section
		manager.activateSegment("S:MM_Bonus_Set.show_menu.first_run");
		break;
	}

	// Same sequence, selecting Bonus_3.
	case 7: {
		manager.activateButtonEx("H:MM_Bonus_Set.Handler", "Bonus_3", false);

		manager.saveMediaState();
		if(manager.scaleON) manager.scaleBack();
		// Default section_menu;
		manager.setStartSegment("S:MM_Bonus_Set.show_menu");
		// Launch new section
		manager.activateSegment("S:MM_Bonus_Set.show_menu.first_run");
		break;
	}

	// Same sequence, selecting Bonus_4.
	case 8: {
		manager.activateButtonEx("H:MM_Bonus_Set.Handler", "Bonus_4", false);

		manager.saveMediaState();
		if(manager.scaleON) manager.scaleBack();
		// Default section_menu;
		manager.setStartSegment("S:MM_Bonus_Set.show_menu");
		// Launch new section
		manager.activateSegment("S:MM_Bonus_Set.show_menu.first_run");
		break;
	}

	// Same sequence, selecting Bonus_5.
	case 9: {
		manager.activateButtonEx("H:MM_Bonus_Set.Handler", "Bonus_5", false);

		manager.saveMediaState();
		if(manager.scaleON) manager.scaleBack();
		// Default section_menu;
		manager.setStartSegment("S:MM_Bonus_Set.show_menu");
		// Launch new section
		manager.activateSegment("S:MM_Bonus_Set.show_menu.first_run");
		break;
	}

	// Same sequence, selecting Bonus_6, the last playlist this switch handles.
	case 10: {
		manager.activateButtonEx("H:MM_Bonus_Set.Handler", "Bonus_6", false);

		manager.saveMediaState();
		if(manager.scaleON) manager.scaleBack();
		// Default section_menu;
		manager.setStartSegment("S:MM_Bonus_Set.show_menu");
		// Launch new section
		manager.activateSegment("S:MM_Bonus_Set.show_menu.first_run");
		break;
	}

	}
    }
    /**
     * Commands 111, 113, 116, 119, 121, 124, 127 and 130 only turn on the manager's save-state
     * flag.
     */
    private void grinCommand111(Show show) {
        manager.allowSaveState(true);
    }
    /**
     * Acts on the main menu choice that commands 3 to 6 stored in iCmd; any other value does
     * nothing. Choice 0 confirms MM_Play, enables saving, marks playback to resume, and starts the
     * movie segment. Choices 1 to 3 confirm their button, preselect the first item of the target
     * menu, and open it.
     */
    private void grinCommand112(Show show) {
        switch (manager.iCmd) {
            case 0:
                manager.activateButton("H:MM_Main_Menu_Set.Handler", "MM_Play");
                manager.allowSaveState(true);
                // Called before the movie segment is activated, so the resume mark is in place
                // when playback begins.
                manager.setStartPlayMarkResume();
                manager.activateSegment("S:MV_MOVIE.play_movie");
                break;
            case 1:
                manager.activateButton("H:MM_Main_Menu_Set.Handler", "MM_Chapters");
                manager.activateButtonEx("H:MM_Chapters_1_4_Set.Handler", "Scena_1", false);
                // Called after the first chapter button is preselected, so the refresh sees that
                // selection.
                manager.UpdateCurrent_MM_Chapters_1_4_Set();
                manager.activateSegment("S:MM_Chapters_1_4_Set.show_menu");
                break;
            case 2:
                manager.activateButton("H:MM_Main_Menu_Set.Handler", "MM_Setup");
                manager.activateButtonEx("H:MM_Setup.Handler", "Setup_Audio_1", false);
                manager.UpdateCurrent_MM_Setup();
                manager.activateSegment("S:MM_Setup.show_menu");
                break;
            case 3:
                manager.activateButton("H:MM_Main_Menu_Set.Handler", "MM_Bonus");
                manager.activateButtonEx("H:MM_Bonus_Set.Handler", "Bonus_1", false);
                manager.activateSegment("S:MM_Bonus_Set.show_menu");
                break;
            default:
                break;
        }
    }
    private void grinCommand113(Show show) {
        manager.allowSaveState(true);
    }
    /**
     * Refreshes the top chapter menu without changing iCmd or the segment.
     */
    private void grinCommand114(Show show) {
        manager.UpdateCurrent_MM_Chapters_1_4_Set();
    }
    /**
     * Plays from the chapter chosen by commands 19 to 30. Every case makes the same four calls and
     * differs only in the index n, which gives button Scena_(n+1) and start mark n. Values of iCmd
     * outside 0 to 11 fall through to default and nothing plays.
     */
    private void grinCommand115(Show show) {
        switch (manager.iCmd) {
            case 0:
                manager.activateButton("H:MM_Chapters_1_4_Set.Handler", "Scena_1");
                manager.allowSaveState(true);
                // The mark is set before the movie segment is activated; case 0 uses mark 0 with
                // Scena_1.
                manager.setStartPlayMark(0);
                manager.activateSegment("S:MV_MOVIE.play_movie");
                break;
            case 1:
                manager.activateButton("H:MM_Chapters_1_4_Set.Handler", "Scena_2");
                manager.allowSaveState(true);
                manager.setStartPlayMark(1);
                manager.activateSegment("S:MV_MOVIE.play_movie");
                break;
            case 2:
                manager.activateButton("H:MM_Chapters_1_4_Set.Handler", "Scena_3");
                manager.allowSaveState(true);
                manager.setStartPlayMark(2);
                manager.activateSegment("S:MV_MOVIE.play_movie");
                break;
            case 3:
                manager.activateButton("H:MM_Chapters_1_4_Set.Handler", "Scena_4");
                manager.allowSaveState(true);
                manager.setStartPlayMark(3);
                manager.activateSegment("S:MV_MOVIE.play_movie");
                break;
            case 4:
                manager.activateButton("H:MM_Chapters_1_4_Set.Handler", "Scena_5");
                manager.allowSaveState(true);
                manager.setStartPlayMark(4);
                manager.activateSegment("S:MV_MOVIE.play_movie");
                break;
            case 5:
                manager.activateButton("H:MM_Chapters_1_4_Set.Handler", "Scena_6");
                manager.allowSaveState(true);
                manager.setStartPlayMark(5);
                manager.activateSegment("S:MV_MOVIE.play_movie");
                break;
            case 6:
                manager.activateButton("H:MM_Chapters_1_4_Set.Handler", "Scena_7");
                manager.allowSaveState(true);
                manager.setStartPlayMark(6);
                manager.activateSegment("S:MV_MOVIE.play_movie");
                break;
            case 7:
                manager.activateButton("H:MM_Chapters_1_4_Set.Handler", "Scena_8");
                manager.allowSaveState(true);
                manager.setStartPlayMark(7);
                manager.activateSegment("S:MV_MOVIE.play_movie");
                break;
            case 8:
                manager.activateButton("H:MM_Chapters_1_4_Set.Handler", "Scena_9");
                manager.allowSaveState(true);
                manager.setStartPlayMark(8);
                manager.activateSegment("S:MV_MOVIE.play_movie");
                break;
            case 9:
                manager.activateButton("H:MM_Chapters_1_4_Set.Handler", "Scena_10");
                manager.allowSaveState(true);
                manager.setStartPlayMark(9);
                manager.activateSegment("S:MV_MOVIE.play_movie");
                break;
            case 10:
                manager.activateButton("H:MM_Chapters_1_4_Set.Handler", "Scena_11");
                manager.allowSaveState(true);
                manager.setStartPlayMark(10);
                manager.activateSegment("S:MV_MOVIE.play_movie");
                break;
            case 11:
                manager.activateButton("H:MM_Chapters_1_4_Set.Handler", "Scena_12");
                manager.allowSaveState(true);
                manager.setStartPlayMark(11);
                manager.activateSegment("S:MV_MOVIE.play_movie");
                break;
            default:
                break;
        }
    }
    private void grinCommand116(Show show) {
        manager.allowSaveState(true);
    }
    /**
     * Refreshes the top setup menu display only.
     */
    private void grinCommand117(Show show) {
        manager.UpdateCurrent_MM_Setup();
    }
    /**
     * Applies the setup choice from commands 32 to 34. The playlist is read once up front, and the
     * last argument of each select call is true only when that playlist is the current one. Each
     * case first clears menuCalled. After the stream calls and the refresh, it activates the setup
     * main segment only if menuCalled is still false.
     */
    private void grinCommand118(Show show) {
        int playlistID = manager.getPlaylistID();

	switch (manager.iCmd) {
	case 0 : {
		manager.activateButton("H:MM_Setup.Handler", "Setup_Audio_1");

		manager.menuCalled = false;

		// Choice 0 selects audio 1 and subtitle 2 on playlist 4, and audio 1 on playlist 11.
		manager.selectAudioStream(4, 1, playlistID == 4);
		manager.selectSubtitleStream(4, 2, true, playlistID == 4);

		manager.selectAudioStream(11, 1, playlistID == 11);
		manager.UpdateCurrent_MM_Setup();

		// Skipped when menuCalled became true during the calls above, so this segment switch does
		// not follow a menu change that already happened.
		if(!manager.menuCalled) manager.activateSegment("S:MM_Setup.show_menu.main");
		break;
	}
	case 1 : {
		manager.activateButton("H:MM_Setup.Handler", "Setup_Audio_2");

		manager.menuCalled = false;

		// Choice 1 selects audio 1 and subtitle 1 on playlist 4, and audio 2 on playlist 11.
		manager.selectAudioStream(4, 1, playlistID == 4);
		manager.selectSubtitleStream(4, 1, true, playlistID == 4);

		manager.selectAudioStream(11, 2, playlistID == 11);
		manager.UpdateCurrent_MM_Setup();

		if(!manager.menuCalled) manager.activateSegment("S:MM_Setup.show_menu.main");
		break;
	}
	case 2 : {
		manager.activateButton("H:MM_Setup.Handler", "Setup_Subtitle_1");

		manager.menuCalled = false;

		// Choice 2 selects audio 2 and subtitle 1 on playlist 4, and audio 3 on playlist 11.
		manager.selectAudioStream(4, 2, playlistID == 4);
		manager.selectSubtitleStream(4, 1, true, playlistID == 4);

		manager.selectAudioStream(11, 3, playlistID == 11);
		manager.UpdateCurrent_MM_Setup();

		if(!manager.menuCalled) manager.activateSegment("S:MM_Setup.show_menu.main");
		break;
	}
	}
    }
    private void grinCommand119(Show show) {
        manager.allowSaveState(true);
    }
    /**
     * Plays the bonus item chosen by commands 41 to 46. Each case confirms its Bonus_ button,
     * enables saving and sets mark 0. Each then starts its own segment: MV_01 to MV_05 for choices
     * 0 to 4, and MV_vfx for choice 5.
     */
    private void grinCommand120(Show show) {
        switch (manager.iCmd) {
            case 0:
                manager.activateButton("H:MM_Bonus_Set.Handler", "Bonus_1");
                manager.allowSaveState(true);
                manager.setStartPlayMark(0);
                manager.activateSegment("S:MV_01.play_movie");
                break;
            case 1:
                manager.activateButton("H:MM_Bonus_Set.Handler", "Bonus_2");
                manager.allowSaveState(true);
                manager.setStartPlayMark(0);
                manager.activateSegment("S:MV_02.play_movie");
                break;
            case 2:
                manager.activateButton("H:MM_Bonus_Set.Handler", "Bonus_3");
                manager.allowSaveState(true);
                manager.setStartPlayMark(0);
                manager.activateSegment("S:MV_03.play_movie");
                break;
            case 3:
                manager.activateButton("H:MM_Bonus_Set.Handler", "Bonus_4");
                manager.allowSaveState(true);
                manager.setStartPlayMark(0);
                manager.activateSegment("S:MV_04.play_movie");
                break;
            case 4:
                manager.activateButton("H:MM_Bonus_Set.Handler", "Bonus_5");
                manager.allowSaveState(true);
                manager.setStartPlayMark(0);
                manager.activateSegment("S:MV_05.play_movie");
                break;
            case 5:
                manager.activateButton("H:MM_Bonus_Set.Handler", "Bonus_6");
                manager.allowSaveState(true);
                manager.setStartPlayMark(0);
                manager.activateSegment("S:MV_vfx.play_movie");
                break;
            default:
                break;
        }
    }
    private void grinCommand121(Show show) {
        manager.allowSaveState(true);
    }
    /**
     * Commands 122 and 131 only store the current streams.
     */
    private void grinCommand122(Show show) {
	manager.Store_Streams();
    }
    /**
     * Handles the pop-up main menu choice from commands 51 to 54. Streams are stored before any
     * branch, so all four choices save them. Only choices 0 and 1 clear menuCalled and test it at
     * the end.
     */
    private void grinCommand123(Show show) {
	// Chapter stays 0 unless choice 1 runs. The chapter tests below look for 1 to 12, so 0 matches
	// none of them.
	int Chapter = 0;
	manager.getCurrentChapter();
	int playlistID = manager.getPlaylistID();
	// Acts as a one-shot guard: the first chapter test that matches clears it, which stops every
	// later test from firing.
	boolean chapters_standard = true;


	manager.Store_Streams();

	switch (manager.iCmd) {
	case 0 : {
		// Choice 0 closes the pop-up, selects MM_Play on the top menu, saves the media state,
		// scales back if needed, and starts the top main menu fresh with its start segment set.
		manager.activateButton("H:PM_Main_Menu_Set.Handler", "MM_Play");

		manager.menuCalled = false;

		manager.Close_Popup();

		manager.activateButtonEx("H:MM_Main_Menu_Set.Handler", "MM_Play", false);

		// Save state of MainMenu for restoring
		manager.saveMediaState();
		if(manager.scaleON) manager.scaleBack();
		// Default section_menu;
		manager.setStartSegment("S:MM_Main_Menu_Set.show_menu");
		// Launch new section
		manager.activateSegment("S:MM_Main_Menu_Set.show_menu.first_run");

		// Runs only if menuCalled is still false after the calls above.
		if(!manager.menuCalled) manager.activateSegment("S:PM_Main_Menu_Set.show_menu.main");
		break;
	}
	case 1 : {
		manager.activateButton("H:PM_Main_Menu_Set.Handler", "MM_Chapters");

		manager.menuCalled = false;

		// Chapter is read from playlist 4. The tests below still require the current playlist to
		// be 4 before they open the chapter menu.
		Chapter = manager.getChapter(4);
		chapters_standard = true;

		// At most one of these twelve tests fires. For example, with playlistID 4 and Chapter 3,
		// the first two fail, the third selects Scena_3, refreshes, opens the menu and clears
		// chapters_standard, so the rest are skipped. If the playlist is not 4 or the chapter is
		// outside 1 to 12, none fire, and only the main segment switch below can run.
		if(chapters_standard && playlistID == 4 && Chapter == 1) {
			chapters_standard = false;
			manager.activateButtonEx("H:PM_Chapters_1_4_Set.Handler", "Scena_1", false);
			manager.UpdateCurrent_PM_Chapters_1_4_Set();
			manager.activateSegment("S:PM_Chapters_1_4_Set.show_menu");
		}
		if(chapters_standard && playlistID == 4 && Chapter == 2) {
			chapters_standard = false;
			manager.activateButtonEx("H:PM_Chapters_1_4_Set.Handler", "Scena_2", false);
			manager.UpdateCurrent_PM_Chapters_1_4_Set();
			manager.activateSegment("S:PM_Chapters_1_4_Set.show_menu");
		}
		if(chapters_standard && playlistID == 4 && Chapter == 3) {
			chapters_standard = false;
			manager.activateButtonEx("H:PM_Chapters_1_4_Set.Handler", "Scena_3", false);
			manager.UpdateCurrent_PM_Chapters_1_4_Set();
			manager.activateSegment("S:PM_Chapters_1_4_Set.show_menu");
		}
		if(chapters_standard && playlistID == 4 && Chapter == 4) {
			chapters_standard = false;
			manager.activateButtonEx("H:PM_Chapters_1_4_Set.Handler", "Scena_4", false);
			manager.UpdateCurrent_PM_Chapters_1_4_Set();
			manager.activateSegment("S:PM_Chapters_1_4_Set.show_menu");
		}
		if(chapters_standard && playlistID == 4 && Chapter == 5) {
			chapters_standard = false;
			manager.activateButtonEx("H:PM_Chapters_1_4_Set.Handler", "Scena_5", false);
			manager.UpdateCurrent_PM_Chapters_1_4_Set();
			manager.activateSegment("S:PM_Chapters_1_4_Set.show_menu");
		}
		if(chapters_standard && playlistID == 4 && Chapter == 6) {
			chapters_standard = false;
			manager.activateButtonEx("H:PM_Chapters_1_4_Set.Handler", "Scena_6", false);
			manager.UpdateCurrent_PM_Chapters_1_4_Set();
			manager.activateSegment("S:PM_Chapters_1_4_Set.show_menu");
		}
		if(chapters_standard && playlistID == 4 && Chapter == 7) {
			chapters_standard = false;
			manager.activateButtonEx("H:PM_Chapters_1_4_Set.Handler", "Scena_7", false);
			manager.UpdateCurrent_PM_Chapters_1_4_Set();
			manager.activateSegment("S:PM_Chapters_1_4_Set.show_menu");
		}
		if(chapters_standard && playlistID == 4 && Chapter == 8) {
			chapters_standard = false;
			manager.activateButtonEx("H:PM_Chapters_1_4_Set.Handler", "Scena_8", false);
			manager.UpdateCurrent_PM_Chapters_1_4_Set();
			manager.activateSegment("S:PM_Chapters_1_4_Set.show_menu");
		}
		if(chapters_standard && playlistID == 4 && Chapter == 9) {
			chapters_standard = false;
			manager.activateButtonEx("H:PM_Chapters_1_4_Set.Handler", "Scena_9", false);
			manager.UpdateCurrent_PM_Chapters_1_4_Set();
			manager.activateSegment("S:PM_Chapters_1_4_Set.show_menu");
		}
		if(chapters_standard && playlistID == 4 && Chapter == 10) {
			chapters_standard = false;
			manager.activateButtonEx("H:PM_Chapters_1_4_Set.Handler", "Scena_10", false);
			manager.UpdateCurrent_PM_Chapters_1_4_Set();
			manager.activateSegment("S:PM_Chapters_1_4_Set.show_menu");
		}
		if(chapters_standard && playlistID == 4 && Chapter == 11) {
			chapters_standard = false;
			manager.activateButtonEx("H:PM_Chapters_1_4_Set.Handler", "Scena_11", false);
			manager.UpdateCurrent_PM_Chapters_1_4_Set();
			manager.activateSegment("S:PM_Chapters_1_4_Set.show_menu");
		}
		if(chapters_standard && playlistID == 4 && Chapter == 12) {
			chapters_standard = false;
			manager.activateButtonEx("H:PM_Chapters_1_4_Set.Handler", "Scena_12", false);
			manager.UpdateCurrent_PM_Chapters_1_4_Set();
			manager.activateSegment("S:PM_Chapters_1_4_Set.show_menu");
		}

		// Runs only if menuCalled is still false after the branch above.
		if(!manager.menuCalled) manager.activateSegment("S:PM_Main_Menu_Set.show_menu.main");
		break;
	}
	case 2 : {
		// Choices 2 and 3 open their pop-up submenu with the first item preselected. They do not
		// touch menuCalled.
		manager.activateButton("H:PM_Main_Menu_Set.Handler", "MM_Setup");
		manager.activateButtonEx("H:PM_Setup.Handler", "Setup_Audio_1", false);
		manager.UpdateCurrent_PM_Setup();
		manager.activateSegment("S:PM_Setup.show_menu");
		break;
	}
	case 3 : {
		manager.activateButton("H:PM_Main_Menu_Set.Handler", "MM_Bonus");
		manager.activateButtonEx("H:PM_Bonus_Set.Handler", "Bonus_1", false);
		manager.activateSegment("S:PM_Bonus_Set.show_menu");
		break;
	}
	}
    }
    private void grinCommand124(Show show) {
        manager.allowSaveState(true);
    }
    /**
     * Stores the streams, then refreshes the pop-up chapter menu.
     */
    private void grinCommand125(Show show) {
	manager.Store_Streams();
	manager.UpdateCurrent_PM_Chapters_1_4_Set();
    }
    /**
     * Plays a chapter chosen from the pop-up menu. Streams are stored first. Each case then
     * confirms Scena_(n+1) for iCmd n, clears menuCalled, closes the pop-up, enables saving, saves
     * the media state, and calls startVideo(4, n). The state is saved before startVideo so that it
     * reflects the moment before playback changes. The pop-up chapter segment is activated only if
     * menuCalled is still false.
     */
    private void grinCommand126(Show show) {
	manager.Store_Streams();

	switch (manager.iCmd) {
	case 0 : {
		manager.activateButton("H:PM_Chapters_1_4_Set.Handler", "Scena_1");

		manager.menuCalled = false;

		manager.Close_Popup();

		manager.allowSaveState(true);

		// Save manager status now
		manager.saveMediaState();

		manager.startVideo(4, 0);

		if(!manager.menuCalled) manager.activateSegment("S:PM_Chapters_1_4_Set.show_menu.main");
		break;
	}
	case 1 : {
		manager.activateButton("H:PM_Chapters_1_4_Set.Handler", "Scena_2");

		manager.menuCalled = false;

		manager.Close_Popup();

		manager.allowSaveState(true);

		// Save manager status now
		manager.saveMediaState();

		// Case 1 starts playlist 4 at chapter index 1, matching Scena_2.
		manager.startVideo(4, 1);

		if(!manager.menuCalled) manager.activateSegment("S:PM_Chapters_1_4_Set.show_menu.main");
		break;
	}
	case 2 : {
		manager.activateButton("H:PM_Chapters_1_4_Set.Handler", "Scena_3");
		manager.menuCalled = false;
		manager.Close_Popup();
		manager.allowSaveState(true);

		// Save manager status now
		manager.saveMediaState();

		manager.startVideo(4, 2);

		if(!manager.menuCalled) manager.activateSegment("S:PM_Chapters_1_4_Set.show_menu.main");
		break;
	}

	case 3 : {
		manager.activateButton("H:PM_Chapters_1_4_Set.Handler", "Scena_4");

		manager.menuCalled = false;
		manager.Close_Popup();
		manager.allowSaveState(true);

		// Save manager status now
		manager.saveMediaState();

		manager.startVideo(4, 3);

		if(!manager.menuCalled) manager.activateSegment("S:PM_Chapters_1_4_Set.show_menu.main");
		break;
	}

	case 4 : {
		manager.activateButton("H:PM_Chapters_1_4_Set.Handler", "Scena_5");

		manager.menuCalled = false;
		manager.Close_Popup();
		manager.allowSaveState(true);

		// Save manager status now
		manager.saveMediaState();

		manager.startVideo(4, 4);

		if(!manager.menuCalled) manager.activateSegment("S:PM_Chapters_1_4_Set.show_menu.main");
		break;
	}

	case 5 : {
		manager.activateButton("H:PM_Chapters_1_4_Set.Handler", "Scena_6");

		manager.menuCalled = false;
		manager.Close_Popup();
		manager.allowSaveState(true);

		// Save manager status now
		manager.saveMediaState();

		manager.startVideo(4, 5);

		if(!manager.menuCalled) manager.activateSegment("S:PM_Chapters_1_4_Set.show_menu.main");
		break;
	}

	case 6 : {
		manager.activateButton("H:PM_Chapters_1_4_Set.Handler", "Scena_7");

		manager.menuCalled = false;
		manager.Close_Popup();
		manager.allowSaveState(true);

		// Save manager status now
		manager.saveMediaState();

		manager.startVideo(4, 6);

		if(!manager.menuCalled) manager.activateSegment("S:PM_Chapters_1_4_Set.show_menu.main");
		break;
	}

	case 7 : {
		manager.activateButton("H:PM_Chapters_1_4_Set.Handler", "Scena_8");

		manager.menuCalled = false;
		manager.Close_Popup();
		manager.allowSaveState(true);

		// Save manager status now
		manager.saveMediaState();

		manager.startVideo(4, 7);

		if(!manager.menuCalled) manager.activateSegment("S:PM_Chapters_1_4_Set.show_menu.main");
		break;
	}

	case 8 : {
		manager.activateButton("H:PM_Chapters_1_4_Set.Handler", "Scena_9");

		manager.menuCalled = false;

		manager.Close_Popup();
		manager.allowSaveState(true);

		// Save manager status now
		manager.saveMediaState();

		manager.startVideo(4, 8);

		if(!manager.menuCalled) manager.activateSegment("S:PM_Chapters_1_4_Set.show_menu.main");
		break;
	}

	case 9 : {
		manager.activateButton("H:PM_Chapters_1_4_Set.Handler", "Scena_10");

		manager.menuCalled = false;

		manager.Close_Popup();
		manager.allowSaveState(true);

		// Save manager status now
		manager.saveMediaState();

		manager.startVideo(4, 9);

		if(!manager.menuCalled) manager.activateSegment("S:PM_Chapters_1_4_Set.show_menu.main");
		break;
	}

	case 10: {
		manager.activateButton("H:PM_Chapters_1_4_Set.Handler", "Scena_11");

		manager.menuCalled = false;

		manager.Close_Popup();
		manager.allowSaveState(true);

		// Save manager status now
		manager.saveMediaState();

		manager.startVideo(4, 10);

		if(!manager.menuCalled) manager.activateSegment("S:PM_Chapters_1_4_Set.show_menu.main");
		break;
	}

	case 11: {
		manager.activateButton("H:PM_Chapters_1_4_Set.Handler", "Scena_12");

		manager.menuCalled = false;

		manager.Close_Popup();
		manager.allowSaveState(true);

		// Save manager status now
		manager.saveMediaState();

		// Case 11 is the last index, matching Scena_12; an iCmd above 11 matches no case.
		manager.startVideo(4, 11);

		if(!manager.menuCalled) manager.activateSegment("S:PM_Chapters_1_4_Set.show_menu.main");
		break;
	}
	}
    }
    private void grinCommand127(Show show) {
        manager.allowSaveState(true);
    }
    /**
     * Stores the streams, then refreshes the pop-up setup menu.
     */
    private void grinCommand128(Show show) {
	manager.Store_Streams();
        manager.UpdateCurrent_PM_Setup();

    }
    /**
     * Pop-up counterpart of command 118. It makes the same three stream selections per choice, but
     * uses the PM_Setup handler, refreshes the PM_ display, and targets the PM_ setup segment.
     */
    private void grinCommand129(Show show) {
        int playlistID = manager.getPlaylistID();

	switch (manager.iCmd) {
	case 0 : {
		manager.activateButton("H:PM_Setup.Handler", "Setup_Audio_1");

		manager.menuCalled = false;

		// Choice 0 selects audio 1 and subtitle 2 on playlist 4, and audio 1 on playlist 11, with
		// the last argument true only for the current playlist.
		manager.selectAudioStream(4, 1, playlistID == 4);
		manager.selectSubtitleStream(4, 2, true, playlistID == 4);

		manager.selectAudioStream(11, 1, playlistID == 11);
		manager.UpdateCurrent_PM_Setup();

		if(!manager.menuCalled) manager.activateSegment("S:PM_Setup.show_menu.main");
		break;
	}

	case 1 : {
		manager.activateButton("H:PM_Setup.Handler", "Setup_Audio_2");

		manager.menuCalled = false;

		manager.selectAudioStream(4, 1, playlistID == 4);
		manager.selectSubtitleStream(4, 1, true, playlistID == 4);

		manager.selectAudioStream(11, 2, playlistID == 11);
		manager.UpdateCurrent_PM_Setup();

		if(!manager.menuCalled) manager.activateSegment("S:PM_Setup.show_menu.main");
		break;
	}

	case 2 : {
		manager.activateButton("H:PM_Setup.Handler", "Setup_Subtitle_1");

		manager.menuCalled = false;

		manager.selectAudioStream(4, 2, playlistID == 4);
		manager.selectSubtitleStream(4, 1, true, playlistID == 4);

		manager.selectAudioStream(11, 3, playlistID == 11);
		manager.UpdateCurrent_PM_Setup();

		if(!manager.menuCalled) manager.activateSegment("S:PM_Setup.show_menu.main");
		break;
	}
	}
    }
    private void grinCommand130(Show show) {
        manager.allowSaveState(true);
    }
    private void grinCommand131(Show show) {
	manager.Store_Streams();
    }
    /**
     * Plays a bonus item from the pop-up. Each case follows the same order as command 126: button,
     * clear menuCalled, close pop-up, allow saving, save state, start video. The playlist is iCmd
     * + 5 at position 0, so Bonus_1 plays playlist 5 and Bonus_6 plays playlist 10. These are the
     * same playlists that command 110 maps back to Bonus_1 to Bonus_6.
     */
    private void grinCommand132(Show show) {
	manager.Store_Streams();

	switch (manager.iCmd) {
	case 0 : {
		manager.activateButton("H:PM_Bonus_Set.Handler", "Bonus_1");

		manager.menuCalled = false;

		manager.Close_Popup();

		manager.allowSaveState(true);

		// Save manager status now
		manager.saveMediaState();

		manager.startVideo(5, 0);
		if(!manager.menuCalled) manager.activateSegment("S:PM_Bonus_Set.show_menu.main");
		break;
	}
	case 1 : {
		manager.activateButton("H:PM_Bonus_Set.Handler", "Bonus_2");
		manager.menuCalled = false;
		manager.Close_Popup();
		manager.allowSaveState(true);

		// Save manager status now
		manager.saveMediaState();

		manager.startVideo(6, 0);
		if(!manager.menuCalled) manager.activateSegment("S:PM_Bonus_Set.show_menu.main");
		break;
	}
	case 2 : {
		manager.activateButton("H:PM_Bonus_Set.Handler", "Bonus_3");
		manager.menuCalled = false;
		manager.Close_Popup();
		manager.allowSaveState(true);

		// Save manager status now
		manager.saveMediaState();

		manager.startVideo(7, 0);
		if(!manager.menuCalled) manager.activateSegment("S:PM_Bonus_Set.show_menu.main");
		break;
	}

	case 3 : {
		manager.activateButton("H:PM_Bonus_Set.Handler", "Bonus_4");
		manager.menuCalled = false;
		manager.Close_Popup();
		manager.allowSaveState(true);

		// Save manager status now
		manager.saveMediaState();

		manager.startVideo(8, 0);
		if(!manager.menuCalled) manager.activateSegment("S:PM_Bonus_Set.show_menu.main");
		break;
	}

	case 4 : {
		manager.activateButton("H:PM_Bonus_Set.Handler", "Bonus_5");
		manager.menuCalled = false;
		manager.Close_Popup();
		manager.allowSaveState(true);

		// Save manager status now
		manager.saveMediaState();

		manager.startVideo(9, 0);
		if(!manager.menuCalled) manager.activateSegment("S:PM_Bonus_Set.show_menu.main");
		break;
	}

	case 5 : {
		manager.activateButton("H:PM_Bonus_Set.Handler", "Bonus_6");
		manager.menuCalled = false;
		manager.Close_Popup();
		manager.allowSaveState(true);

		// Save manager status now
		manager.saveMediaState();

		manager.startVideo(10, 0);
		if(!manager.menuCalled) manager.activateSegment("S:PM_Bonus_Set.show_menu.main");
		break;
	}
	}
    }
    /**
     * Commands 133 to 136 all start video 1 at position 0.
     */
    private void grinCommand133(Show show) {
        manager.startVideoAt(1, 0);
    }
    private void grinCommand134(Show show) {
        manager.startVideoAt(1, 0);
    }
    private void grinCommand135(Show show) {
        manager.startVideoAt(1, 0);
    }
    private void grinCommand136(Show show) {
        manager.startVideoAt(1, 0);
    }
    /**
     * Activates whichever start segment was last stored, either by commands 110, 123, 142 and 143,
     * or by the manager itself.
     */
    private void grinCommand137(Show show) {
	manager.activateStartSegment();
    }
    /**
     * Must be the first command the show runs that uses the manager, since it creates the manager.
     * After wiring, it sends the show to the top-menu start segment or the normal start segment,
     * depending on what the new manager reports.
     */
    private void grinCommand138(Show show) {
	initializeManagement(true);

        if (manager.isTopMenuPressed()) {
	    manager.activateSegment("S:InitializeTopMenu");
	} else {
    	    manager.activateSegment("S:InitializeBegin");
	}

    }
    /**
     * Starts the menu through initializeMenu, which relies on command 138 having run.
     */
    private void grinCommand139(Show show) {
	initializeMenu();
    }
    /**
     * When the top menu was not pressed, it calls selectAudioSubtitleStream with the same
     * arguments, 1, 0, false and false, for playlists 2 to 12. When it was pressed, it instead
     * loads stored data, initialises sound effects and restores streams. The two tests call
     * isTopMenuPressed separately.
     */
    private void grinCommand140(Show show) {

        // reset & disable all available streams
	if(!manager.isTopMenuPressed()){
		manager.selectAudioSubtitleStream(2, 1, 0, false, false);
		manager.selectAudioSubtitleStream(3, 1, 0, false, false);
		manager.selectAudioSubtitleStream(4, 1, 0, false, false);
		manager.selectAudioSubtitleStream(5, 1, 0, false, false);
		manager.selectAudioSubtitleStream(12, 1, 0, false, false);

		manager.selectAudioSubtitleStream(6, 1, 0, false, false);
		manager.selectAudioSubtitleStream(7, 1, 0, false, false);
		manager.selectAudioSubtitleStream(8, 1, 0, false, false);
		manager.selectAudioSubtitleStream(9, 1, 0, false, false);
		manager.selectAudioSubtitleStream(10, 1, 0, false, false);
		manager.selectAudioSubtitleStream(11, 1, 0, false, false);
	}

	if(manager.isTopMenuPressed()){
		manager.loadDataFromStorage();
		manager.initSFX();
		// Streams are restored after the stored data is loaded, so the restore can use what was
		// just read.
		manager.restoreStreams();
	}
    }
    /**
     * Starts the menu, then loads stored data only if propsReaded is still false, so a second run
     * reuses what was already read. Sound effects are initialised and streams restored afterwards
     * in both cases.
     */
    private void grinCommand141(Show show) {
	initializeMenu();
	// Load stored data only if not read yet
	if(!manager.propsReaded)
		manager.loadDataFromStorage();
	manager.initSFX();
	manager.restoreStreams();
    }
    /**
     * Only records the top main menu as the start segment, for later use by command 137.
     */
    private void grinCommand142(Show show) {
        // Default section_menu;
        manager.setStartSegment("S:MM_Main_Menu_Set.show_menu");
    }
    /**
     * Both branches select MM_Play, set the main menu as start segment, and activate its first_run
     * segment. Only the path where the top menu was not pressed first applies the default streams,
     * which are the same selections as setup choice 0 in command 118. The playlist is read in both
     * paths but used only in that one.
     */
    private void grinCommand143(Show show) {
        int playlistID = manager.getPlaylistID();

        if (manager.isTopMenuPressed()) {
       	    manager.activateButtonEx("H:MM_Main_Menu_Set.Handler", "MM_Play", false);

            // Default section_menu;
            manager.setStartSegment("S:MM_Main_Menu_Set.show_menu");
	    // Launch new section
	    manager.activateSegment("S:MM_Main_Menu_Set.show_menu.first_run");

        } else {
	    // The last argument is true only when the current playlist is the one being changed.
	    manager.selectAudioStream(4, 1, playlistID == 4);
	    manager.selectSubtitleStream(4, 2, true, playlistID == 4);

	    manager.selectAudioStream(11, 1, playlistID == 11);


       	    manager.activateButtonEx("H:MM_Main_Menu_Set.Handler", "MM_Play", false);

            // Default section_menu;
            manager.setStartSegment("S:MM_Main_Menu_Set.show_menu");
	    // Launch new section
            manager.activateSegment("S:MM_Main_Menu_Set.show_menu.first_run");

        }
    }

    /**
     * Only extension id 21 produces an instance, and each call returns a new XletShowCommands
     * bound to the given show. Any other id throws IllegalArgumentException, with the id in the
     * message.
     */
    @Override
    public Node getInstanceOf(Show show, int id) {
        switch (id) {
            case 21: {
                return new XletShowCommands(show);
            }
            default: {
                throw new IllegalArgumentException("Error instantiating extension, id=" + id);
            }
        }
    }
    /**
     * Forwards to the shared manager. This and the forwarders below need command 138 to have run,
     * since manager is null until then.
     */
    public void UpdateCurrent_MM_Chapters_1_4_Set()
    {
	manager.UpdateCurrent_MM_Chapters_1_4_Set();
    }
    /**
     * Forwards the top setup menu refresh to the shared manager.
     */
    public void UpdateCurrent_MM_Setup()
    {
	manager.UpdateCurrent_MM_Setup();
    }
    /**
     * Forwards the pop-up chapter menu refresh to the shared manager.
     */
    public void UpdateCurrent_PM_Chapters_1_4_Set()
    {
	manager.UpdateCurrent_PM_Chapters_1_4_Set();
    }
    /**
     * Forwards the pop-up setup menu refresh to the shared manager.
     */
    public void UpdateCurrent_PM_Setup()
    {
	manager.UpdateCurrent_PM_Setup();
    }
    /**
     * Forwards the stream store to the shared manager. Commands 110, 122, 123, 125, 126, 128, 131
     * and 132 make the same call directly.
     */
    public void Store_Streams()
    {
	manager.Store_Streams();
    }
    /**
     * Forwards the pop-up close to the shared manager, the same call that commands 47 to 50 and
     * 106 to 109 make.
     */
    public void Close_Popup()
    {
	manager.Close_Popup();
    }
}
