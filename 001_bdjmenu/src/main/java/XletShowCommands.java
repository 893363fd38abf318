/*
 * Turns numbered GRIN show commands into calls on one shared MediaManagement object that drives a
 * disc menu. The commands cover playing the feature and extra videos, jumping to chapter marks,
 * picking audio and subtitle streams, opening and closing popup menus, and highlighting the button
 * that matches the current playback state. The GRIN runtime creates instances through
 * getInstanceOf and calls execute, which uses the inherited commandNumber to choose one of 132
 * grinCommand methods, numbered 0 to 131. All state lives in three static fields, so every
 * instance shares the same manager, director and inactivity listener. Command 126 builds that
 * state and must run before any other command or public wrapper; commands 127 to 131 then finish
 * menu setup, load stored settings and choose the first segment to show.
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
 * Each instance is one GRIN command. It does not hold a per-instance copy of the media objects:
 * execute picks an action by the inherited commandNumber, and every action works on the static
 * fields below, so two instances with different numbers act on the same manager.
 */
public class XletShowCommands extends GrinXHelper {

	/**
	 * Shared media controller. It is null until command 126 calls initializeManagement. Every
	 * other command, and each public wrapper at the end of the class, dereferences it without
	 * setting it, so calling any of them first throws NullPointerException.
	 */
	private static MediaManagement manager;
	/**
	 * The show's director cast to MenuDirector. It is set only in initializeManagement, and
	 * initializeMenu reads it, so initializeManagement has to run before commands 127 and 129.
	 */
	private static MenuDirector director;
	/**
	 * The listener that the director calls back on inactivity. It is set only inside
	 * initializeMenu, and each run of command 127 or 129 builds a new one that replaces the
	 * previous reference.
	 */
	private static InactivityListener inactivityManager;
	
	/**
	 * Hands the show to GrinXHelper, which keeps it in the inherited show field; getMenuDirector
	 * and initializeManagement read that field rather than the show passed to execute.
	 */
	public XletShowCommands(Show show) {
		super(show);
	}
	/**
	 * The show's director must be a MenuDirector. Any other director type makes this cast throw
	 * ClassCastException the first time command 126 runs.
	 */
	private MenuDirector getMenuDirector() {
		return (MenuDirector)show.getDirector();
	}

	/**
	 * Builds and wires the shared objects in a fixed order: director, then its disc navigator,
	 * then the manager built from show, director and navigator, then one media listener and one
	 * director listener. The checkTopMenu flag is passed straight to the MediaManagement
	 * constructor; command 126, the only caller, passes true. Calling this a second time replaces
	 * the static manager and director, and with them every object the earlier ones were linked to.
	 */
	private void initializeManagement(boolean checkTopMenu) {
		director = getMenuDirector();
		MenuDiscNavigator discNav = director.getDiscNavigator();
		// A new manager is created on each call, so any state held by an earlier manager is
		// dropped along with it.
		manager = new MediaManagement(show, director, discNav, checkTopMenu);
		manager.setResumePlaylist(-1);

		// One MenuMediaListener instance is given to both the disc navigator and the manager in
		// the next two lines, so media events from either side reach the same listener, which
		// itself holds the show and the manager.
		MenuMediaListener mmListener = new MenuMediaListener(show, manager);
		discNav.setMediaListener(mmListener);
		manager.setMediaListener(mmListener);

		// The director listener is created only after the manager exists, because it is built
		// around the manager.
		MenuDirectorListener dirListener = new MenuDirectorListener(manager);
		director.setDirectorListener(dirListener);
	}
	/**
	 * Needs initializeManagement to have run, since it reads both director and manager. It tells
	 * the disc navigator the show is loaded, clears the manager's track number, and then attaches
	 * a new inactivity listener after resetting the director's ticks and setting the tick count to
	 * 1.
	 */
	private void initializeMenu() {
		director.getDiscNavigator().notifyShowLoaded();
		
		manager.clearTrackNumber();

		// Any Throwable from creating the listener or from the tick calls is caught and dropped,
		// so the menu keeps starting. If resetTicks or setTicksNumber throws, inactivityManager
		// already holds the new listener but setInactivityListener is never reached, so the
		// director stays without it.
		try {
			inactivityManager = new InactivityListener_CallBack(manager);
			// Ticks are reset and the tick count set before the listener is attached, so the new
			// listener starts from a cleared counter.
			director.resetTicks();
			director.setTicksNumber(1);
			director.setInactivityListener(inactivityManager);
		} catch (Throwable t) { 
		}
	}

	/**
	 * Dispatches on commandNumber to grinCommand0 through grinCommand131. There is no default
	 * branch, so a number outside 0 to 131 does nothing and throws nothing. The show argument is
	 * forwarded, but most commands use the static manager instead.
	 */
	public void execute(Show show) {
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
		}
	}

	/**
	 * Per-run housekeeping: unless the xlet is being destroyed, it advances the manager's action
	 * queue and then increments the tick count. The destroying check comes first so that neither
	 * call runs during teardown.
	 */
	private void grinCommand0(Show show) {
		if (manager.isXletDestroying()) return;
		manager.proceedActionQueue();
		manager.incrementTicks();
	}

	/**
	 * Same as command 0 but leaves the tick count alone, so only the action queue advances.
	 */
	private void grinCommand1(Show show) {
		if (manager.isXletDestroying()) return;
		manager.proceedActionQueue();
	}

	/**
	 * Runs the manager's clipping animation step, skipped once the xlet is being destroyed.
	 */
	private void grinCommand2(Show show) {
		if (manager.isXletDestroying()) return;
		manager.animateClipping();
	}

	/**
	 * Highlights the button for playlist 6's chapter in the MM_Chapters menu and starts its
	 * animation. pending is a one-shot flag: the first matching branch clears it, so exactly one
	 * button is activated. For chapterID 7 the button is "ss07". A chapterID of 1, or any value
	 * outside 2 to 29, falls through to "ss01".
	 */
	private void grinCommand3(Show show) {
		int pending;
    //chapters button graph
    pending = 1;
    // The chapter of playlist 6 is read once here, so every test below compares the same value
    // even if playback moves on while the method runs.
    int chapterID = manager.getChapter(6);
    if (pending == 1 && (chapterID == 2 ) ) {
      pending = 0;
			manager.activateButtonEx("H:MM_Chapters.Handler","ss02",false);
			manager.activateSegment("S:MM_Chapters.animate1");
    }
    if (pending == 1 && (chapterID == 3 ) ) {
      pending = 0;
			manager.activateButtonEx("H:MM_Chapters.Handler","ss03",false);
			manager.activateSegment("S:MM_Chapters.animate1");
    }
    if (pending == 1 && (chapterID == 4 ) ) {
      pending = 0;
			manager.activateButtonEx("H:MM_Chapters.Handler","ss04",false);
			manager.activateSegment("S:MM_Chapters.animate1");
    }
    if (pending == 1 && (chapterID == 5 ) ) {
      pending = 0;
			manager.activateButtonEx("H:MM_Chapters.Handler","ss05",false);
			manager.activateSegment("S:MM_Chapters.animate1");
    }
    if (pending == 1 && (chapterID == 6 ) ) {
      pending = 0;
			manager.activateButtonEx("H:MM_Chapters.Handler","ss06",false);
			manager.activateSegment("S:MM_Chapters.animate1");
    }
    if (pending == 1 && (chapterID == 7 ) ) {
      pending = 0;
			manager.activateButtonEx("H:MM_Chapters.Handler","ss07",false);
			manager.activateSegment("S:MM_Chapters.animate1");
    }
    if (pending == 1 && (chapterID == 8 ) ) {
      pending = 0;
			manager.activateButtonEx("H:MM_Chapters.Handler","ss08",false);
			manager.activateSegment("S:MM_Chapters.animate1");
    }
    if (pending == 1 && (chapterID == 9 ) ) {
      pending = 0;
			manager.activateButtonEx("H:MM_Chapters.Handler","ss09",false);
			manager.activateSegment("S:MM_Chapters.animate1");
    }
    if (pending == 1 && (chapterID == 10 ) ) {
      pending = 0;
			manager.activateButtonEx("H:MM_Chapters.Handler","ss10",false);
			manager.activateSegment("S:MM_Chapters.animate1");
    }
    if (pending == 1 && (chapterID == 11 ) ) {
      pending = 0;
			manager.activateButtonEx("H:MM_Chapters.Handler","ss11",false);
			manager.activateSegment("S:MM_Chapters.animate1");
    }
    if (pending == 1 && (chapterID == 12 ) ) {
      pending = 0;
			manager.activateButtonEx("H:MM_Chapters.Handler","ss12",false);
			manager.activateSegment("S:MM_Chapters.animate1");
    }
    if (pending == 1 && (chapterID == 13 ) ) {
      pending = 0;
			manager.activateButtonEx("H:MM_Chapters.Handler","ss13",false);
			manager.activateSegment("S:MM_Chapters.animate1");
    }
    if (pending == 1 && (chapterID == 14 ) ) {
      pending = 0;
			manager.activateButtonEx("H:MM_Chapters.Handler","ss14",false);
			manager.activateSegment("S:MM_Chapters.animate1");
    }
    if (pending == 1 && (chapterID == 15 ) ) {
      pending = 0;
			manager.activateButtonEx("H:MM_Chapters.Handler","ss15",false);
			manager.activateSegment("S:MM_Chapters.animate1");
    }
    if (pending == 1 && (chapterID == 16 ) ) {
      pending = 0;
			manager.activateButtonEx("H:MM_Chapters.Handler","ss16",false);
			manager.activateSegment("S:MM_Chapters.animate1");
    }
    if (pending == 1 && (chapterID == 17 ) ) {
      pending = 0;
			manager.activateButtonEx("H:MM_Chapters.Handler","ss17",false);
			manager.activateSegment("S:MM_Chapters.animate1");
    }
    if (pending == 1 && (chapterID == 18 ) ) {
      pending = 0;
			manager.activateButtonEx("H:MM_Chapters.Handler","ss18",false);
			manager.activateSegment("S:MM_Chapters.animate1");
    }
    if (pending == 1 && (chapterID == 19 ) ) {
      pending = 0;
			manager.activateButtonEx("H:MM_Chapters.Handler","ss19",false);
			manager.activateSegment("S:MM_Chapters.animate1");
    }
    if (pending == 1 && (chapterID == 20 ) ) {
      pending = 0;
			manager.activateButtonEx("H:MM_Chapters.Handler","ss20",false);
			manager.activateSegment("S:MM_Chapters.animate1");
    }
    if (pending == 1 && (chapterID == 21 ) ) {
      pending = 0;
			manager.activateButtonEx("H:MM_Chapters.Handler","ss21",false);
			manager.activateSegment("S:MM_Chapters.animate1");
    }
    if (pending == 1 && (chapterID == 22 ) ) {
      pending = 0;
			manager.activateButtonEx("H:MM_Chapters.Handler","ss22",false);
			manager.activateSegment("S:MM_Chapters.animate1");
    }
    if (pending == 1 && (chapterID == 23 ) ) {
      pending = 0;
			manager.activateButtonEx("H:MM_Chapters.Handler","ss23",false);
			manager.activateSegment("S:MM_Chapters.animate1");
    }
    if (pending == 1 && (chapterID == 24 ) ) {
      pending = 0;
			manager.activateButtonEx("H:MM_Chapters.Handler","ss24",false);
			manager.activateSegment("S:MM_Chapters.animate1");
    }
    if (pending == 1 && (chapterID == 25 ) ) {
      pending = 0;
			manager.activateButtonEx("H:MM_Chapters.Handler","ss25",false);
			manager.activateSegment("S:MM_Chapters.animate1");
    }
    if (pending == 1 && (chapterID == 26 ) ) {
      pending = 0;
			manager.activateButtonEx("H:MM_Chapters.Handler","ss26",false);
			manager.activateSegment("S:MM_Chapters.animate1");
    }
    if (pending == 1 && (chapterID == 27 ) ) {
      pending = 0;
			manager.activateButtonEx("H:MM_Chapters.Handler","ss27",false);
			manager.activateSegment("S:MM_Chapters.animate1");
    }
    if (pending == 1 && (chapterID == 28 ) ) {
      pending = 0;
			manager.activateButtonEx("H:MM_Chapters.Handler","ss28",false);
			manager.activateSegment("S:MM_Chapters.animate1");
    }
    if (pending == 1 && (chapterID == 29 ) ) {
      pending = 0;
			manager.activateButtonEx("H:MM_Chapters.Handler","ss29",false);
			manager.activateSegment("S:MM_Chapters.animate1");
    }
    if (pending == 1) {
			manager.activateButtonEx("H:MM_Chapters.Handler","ss01",false);
			manager.activateSegment("S:MM_Chapters.animate1");
    }
	}

	/**
	 * Highlights one of two audio buttons in MM_Settings from the stored audio id of playlist 6.
	 * An id of 1 gives audio01; any other value, 2 or 0 or anything else, falls to audio02. Both
	 * branches refresh the settings view between highlighting the button and starting the
	 * animation segment.
	 */
	private void grinCommand4(Show show) {
		int pending;
        //audio button graph
        pending = 1;
        // The second argument true is passed on each audio lookup for playlist 6 in this class;
        // this menu always uses the stored id, unlike the popup version in command 15.
        if (pending == 1 && ( manager.getAudioID(6, true) == 1 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:MM_Settings.Handler","audio01",false);
    		manager.UpdateCurrent_MM_Settings();
    		manager.activateSegment("S:MM_Settings.animate1");
        }
        if (pending == 1) {
    		manager.activateButtonEx("H:MM_Settings.Handler","audio02",false);
    		manager.UpdateCurrent_MM_Settings();
    		manager.activateSegment("S:MM_Settings.animate1");
        }
	}

	/**
	 * Same chapter-to-button mapping as command 3, run when returning to the MM_Chapters menu. For
	 * a chapter of 29 the button is ss29; for 30, 0 or a negative value no branch matches and ss01
	 * is used.
	 */
	private void grinCommand5(Show show) {
		int pending;
		
        //returning button graph
        pending = 1;
        // Read once so all comparisons see one value; pending is cleared by the first matching
        // branch, so at most one ss button is activated plus the fallback only when none matched.
        int chapterID = manager.getChapter(6);
        if (pending == 1 && (chapterID == 2 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:MM_Chapters.Handler","ss02",false);
    		manager.activateSegment("S:MM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 3 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:MM_Chapters.Handler","ss03",false);
    		manager.activateSegment("S:MM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 4 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:MM_Chapters.Handler","ss04",false);
    		manager.activateSegment("S:MM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 5 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:MM_Chapters.Handler","ss05",false);
    		manager.activateSegment("S:MM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 6 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:MM_Chapters.Handler","ss06",false);
    		manager.activateSegment("S:MM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 7 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:MM_Chapters.Handler","ss07",false);
    		manager.activateSegment("S:MM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 8 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:MM_Chapters.Handler","ss08",false);
    		manager.activateSegment("S:MM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 9 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:MM_Chapters.Handler","ss09",false);
    		manager.activateSegment("S:MM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 10 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:MM_Chapters.Handler","ss10",false);
    		manager.activateSegment("S:MM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 11 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:MM_Chapters.Handler","ss11",false);
    		manager.activateSegment("S:MM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 12 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:MM_Chapters.Handler","ss12",false);
    		manager.activateSegment("S:MM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 13 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:MM_Chapters.Handler","ss13",false);
    		manager.activateSegment("S:MM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 14 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:MM_Chapters.Handler","ss14",false);
    		manager.activateSegment("S:MM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 15 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:MM_Chapters.Handler","ss15",false);
    		manager.activateSegment("S:MM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 16 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:MM_Chapters.Handler","ss16",false);
    		manager.activateSegment("S:MM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 17 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:MM_Chapters.Handler","ss17",false);
    		manager.activateSegment("S:MM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 18 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:MM_Chapters.Handler","ss18",false);
    		manager.activateSegment("S:MM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 19 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:MM_Chapters.Handler","ss19",false);
    		manager.activateSegment("S:MM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 20 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:MM_Chapters.Handler","ss20",false);
    		manager.activateSegment("S:MM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 21 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:MM_Chapters.Handler","ss21",false);
    		manager.activateSegment("S:MM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 22 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:MM_Chapters.Handler","ss22",false);
    		manager.activateSegment("S:MM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 23 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:MM_Chapters.Handler","ss23",false);
    		manager.activateSegment("S:MM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 24 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:MM_Chapters.Handler","ss24",false);
    		manager.activateSegment("S:MM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 25 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:MM_Chapters.Handler","ss25",false);
    		manager.activateSegment("S:MM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 26 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:MM_Chapters.Handler","ss26",false);
    		manager.activateSegment("S:MM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 27 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:MM_Chapters.Handler","ss27",false);
    		manager.activateSegment("S:MM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 28 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:MM_Chapters.Handler","ss28",false);
    		manager.activateSegment("S:MM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 29 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:MM_Chapters.Handler","ss29",false);
    		manager.activateSegment("S:MM_Chapters.animate1");
        }
        if (pending == 1) {
    		manager.activateButtonEx("H:MM_Chapters.Handler","ss01",false);
    		manager.activateSegment("S:MM_Chapters.animate1");
        }
	}

	/**
	 * Same audio-button choice as command 4, used when returning to MM_Settings: audio01 when the
	 * stored audio id of playlist 6 is 1, otherwise audio02.
	 */
	private void grinCommand6(Show show) {
		int pending;
        //returning audio graph
        pending = 1;
        if (pending == 1 && ( manager.getAudioID(6, true) == 1 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:MM_Settings.Handler","audio01",false);
    		manager.UpdateCurrent_MM_Settings();
    		manager.activateSegment("S:MM_Settings.animate1");
        }
        if (pending == 1) {
    		manager.activateButtonEx("H:MM_Settings.Handler","audio02",false);
    		manager.UpdateCurrent_MM_Settings();
    		manager.activateSegment("S:MM_Settings.animate1");
        }
	}

	/**
	 * Chooses audio stream 1 for playlist 6 from the main-menu settings, then refreshes the MM
	 * settings view so the highlighted choice follows the new stream. cmdPlaylist is true only
	 * while playlist 6 is the one playing, and it is handed to the manager with the choice.
	 */
	private void grinCommand7(Show show) {
		boolean cmdPlaylist;
		// Commands 7 to 13 all compute this flag the same way; it is false whenever any other
		// playlist, or none, is current.
		cmdPlaylist = (manager.getPlaylistID() == 6);
		manager.selectAudioStream(6, 1, cmdPlaylist);
		manager.UpdateCurrent_MM_Settings();

	}

	/**
	 * As command 7, but chooses audio stream 2 for playlist 6.
	 */
	private void grinCommand8(Show show) {
		boolean cmdPlaylist;
		cmdPlaylist = (manager.getPlaylistID() == 6);
		manager.selectAudioStream(6, 2, cmdPlaylist);
		manager.UpdateCurrent_MM_Settings();

	}

	/**
	 * Chooses subtitle stream 1 for playlist 6 with the third argument true. Commands 9 to 12
	 * differ only in stream number, 1 to 4.
	 */
	private void grinCommand9(Show show) {
		boolean cmdPlaylist;
		cmdPlaylist = (manager.getPlaylistID() == 6);
		manager.selectSubtitleStream(6, 1, true, cmdPlaylist);
		manager.UpdateCurrent_MM_Settings();

	}

	/**
	 * Subtitle stream 2 for playlist 6, shown, then the MM settings view is refreshed.
	 */
	private void grinCommand10(Show show) {
		boolean cmdPlaylist;
		cmdPlaylist = (manager.getPlaylistID() == 6);
		manager.selectSubtitleStream(6, 2, true, cmdPlaylist);
		manager.UpdateCurrent_MM_Settings();

	}

	/**
	 * Subtitle stream 3 for playlist 6, shown, then the MM settings view is refreshed.
	 */
	private void grinCommand11(Show show) {
		boolean cmdPlaylist;
		cmdPlaylist = (manager.getPlaylistID() == 6);
		manager.selectSubtitleStream(6, 3, true, cmdPlaylist);
		manager.UpdateCurrent_MM_Settings();

	}

	/**
	 * Subtitle stream 4 for playlist 6, shown, then the MM settings view is refreshed.
	 */
	private void grinCommand12(Show show) {
		boolean cmdPlaylist;
		cmdPlaylist = (manager.getPlaylistID() == 6);
		manager.selectSubtitleStream(6, 4, true, cmdPlaylist);
		manager.UpdateCurrent_MM_Settings();

	}

	/**
	 * Unlike commands 9 to 12, this passes stream 0 with the third argument false, the only
	 * subtitle call from the main menu that does so.
	 */
	private void grinCommand13(Show show) {
		boolean cmdPlaylist;
		cmdPlaylist = (manager.getPlaylistID() == 6);
		manager.selectSubtitleStream(6, 0, false, cmdPlaylist);
		manager.UpdateCurrent_MM_Settings();

	}

	/**
	 * Popup counterpart of command 3: the same chapter of playlist 6 picks an ss button, but in
	 * the PM_Chapters handler and with the PM_Chapters animation. Chapter 14 gives ss14; a chapter
	 * outside 2 to 29 gives ss01.
	 */
	private void grinCommand14(Show show) {
		int pending;
		
        //chapters button graph
        pending = 1;
        // Read once before the chain, so one value decides the single button that is highlighted.
        int chapterID = manager.getChapter(6);
        if (pending == 1 && (chapterID == 2 ) ) {
          pending = 0;
			manager.activateButtonEx("H:PM_Chapters.Handler","ss02",false);
			manager.activateSegment("S:PM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 3 ) ) {
          pending = 0;
			manager.activateButtonEx("H:PM_Chapters.Handler","ss03",false);
			manager.activateSegment("S:PM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 4 ) ) {
          pending = 0;
			manager.activateButtonEx("H:PM_Chapters.Handler","ss04",false);
			manager.activateSegment("S:PM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 5 ) ) {
          pending = 0;
			manager.activateButtonEx("H:PM_Chapters.Handler","ss05",false);
			manager.activateSegment("S:PM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 6 ) ) {
          pending = 0;
			manager.activateButtonEx("H:PM_Chapters.Handler","ss06",false);
			manager.activateSegment("S:PM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 7 ) ) {
          pending = 0;
			manager.activateButtonEx("H:PM_Chapters.Handler","ss07",false);
			manager.activateSegment("S:PM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 8 ) ) {
          pending = 0;
			manager.activateButtonEx("H:PM_Chapters.Handler","ss08",false);
			manager.activateSegment("S:PM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 9 ) ) {
          pending = 0;
			manager.activateButtonEx("H:PM_Chapters.Handler","ss09",false);
			manager.activateSegment("S:PM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 10 ) ) {
          pending = 0;
			manager.activateButtonEx("H:PM_Chapters.Handler","ss10",false);
			manager.activateSegment("S:PM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 11 ) ) {
          pending = 0;
			manager.activateButtonEx("H:PM_Chapters.Handler","ss11",false);
			manager.activateSegment("S:PM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 12 ) ) {
          pending = 0;
			manager.activateButtonEx("H:PM_Chapters.Handler","ss12",false);
			manager.activateSegment("S:PM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 13 ) ) {
          pending = 0;
			manager.activateButtonEx("H:PM_Chapters.Handler","ss13",false);
			manager.activateSegment("S:PM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 14 ) ) {
          pending = 0;
			manager.activateButtonEx("H:PM_Chapters.Handler","ss14",false);
			manager.activateSegment("S:PM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 15 ) ) {
          pending = 0;
			manager.activateButtonEx("H:PM_Chapters.Handler","ss15",false);
			manager.activateSegment("S:PM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 16 ) ) {
          pending = 0;
			manager.activateButtonEx("H:PM_Chapters.Handler","ss16",false);
			manager.activateSegment("S:PM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 17 ) ) {
          pending = 0;
			manager.activateButtonEx("H:PM_Chapters.Handler","ss17",false);
			manager.activateSegment("S:PM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 18 ) ) {
          pending = 0;
			manager.activateButtonEx("H:PM_Chapters.Handler","ss18",false);
			manager.activateSegment("S:PM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 19 ) ) {
          pending = 0;
			manager.activateButtonEx("H:PM_Chapters.Handler","ss19",false);
			manager.activateSegment("S:PM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 20 ) ) {
          pending = 0;
			manager.activateButtonEx("H:PM_Chapters.Handler","ss20",false);
			manager.activateSegment("S:PM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 21 ) ) {
          pending = 0;
			manager.activateButtonEx("H:PM_Chapters.Handler","ss21",false);
			manager.activateSegment("S:PM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 22 ) ) {
          pending = 0;
			manager.activateButtonEx("H:PM_Chapters.Handler","ss22",false);
			manager.activateSegment("S:PM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 23 ) ) {
          pending = 0;
			manager.activateButtonEx("H:PM_Chapters.Handler","ss23",false);
			manager.activateSegment("S:PM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 24 ) ) {
          pending = 0;
			manager.activateButtonEx("H:PM_Chapters.Handler","ss24",false);
			manager.activateSegment("S:PM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 25 ) ) {
          pending = 0;
			manager.activateButtonEx("H:PM_Chapters.Handler","ss25",false);
			manager.activateSegment("S:PM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 26 ) ) {
          pending = 0;
			manager.activateButtonEx("H:PM_Chapters.Handler","ss26",false);
			manager.activateSegment("S:PM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 27 ) ) {
          pending = 0;
			manager.activateButtonEx("H:PM_Chapters.Handler","ss27",false);
			manager.activateSegment("S:PM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 28 ) ) {
          pending = 0;
			manager.activateButtonEx("H:PM_Chapters.Handler","ss28",false);
			manager.activateSegment("S:PM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 29 ) ) {
          pending = 0;
			manager.activateButtonEx("H:PM_Chapters.Handler","ss29",false);
			manager.activateSegment("S:PM_Chapters.animate1");
        }
        // Reached only when no chapter between 2 and 29 matched, which includes chapter 1.
        if (pending == 1) {
			manager.activateButtonEx("H:PM_Chapters.Handler","ss01",false);
			manager.activateSegment("S:PM_Chapters.animate1");
        }

	}

	/**
	 * Popup version of the audio-button choice. When playlist 6 is playing it uses the audio id
	 * now active in playback; otherwise it uses the stored id for playlist 6, as the main menu
	 * does.
	 */
	private void grinCommand15(Show show) {
		int pending;
		boolean cmdPlaylist;
        //audio button graph
        cmdPlaylist = (manager.getPlaylistID() == 6);
        pending = 1;
        // Example: with playlist 6 playing and current audio id 1, cmdPlaylist is true, the first
        // branch runs and audio01 is highlighted. With playlist 3 playing, the stored id of
        // playlist 6 is used instead; if it is 2, the fallback highlights audio02.
        if (pending == 1 && ( (cmdPlaylist ? manager.getCurrentAudioID() : manager.getAudioID(6, true)) == 1 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:PM_Settings.Handler","audio01",false);
    		manager.UpdateCurrent_PM_Settings();
    		manager.activateSegment("S:PM_Settings.animate1");
        }
        // Runs only when the first test failed, because that branch clears pending.
        if (pending == 1) {
    		manager.activateButtonEx("H:PM_Settings.Handler","audio02",false);
    		manager.UpdateCurrent_PM_Settings();
    		manager.activateSegment("S:PM_Settings.animate1");
        }
	}

	/**
	 * Same as command 14, used when returning to the PM_Chapters popup: the chapter of playlist 6
	 * picks ss02 to ss29, anything else ss01.
	 */
	private void grinCommand16(Show show) {
		int pending;
        //returning button graph
        pending = 1;
        // One read of the chapter shared by all the tests below.
        int chapterID = manager.getChapter(6);
        if (pending == 1 && (chapterID == 2 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:PM_Chapters.Handler","ss02",false);
    		manager.activateSegment("S:PM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 3 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:PM_Chapters.Handler","ss03",false);
    		manager.activateSegment("S:PM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 4 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:PM_Chapters.Handler","ss04",false);
    		manager.activateSegment("S:PM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 5 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:PM_Chapters.Handler","ss05",false);
    		manager.activateSegment("S:PM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 6 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:PM_Chapters.Handler","ss06",false);
    		manager.activateSegment("S:PM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 7 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:PM_Chapters.Handler","ss07",false);
    		manager.activateSegment("S:PM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 8 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:PM_Chapters.Handler","ss08",false);
    		manager.activateSegment("S:PM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 9 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:PM_Chapters.Handler","ss09",false);
    		manager.activateSegment("S:PM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 10 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:PM_Chapters.Handler","ss10",false);
    		manager.activateSegment("S:PM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 11 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:PM_Chapters.Handler","ss11",false);
    		manager.activateSegment("S:PM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 12 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:PM_Chapters.Handler","ss12",false);
    		manager.activateSegment("S:PM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 13 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:PM_Chapters.Handler","ss13",false);
    		manager.activateSegment("S:PM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 14 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:PM_Chapters.Handler","ss14",false);
    		manager.activateSegment("S:PM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 15 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:PM_Chapters.Handler","ss15",false);
    		manager.activateSegment("S:PM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 16 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:PM_Chapters.Handler","ss16",false);
    		manager.activateSegment("S:PM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 17 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:PM_Chapters.Handler","ss17",false);
    		manager.activateSegment("S:PM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 18 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:PM_Chapters.Handler","ss18",false);
    		manager.activateSegment("S:PM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 19 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:PM_Chapters.Handler","ss19",false);
    		manager.activateSegment("S:PM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 20 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:PM_Chapters.Handler","ss20",false);
    		manager.activateSegment("S:PM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 21 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:PM_Chapters.Handler","ss21",false);
    		manager.activateSegment("S:PM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 22 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:PM_Chapters.Handler","ss22",false);
    		manager.activateSegment("S:PM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 23 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:PM_Chapters.Handler","ss23",false);
    		manager.activateSegment("S:PM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 24 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:PM_Chapters.Handler","ss24",false);
    		manager.activateSegment("S:PM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 25 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:PM_Chapters.Handler","ss25",false);
    		manager.activateSegment("S:PM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 26 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:PM_Chapters.Handler","ss26",false);
    		manager.activateSegment("S:PM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 27 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:PM_Chapters.Handler","ss27",false);
    		manager.activateSegment("S:PM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 28 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:PM_Chapters.Handler","ss28",false);
    		manager.activateSegment("S:PM_Chapters.animate1");
        }
        if (pending == 1 && (chapterID == 29 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:PM_Chapters.Handler","ss29",false);
    		manager.activateSegment("S:PM_Chapters.animate1");
        }
        // Fallback for a chapter of 1 or any value outside 2 to 29.
        if (pending == 1) {
    		manager.activateButtonEx("H:PM_Chapters.Handler","ss01",false);
    		manager.activateSegment("S:PM_Chapters.animate1");
        }

	}

	/**
	 * Same logic as command 15, used when returning to PM_Settings: current audio id when playlist
	 * 6 plays, stored id otherwise, with 1 mapping to audio01 and anything else to audio02.
	 */
	private void grinCommand17(Show show) {
		int pending;
		boolean cmdPlaylist;
        //audio button graph
        cmdPlaylist = (manager.getPlaylistID() == 6);
        pending = 1;
        // The playlist test is made once above, so both the condition and the branch chosen use
        // one reading of the playing playlist.
        if (pending == 1 && ( (cmdPlaylist ? manager.getCurrentAudioID() : manager.getAudioID(6, true)) == 1 ) ) {
          pending = 0;
    		manager.activateButtonEx("H:PM_Settings.Handler","audio01",false);
    		manager.UpdateCurrent_PM_Settings();
    		manager.activateSegment("S:PM_Settings.animate1");
        }
        if (pending == 1) {
    		manager.activateButtonEx("H:PM_Settings.Handler","audio02",false);
    		manager.UpdateCurrent_PM_Settings();
    		manager.activateSegment("S:PM_Settings.animate1");
        }

	}

	/**
	 * Popup counterpart of command 7: audio stream 1 for playlist 6, then the PM settings view is
	 * refreshed instead of the MM one.
	 */
	private void grinCommand18(Show show) {
		boolean cmdPlaylist;
		cmdPlaylist = (manager.getPlaylistID() == 6);
		manager.selectAudioStream(6, 1, cmdPlaylist);
		manager.UpdateCurrent_PM_Settings();

	}

	/**
	 * Popup counterpart of command 8: audio stream 2 for playlist 6, refreshing PM settings.
	 */
	private void grinCommand19(Show show) {
		boolean cmdPlaylist;
		cmdPlaylist = (manager.getPlaylistID() == 6);
		manager.selectAudioStream(6, 2, cmdPlaylist);
		manager.UpdateCurrent_PM_Settings();

	}

	/**
	 * Popup counterpart of command 9: subtitle stream 1 for playlist 6, shown.
	 */
	private void grinCommand20(Show show) {
		boolean cmdPlaylist;
		cmdPlaylist = (manager.getPlaylistID() == 6);
		manager.selectSubtitleStream(6, 1, true, cmdPlaylist);
		manager.UpdateCurrent_PM_Settings();

	}

	/**
	 * Popup counterpart of command 10: subtitle stream 2 for playlist 6, shown.
	 */
	private void grinCommand21(Show show) {
		boolean cmdPlaylist;
		cmdPlaylist = (manager.getPlaylistID() == 6);
		manager.selectSubtitleStream(6, 2, true, cmdPlaylist);
		manager.UpdateCurrent_PM_Settings();

	}

	/**
	 * Popup counterpart of command 11: subtitle stream 3 for playlist 6, shown.
	 */
	private void grinCommand22(Show show) {
		boolean cmdPlaylist;
		cmdPlaylist = (manager.getPlaylistID() == 6);
		manager.selectSubtitleStream(6, 3, true, cmdPlaylist);
		manager.UpdateCurrent_PM_Settings();

	}

	/**
	 * Popup counterpart of command 12: subtitle stream 4 for playlist 6, shown.
	 */
	private void grinCommand23(Show show) {
		boolean cmdPlaylist;
		cmdPlaylist = (manager.getPlaylistID() == 6);
		manager.selectSubtitleStream(6, 4, true, cmdPlaylist);
		manager.UpdateCurrent_PM_Settings();

	}

	/**
	 * Popup counterpart of command 13: stream 0 with the third argument false.
	 */
	private void grinCommand24(Show show) {
		boolean cmdPlaylist;
		cmdPlaylist = (manager.getPlaylistID() == 6);
		manager.selectSubtitleStream(6, 0, false, cmdPlaylist);
		manager.UpdateCurrent_PM_Settings();

	}

	/**
	 * Commands 25 to 29 each turn saving of state on and then play one video, numbered 3, 4, 5, 6
	 * and 7 in that order. Saving is enabled before playback starts in each of them.
	 */
	private void grinCommand25(Show show) {
		manager.allowSaveState(true);
		manager.playVideo(3);

	}

	/**
	 * Plays video 4 after enabling state saving.
	 */
	private void grinCommand26(Show show) {
		manager.allowSaveState(true);
		manager.playVideo(4);

	}

	/**
	 * Plays video 5 after enabling state saving.
	 */
	private void grinCommand27(Show show) {
		manager.allowSaveState(true);
		manager.playVideo(5);

	}

	/**
	 * Plays video 6 after enabling state saving.
	 */
	private void grinCommand28(Show show) {
		manager.allowSaveState(true);
		manager.playVideo(6);

	}

	/**
	 * Plays video 7 after enabling state saving.
	 */
	private void grinCommand29(Show show) {
		manager.allowSaveState(true);
		manager.playVideo(7);

	}

	/**
	 * Starts closing the PM_Menu popup. scaleON is read as a public field; when it is true the
	 * view is scaled back first, so the close animation starts from the unscaled state.
	 */
	private void grinCommand30(Show show) {
    if (manager.scaleON) {
      manager.scaleBack();
    }
    manager.activateSegment("S:PM_Menu.ClosePopup.animate");

	}

	/**
	 * Same as command 30 for the PM_Chapters popup: scale back if scaled, then run its close
	 * animation.
	 */
	private void grinCommand31(Show show) {
    if (manager.scaleON) {
      manager.scaleBack();
    }
    manager.activateSegment("S:PM_Chapters.ClosePopup.animate");

	}

	/**
	 * Same as command 30 for the PM_Settings popup.
	 */
	private void grinCommand32(Show show) {
    if (manager.scaleON) {
      manager.scaleBack();
    }
    manager.activateSegment("S:PM_Settings.ClosePopup.animate");

	}

	/**
	 * Commands 33, 34, 38 to 41 and 74 to 76 all make the same single Close_Popup call, so they
	 * can be swapped without changing behaviour.
	 */
	private void grinCommand33(Show show) {
    manager.Close_Popup();

	}

	/**
	 * Same single Close_Popup call as command 33.
	 */
	private void grinCommand34(Show show) {
    manager.Close_Popup();

	}

	/**
	 * Opens the popup main menu only during playlist 6. The tick count is reset for any playlist,
	 * but for every other playlist no button or segment is activated.
	 */
	private void grinCommand35(Show show) {
		int playList;
        playList = manager.getPlaylistID();
		manager.resetTicks();
		// Example: with playlist 6 current, mainmenu is highlighted in PM_Menu and its animation
		// starts; with playlist 3 the switch matches nothing and only the tick reset has happened.
		switch(playList) {
		 case 6:
			manager.activateButtonEx("H:PM_Menu.Handler","mainmenu",false);
			manager.activateSegment("S:PM_Menu.animate1");

			break;
		}

	}

	/**
	 * Identical to command 35: ticks reset always, popup main menu only for playlist 6.
	 */
	private void grinCommand36(Show show) {
		int playList;
        playList = manager.getPlaylistID();
		manager.resetTicks();
		switch(playList) {
		 case 6:
			manager.activateButtonEx("H:PM_Menu.Handler","mainmenu",false);
			manager.activateSegment("S:PM_Menu.animate1");

			break;
		}

	}

	/**
	 * Refreshes the playback timer and total-time field and starts the seeker animation.
	 * menuCalled is cleared first and tested last, so the seeker's main menu segment is activated
	 * only if it is still false after the calls in between.
	 */
	private void grinCommand37(Show show) {
		manager.menuCalled=false;
		manager.UDF_UpdateTimer();
		// The total-time field is filled from the manager's durationInSeconds field, read directly
		// after UDF_UpdateTimer has run.
		manager.updateTimer("F:PM_TotalTime",manager.durationInSeconds);
		manager.activateSegment("S:PM_seeker.animate3");
		if(!manager.menuCalled){
			manager.activateSegment("S:PM_seeker.show_menu.main");
		}

	}

	/**
	 * Same single Close_Popup call as command 33.
	 */
	private void grinCommand38(Show show) {
    manager.Close_Popup();

	}

	/**
	 * Same single Close_Popup call as command 33.
	 */
	private void grinCommand39(Show show) {
    manager.Close_Popup();

	}

	/**
	 * Same single Close_Popup call as command 33.
	 */
	private void grinCommand40(Show show) {
    manager.Close_Popup();

	}

	/**
	 * Same single Close_Popup call as command 33.
	 */
	private void grinCommand41(Show show) {
    manager.Close_Popup();

	}

	/**
	 * Starts MV_GKIDS from mark 0 after resetting audio and subtitle languages and the stored
	 * resume time of playlist 6. The order matters: the resume time is cleared and saving enabled
	 * before the movie segment starts. As in command 37, the resume-playback menu is shown only if
	 * menuCalled stayed false.
	 */
	private void grinCommand42(Show show) {
		manager.menuCalled=false;
		manager.UDF_InitAudioSubLanguage();
		manager.resetResumeTime(6);
		manager.allowSaveState(true);
		manager.setStartPlayMark(0);
		manager.activateSegment("S:MV_GKIDS.play_movie");
		if(!manager.menuCalled){
			manager.activateSegment("S:MM_resumeplayback.show_menu.main");
		}

	}

	/**
	 * Plays the feature from the saved resume mark rather than from a fixed chapter mark.
	 */
	private void grinCommand43(Show show) {
		manager.allowSaveState(true);
		manager.setStartPlayMarkResume();
		manager.activateSegment("S:MV_Feature.play_movie");

	}

	/**
	 * Play button handler. If playlist 6 can resume, the feature starts from its resume mark;
	 * otherwise MV_MPA starts from mark 0. Either way the MM main menu segment follows unless
	 * menuCalled became true during the calls above.
	 */
	private void grinCommand44(Show show) {
		int pending;
        pending = 1;
        manager.menuCalled=false;
        // Example: with a saved position in playlist 6, canResume is true, pending drops to 0 and
        // the feature resumes; without one, pending stays 1 and the second branch plays MV_MPA.
        if (pending == 1 && manager.canResume(6) ) {
          pending = 0;
    		manager.allowSaveState(true);
    		manager.setStartPlayMarkResume();
    		manager.activateSegment("S:MV_Feature.play_movie");
        }
        if (pending == 1) {
    		manager.allowSaveState(true);
    		manager.setStartPlayMark(0);
    		manager.activateSegment("S:MV_MPA.play_movie");
        }
  	   	if(!manager.menuCalled){
  	   		manager.activateSegment("S:MM_Menu.show_menu.main");
  	   	}
	}

	/**
	 * Commands 45 to 72 all play MV_Feature from a fixed start mark that falls by one per command:
	 * mark = 73 - commandNumber. Command 45 starts at mark 28, command 60 at 73 - 60 = 13, command
	 * 72 at 1.
	 */
	private void grinCommand45(Show show) {
		manager.allowSaveState(true);
		manager.setStartPlayMark(28);
		manager.activateSegment("S:MV_Feature.play_movie");

	}

	/**
	 * Start mark 27, then the feature segment.
	 */
	private void grinCommand46(Show show) {
		manager.allowSaveState(true);
		manager.setStartPlayMark(27);
		manager.activateSegment("S:MV_Feature.play_movie");

	}

	/**
	 * Start mark 26, then the feature segment.
	 */
	private void grinCommand47(Show show) {
		manager.allowSaveState(true);
		manager.setStartPlayMark(26);
		manager.activateSegment("S:MV_Feature.play_movie");

	}

	/**
	 * Start mark 25, then the feature segment.
	 */
	private void grinCommand48(Show show) {
		manager.allowSaveState(true);
		manager.setStartPlayMark(25);
		manager.activateSegment("S:MV_Feature.play_movie");

	}

	/**
	 * Start mark 24, then the feature segment.
	 */
	private void grinCommand49(Show show) {
		manager.allowSaveState(true);
		manager.setStartPlayMark(24);
		manager.activateSegment("S:MV_Feature.play_movie");

	}

	/**
	 * Start mark 23, then the feature segment.
	 */
	private void grinCommand50(Show show) {
		manager.allowSaveState(true);
		manager.setStartPlayMark(23);
		manager.activateSegment("S:MV_Feature.play_movie");

	}

	/**
	 * Start mark 22, then the feature segment.
	 */
	private void grinCommand51(Show show) {
		manager.allowSaveState(true);
		manager.setStartPlayMark(22);
		manager.activateSegment("S:MV_Feature.play_movie");

	}

	/**
	 * Start mark 21, then the feature segment.
	 */
	private void grinCommand52(Show show) {
		manager.allowSaveState(true);
		manager.setStartPlayMark(21);
		manager.activateSegment("S:MV_Feature.play_movie");

	}

	/**
	 * Start mark 20, then the feature segment.
	 */
	private void grinCommand53(Show show) {
		manager.allowSaveState(true);
		manager.setStartPlayMark(20);
		manager.activateSegment("S:MV_Feature.play_movie");

	}

	/**
	 * Start mark 19, then the feature segment.
	 */
	private void grinCommand54(Show show) {
		manager.allowSaveState(true);
		manager.setStartPlayMark(19);
		manager.activateSegment("S:MV_Feature.play_movie");

	}

	/**
	 * Start mark 18, then the feature segment.
	 */
	private void grinCommand55(Show show) {
		manager.allowSaveState(true);
		manager.setStartPlayMark(18);
		manager.activateSegment("S:MV_Feature.play_movie");

	}

	/**
	 * Start mark 17, then the feature segment.
	 */
	private void grinCommand56(Show show) {
		manager.allowSaveState(true);
		manager.setStartPlayMark(17);
		manager.activateSegment("S:MV_Feature.play_movie");

	}

	/**
	 * Start mark 16, then the feature segment.
	 */
	private void grinCommand57(Show show) {
		manager.allowSaveState(true);
		manager.setStartPlayMark(16);
		manager.activateSegment("S:MV_Feature.play_movie");

	}

	/**
	 * Start mark 15, then the feature segment.
	 */
	private void grinCommand58(Show show) {
		manager.allowSaveState(true);
		manager.setStartPlayMark(15);
		manager.activateSegment("S:MV_Feature.play_movie");

	}

	/**
	 * Start mark 14, then the feature segment.
	 */
	private void grinCommand59(Show show) {
		manager.allowSaveState(true);
		manager.setStartPlayMark(14);
		manager.activateSegment("S:MV_Feature.play_movie");

	}

	/**
	 * Start mark 13, then the feature segment.
	 */
	private void grinCommand60(Show show) {
		manager.allowSaveState(true);
		manager.setStartPlayMark(13);
		manager.activateSegment("S:MV_Feature.play_movie");

	}

	/**
	 * Start mark 12, then the feature segment.
	 */
	private void grinCommand61(Show show) {
		manager.allowSaveState(true);
		manager.setStartPlayMark(12);
		manager.activateSegment("S:MV_Feature.play_movie");

	}

	/**
	 * Start mark 11, then the feature segment.
	 */
	private void grinCommand62(Show show) {
		manager.allowSaveState(true);
		manager.setStartPlayMark(11);
		manager.activateSegment("S:MV_Feature.play_movie");

	}

	/**
	 * Start mark 10, then the feature segment.
	 */
	private void grinCommand63(Show show) {
		manager.allowSaveState(true);
		manager.setStartPlayMark(10);
		manager.activateSegment("S:MV_Feature.play_movie");

	}

	/**
	 * Start mark 9, then the feature segment.
	 */
	private void grinCommand64(Show show) {
		manager.allowSaveState(true);
		manager.setStartPlayMark(9);
		manager.activateSegment("S:MV_Feature.play_movie");

	}

	/**
	 * Start mark 8, then the feature segment.
	 */
	private void grinCommand65(Show show) {
		manager.allowSaveState(true);
		manager.setStartPlayMark(8);
		manager.activateSegment("S:MV_Feature.play_movie");

	}

	/**
	 * Start mark 7, then the feature segment.
	 */
	private void grinCommand66(Show show) {
		manager.allowSaveState(true);
		manager.setStartPlayMark(7);
		manager.activateSegment("S:MV_Feature.play_movie");

	}

	/**
	 * Start mark 6, then the feature segment.
	 */
	private void grinCommand67(Show show) {
		manager.allowSaveState(true);
		manager.setStartPlayMark(6);
		manager.activateSegment("S:MV_Feature.play_movie");

	}

	/**
	 * Start mark 5, then the feature segment.
	 */
	private void grinCommand68(Show show) {
		manager.allowSaveState(true);
		manager.setStartPlayMark(5);
		manager.activateSegment("S:MV_Feature.play_movie");

	}

	/**
	 * Start mark 4, then the feature segment.
	 */
	private void grinCommand69(Show show) {
		manager.allowSaveState(true);
		manager.setStartPlayMark(4);
		manager.activateSegment("S:MV_Feature.play_movie");

	}

	/**
	 * Start mark 3, then the feature segment.
	 */
	private void grinCommand70(Show show) {
		manager.allowSaveState(true);
		manager.setStartPlayMark(3);
		manager.activateSegment("S:MV_Feature.play_movie");

	}

	/**
	 * Start mark 2, then the feature segment.
	 */
	private void grinCommand71(Show show) {
		manager.allowSaveState(true);
		manager.setStartPlayMark(2);
		manager.activateSegment("S:MV_Feature.play_movie");

	}

	/**
	 * Last of the run: start mark 1, so these commands cover marks 1 to 28 and none sets mark 0.
	 */
	private void grinCommand72(Show show) {
		manager.allowSaveState(true);
		manager.setStartPlayMark(1);
		manager.activateSegment("S:MV_Feature.play_movie");

	}

	/**
	 * Chapter-menu entry for the first chapter. Both branches start at mark 0; canResume(6) only
	 * decides which movie segment runs, MV_Feature when it is true and MV_MPA when it is false.
	 * The MM_Chapters main segment follows unless menuCalled became true.
	 */
	private void grinCommand73(Show show) {
		int pending;
         pending = 1;
    	 manager.menuCalled=false;
         // The first matching branch clears pending, so exactly one of the two movie segments is
         // activated.
         if (pending == 1 && manager.canResume(6) ) {
           pending = 0;
     		manager.allowSaveState(true);
     		manager.setStartPlayMark(0);
     		manager.activateSegment("S:MV_Feature.play_movie");
         }
         if (pending == 1) {
     		manager.allowSaveState(true);
     		manager.setStartPlayMark(0);
     		manager.activateSegment("S:MV_MPA.play_movie");
         }
   	   	if(!manager.menuCalled){
   	   		manager.activateSegment("S:MM_Chapters.show_menu.main");
   	   	}

	}

	/**
	 * Same single Close_Popup call as command 33.
	 */
	private void grinCommand74(Show show) {
    manager.Close_Popup();

	}

	/**
	 * Same single Close_Popup call as command 33.
	 */
	private void grinCommand75(Show show) {
    manager.Close_Popup();

	}

	/**
	 * Same single Close_Popup call as command 33.
	 */
	private void grinCommand76(Show show) {
    manager.Close_Popup();

	}

	/**
	 * Leaves playback for the main menu: streams and media state are stored first, so they reflect
	 * what was playing, then the view is scaled back if scaled, and MM_Menu.animate1 is set as the
	 * start segment with the argument 2, the same pair command 130 uses.
	 */
	private void grinCommand77(Show show) {
        manager.Store_Streams();
        manager.saveMediaState();
        if (manager.scaleON) {
          manager.scaleBack();
        }
        manager.setStartSegment("S:MM_Menu.animate1",2);

	}

	/**
	 * Commands 78 to 106 jump to a chapter of playlist 6 from the popup: mark = 106 -
	 * commandNumber, so command 78 starts at 28, command 92 at 14 and command 106 at 0. Streams
	 * and media state are stored before the popup closes and the new start begins, so the saved
	 * state is the one from before the jump.
	 */
	private void grinCommand78(Show show) {
        manager.Store_Streams();
        manager.saveMediaState();
    	// Cleared before the calls below so the test at the end reflects only what they did.
    	manager.menuCalled=false;
        manager.Close_Popup();
        manager.allowSaveState(true);
        // Two arguments here, playlist 6 and mark 28, unlike the main-menu chapter commands, which
        // set the mark and then activate a movie segment.
        manager.startVideo(6,28);
   	   	if(!manager.menuCalled){
   	   		manager.activateSegment("S:PM_Chapters.show_menu.main");
   	   	}

	}

	/**
	 * Playlist 6 from mark 27, after storing state and closing the popup.
	 */
	private void grinCommand79(Show show) {
        manager.Store_Streams();
        manager.saveMediaState();
    	manager.menuCalled=false;
        manager.Close_Popup();
        manager.allowSaveState(true);
        manager.startVideo(6,27);
   	   	if(!manager.menuCalled){
   	   		manager.activateSegment("S:PM_Chapters.show_menu.main");
   	   	}

	}

	/**
	 * Playlist 6 from mark 26, after storing state and closing the popup.
	 */
	private void grinCommand80(Show show) {
        manager.Store_Streams();
        manager.saveMediaState();
    	manager.menuCalled=false;
        manager.Close_Popup();
        manager.allowSaveState(true);
        manager.startVideo(6,26);
   	   	if(!manager.menuCalled){
   	   		manager.activateSegment("S:PM_Chapters.show_menu.main");
   	   	}

	}

	/**
	 * Playlist 6 from mark 25, after storing state and closing the popup.
	 */
	private void grinCommand81(Show show) {
        manager.Store_Streams();
        manager.saveMediaState();
    	manager.menuCalled=false;
        manager.Close_Popup();
        manager.allowSaveState(true);
        manager.startVideo(6,25);
   	   	if(!manager.menuCalled){
   	   		manager.activateSegment("S:PM_Chapters.show_menu.main");
   	   	}

	}

	/**
	 * Playlist 6 from mark 24, after storing state and closing the popup.
	 */
	private void grinCommand82(Show show) {
        manager.Store_Streams();
        manager.saveMediaState();
    	manager.menuCalled=false;
        manager.Close_Popup();
        manager.allowSaveState(true);
        manager.startVideo(6,24);
   	   	if(!manager.menuCalled){
   	   		manager.activateSegment("S:PM_Chapters.show_menu.main");
   	   	}

	}

	/**
	 * Playlist 6 from mark 23, after storing state and closing the popup.
	 */
	private void grinCommand83(Show show) {
        manager.Store_Streams();
        manager.saveMediaState();
    	manager.menuCalled=false;
        manager.Close_Popup();
        manager.allowSaveState(true);
        manager.startVideo(6,23);
   	   	if(!manager.menuCalled){
   	   		manager.activateSegment("S:PM_Chapters.show_menu.main");
   	   	}

	}

	/**
	 * Playlist 6 from mark 22, after storing state and closing the popup.
	 */
	private void grinCommand84(Show show) {
        manager.Store_Streams();
        manager.saveMediaState();
    	manager.menuCalled=false;
        manager.Close_Popup();
        manager.allowSaveState(true);
        manager.startVideo(6,22);
   	   	if(!manager.menuCalled){
   	   		manager.activateSegment("S:PM_Chapters.show_menu.main");
   	   	}

	}

	/**
	 * Playlist 6 from mark 21, after storing state and closing the popup.
	 */
	private void grinCommand85(Show show) {
        manager.Store_Streams();
        manager.saveMediaState();
    	manager.menuCalled=false;
        manager.Close_Popup();
        manager.allowSaveState(true);
        manager.startVideo(6,21);
   	   	if(!manager.menuCalled){
   	   		manager.activateSegment("S:PM_Chapters.show_menu.main");
   	   	}

	}

	/**
	 * Playlist 6 from mark 20, after storing state and closing the popup.
	 */
	private void grinCommand86(Show show) {
        manager.Store_Streams();
        manager.saveMediaState();
    	manager.menuCalled=false;
        manager.Close_Popup();
        manager.allowSaveState(true);
        manager.startVideo(6,20);
   	   	if(!manager.menuCalled){
   	   		manager.activateSegment("S:PM_Chapters.show_menu.main");
   	   	}

	}

	/**
	 * Playlist 6 from mark 19, after storing state and closing the popup.
	 */
	private void grinCommand87(Show show) {
        manager.Store_Streams();
        manager.saveMediaState();
    	manager.menuCalled=false;
        manager.Close_Popup();
        manager.allowSaveState(true);
        manager.startVideo(6,19);
   	   	if(!manager.menuCalled){
   	   		manager.activateSegment("S:PM_Chapters.show_menu.main");
   	   	}

	}

	/**
	 * Playlist 6 from mark 18, after storing state and closing the popup.
	 */
	private void grinCommand88(Show show) {
        manager.Store_Streams();
        manager.saveMediaState();
    	manager.menuCalled=false;
        manager.Close_Popup();
        manager.allowSaveState(true);
        manager.startVideo(6,18);
   	   	if(!manager.menuCalled){
   	   		manager.activateSegment("S:PM_Chapters.show_menu.main");
   	   	}

	}

	/**
	 * Playlist 6 from mark 17, after storing state and closing the popup.
	 */
	private void grinCommand89(Show show) {
        manager.Store_Streams();
        manager.saveMediaState();
    	manager.menuCalled=false;
        manager.Close_Popup();
        manager.allowSaveState(true);
        manager.startVideo(6,17);
   	   	if(!manager.menuCalled){
   	   		manager.activateSegment("S:PM_Chapters.show_menu.main");
   	   	}

	}

	/**
	 * Playlist 6 from mark 16, after storing state and closing the popup.
	 */
	private void grinCommand90(Show show) {
        manager.Store_Streams();
        manager.saveMediaState();
    	manager.menuCalled=false;
        manager.Close_Popup();
        manager.allowSaveState(true);
        manager.startVideo(6,16);
   	   	if(!manager.menuCalled){
   	   		manager.activateSegment("S:PM_Chapters.show_menu.main");
   	   	}

	}

	/**
	 * Playlist 6 from mark 15, after storing state and closing the popup.
	 */
	private void grinCommand91(Show show) {
        manager.Store_Streams();
        manager.saveMediaState();
    	manager.menuCalled=false;
        manager.Close_Popup();
        manager.allowSaveState(true);
        manager.startVideo(6,15);
   	   	if(!manager.menuCalled){
   	   		manager.activateSegment("S:PM_Chapters.show_menu.main");
   	   	}

	}

	/**
	 * Playlist 6 from mark 14, after storing state and closing the popup.
	 */
	private void grinCommand92(Show show) {
        manager.Store_Streams();
        manager.saveMediaState();
    	manager.menuCalled=false;
        manager.Close_Popup();
        manager.allowSaveState(true);
        manager.startVideo(6,14);
   	   	if(!manager.menuCalled){
   	   		manager.activateSegment("S:PM_Chapters.show_menu.main");
   	   	}

	}

	/**
	 * Playlist 6 from mark 13, after storing state and closing the popup.
	 */
	private void grinCommand93(Show show) {
        manager.Store_Streams();
        manager.saveMediaState();
    	manager.menuCalled=false;
        manager.Close_Popup();
        manager.allowSaveState(true);
        manager.startVideo(6,13);
   	   	if(!manager.menuCalled){
   	   		manager.activateSegment("S:PM_Chapters.show_menu.main");
   	   	}

	}

	/**
	 * Playlist 6 from mark 12, after storing state and closing the popup.
	 */
	private void grinCommand94(Show show) {
        manager.Store_Streams();
        manager.saveMediaState();
    	manager.menuCalled=false;
        manager.Close_Popup();
        manager.allowSaveState(true);
        manager.startVideo(6,12);
   	   	if(!manager.menuCalled){
   	   		manager.activateSegment("S:PM_Chapters.show_menu.main");
   	   	}

	}

	/**
	 * Playlist 6 from mark 11, after storing state and closing the popup.
	 */
	private void grinCommand95(Show show) {
        manager.Store_Streams();
        manager.saveMediaState();
    	manager.menuCalled=false;
        manager.Close_Popup();
        manager.allowSaveState(true);
        manager.startVideo(6,11);
   	   	if(!manager.menuCalled){
   	   		manager.activateSegment("S:PM_Chapters.show_menu.main");
   	   	}

	}

	/**
	 * Playlist 6 from mark 10, after storing state and closing the popup.
	 */
	private void grinCommand96(Show show) {
        manager.Store_Streams();
        manager.saveMediaState();
    	manager.menuCalled=false;
        manager.Close_Popup();
        manager.allowSaveState(true);
        manager.startVideo(6,10);
   	   	if(!manager.menuCalled){
   	   		manager.activateSegment("S:PM_Chapters.show_menu.main");
   	   	}

	}

	/**
	 * Playlist 6 from mark 9, after storing state and closing the popup.
	 */
	private void grinCommand97(Show show) {
        manager.Store_Streams();
        manager.saveMediaState();
    	manager.menuCalled=false;
        manager.Close_Popup();
        manager.allowSaveState(true);
        manager.startVideo(6,9);
   	   	if(!manager.menuCalled){
   	   		manager.activateSegment("S:PM_Chapters.show_menu.main");
   	   	}

	}

	/**
	 * Playlist 6 from mark 8, after storing state and closing the popup.
	 */
	private void grinCommand98(Show show) {
        manager.Store_Streams();
        manager.saveMediaState();
    	manager.menuCalled=false;
        manager.Close_Popup();
        manager.allowSaveState(true);
        manager.startVideo(6,8);
   	   	if(!manager.menuCalled){
   	   		manager.activateSegment("S:PM_Chapters.show_menu.main");
   	   	}

	}

	/**
	 * Playlist 6 from mark 7, after storing state and closing the popup.
	 */
	private void grinCommand99(Show show) {
        manager.Store_Streams();
        manager.saveMediaState();
    	manager.menuCalled=false;
        manager.Close_Popup();
        manager.allowSaveState(true);
        manager.startVideo(6,7);
   	   	if(!manager.menuCalled){
   	   		manager.activateSegment("S:PM_Chapters.show_menu.main");
   	   	}

	}

	/**
	 * Playlist 6 from mark 6, after storing state and closing the popup.
	 */
	private void grinCommand100(Show show) {
        manager.Store_Streams();
        manager.saveMediaState();
    	manager.menuCalled=false;
        manager.Close_Popup();
        manager.allowSaveState(true);
        manager.startVideo(6,6);
   	   	if(!manager.menuCalled){
   	   		manager.activateSegment("S:PM_Chapters.show_menu.main");
   	   	}

	}

	/**
	 * Playlist 6 from mark 5, after storing state and closing the popup.
	 */
	private void grinCommand101(Show show) {
        manager.Store_Streams();
        manager.saveMediaState();
    	manager.menuCalled=false;
        manager.Close_Popup();
        manager.allowSaveState(true);
        manager.startVideo(6,5);
   	   	if(!manager.menuCalled){
   	   		manager.activateSegment("S:PM_Chapters.show_menu.main");
   	   	}

	}

	/**
	 * Playlist 6 from mark 4, after storing state and closing the popup.
	 */
	private void grinCommand102(Show show) {
        manager.Store_Streams();
        manager.saveMediaState();
    	manager.menuCalled=false;
        manager.Close_Popup();
        manager.allowSaveState(true);
        manager.startVideo(6,4);
   	   	if(!manager.menuCalled){
   	   		manager.activateSegment("S:PM_Chapters.show_menu.main");
   	   	}

	}

	/**
	 * Playlist 6 from mark 3, after storing state and closing the popup.
	 */
	private void grinCommand103(Show show) {
        manager.Store_Streams();
        manager.saveMediaState();
    	manager.menuCalled=false;
        manager.Close_Popup();
        manager.allowSaveState(true);
        manager.startVideo(6,3);
   	   	if(!manager.menuCalled){
   	   		manager.activateSegment("S:PM_Chapters.show_menu.main");
   	   	}

	}

	/**
	 * Playlist 6 from mark 2, after storing state and closing the popup.
	 */
	private void grinCommand104(Show show) {
        manager.Store_Streams();
        manager.saveMediaState();
    	manager.menuCalled=false;
        manager.Close_Popup();
        manager.allowSaveState(true);
        manager.startVideo(6,2);
   	   	if(!manager.menuCalled){
   	   		manager.activateSegment("S:PM_Chapters.show_menu.main");
   	   	}

	}

	/**
	 * Playlist 6 from mark 1, after storing state and closing the popup.
	 */
	private void grinCommand105(Show show) {
        manager.Store_Streams();
        manager.saveMediaState();
    	manager.menuCalled=false;
        manager.Close_Popup();
        manager.allowSaveState(true);
        manager.startVideo(6,1);
   	   	if(!manager.menuCalled){
   	   		manager.activateSegment("S:PM_Chapters.show_menu.main");
   	   	}

	}

	/**
	 * Last of the run: playlist 6 from mark 0, which the main-menu chapter commands 45 to 72 never
	 * use.
	 */
	private void grinCommand106(Show show) {
        manager.Store_Streams();
        manager.saveMediaState();
    	manager.menuCalled=false;
        manager.Close_Popup();
        manager.allowSaveState(true);
        manager.startVideo(6,0);
   	   	if(!manager.menuCalled){
   	   		manager.activateSegment("S:PM_Chapters.show_menu.main");
   	   	}

	}

	/**
	 * Commands 107 to 110, 114, 116 and 118 only turn state saving on and change nothing else.
	 */
	private void grinCommand107(Show show) {
		manager.allowSaveState(true);

	}

	/**
	 * Only enables state saving, as command 107 does.
	 */
	private void grinCommand108(Show show) {
		manager.allowSaveState(true);

	}

	/**
	 * Only enables state saving, as command 107 does.
	 */
	private void grinCommand109(Show show) {
		manager.allowSaveState(true);

	}

	/**
	 * Only enables state saving, as command 107 does.
	 */
	private void grinCommand110(Show show) {
		manager.allowSaveState(true);

	}

	/**
	 * Refreshes the main-menu settings view from the manager without changing any stream.
	 */
	private void grinCommand111(Show show) {
		manager.UpdateCurrent_MM_Settings();

	}

	/**
	 * Clears the tick count before enabling state saving; the only command besides 35 and 36 that
	 * resets ticks.
	 */
	private void grinCommand112(Show show) {
	    manager.resetTicks();
		manager.allowSaveState(true);

	}

	/**
	 * Commands 113, 115 and 117 only store the current streams.
	 */
	private void grinCommand113(Show show) {
		manager.Store_Streams();

	}

	/**
	 * Only enables state saving, as command 107 does.
	 */
	private void grinCommand114(Show show) {
		manager.allowSaveState(true);

	}

	/**
	 * Only stores the current streams, as command 113 does.
	 */
	private void grinCommand115(Show show) {
		manager.Store_Streams();

	}

	/**
	 * Only enables state saving, as command 107 does.
	 */
	private void grinCommand116(Show show) {
		manager.allowSaveState(true);

	}

	/**
	 * Only stores the current streams, as command 113 does.
	 */
	private void grinCommand117(Show show) {
		manager.Store_Streams();

	}

	/**
	 * Only enables state saving, as command 107 does.
	 */
	private void grinCommand118(Show show) {
		manager.allowSaveState(true);

	}

	/**
	 * Stores the streams first, then refreshes the popup settings view, so the view is updated
	 * after the store.
	 */
	private void grinCommand119(Show show) {
		manager.Store_Streams();
		manager.UpdateCurrent_PM_Settings();

	}

	/**
	 * Starts video 1 at position 0.
	 */
	private void grinCommand120(Show show) {
		manager.startVideoAt(1, 0);

	}

	/**
	 * Commands 121, 122 and 123 each start video 2 at position 0, so any of the three has the same
	 * effect.
	 */
	private void grinCommand121(Show show) {
		manager.startVideoAt(2, 0);

	}

	/**
	 * Same call as command 121.
	 */
	private void grinCommand122(Show show) {
		manager.startVideoAt(2, 0);

	}

	/**
	 * Same call as command 121.
	 */
	private void grinCommand123(Show show) {
		manager.startVideoAt(2, 0);

	}

	/**
	 * Runs the manager's start segment; commands 77, 130 and 131 choose one through
	 * setStartSegment.
	 */
	private void grinCommand124(Show show) {
        manager.activateStartSegment();

	}

	/**
	 * Hands control to the manager's cached media-end handling with no other work.
	 */
	private void grinCommand125(Show show) {
		manager.execute_onMediaEndCached();

	}

	/**
	 * Creates the static manager with the top-menu check on, so it must run before any command that uses
	 * manager. The next segment depends on whether the top menu key was pressed.
	 */
	private void grinCommand126(Show show) {
		initializeManagement(true);

		// Asked only after initializeManagement, because the manager that answers it is created
		// there.
		if(manager.isTopMenuPressed()){
			manager.activateSegment("S:InitializeTopMenu");
		}
		else{
			manager.activateSegment("S:InitializeBegin");
		}


	}

	/**
	 * Finishes menu setup without reading storage; command 129 does the same setup and then loads
	 * stored data.
	 */
	private void grinCommand127(Show show) {
		initializeMenu();

	}

	/**
	 * Sets starting audio and subtitle choices, unless the top menu key was pressed, and then
	 * always loads stored data, the sound effects and the stored streams.
	 */
	private void grinCommand128(Show show) {
		if (!manager.isTopMenuPressed()){
			// Defaults per playlist: 3, 4, 5 and 7 get audio 1, playlist 6 gets audio 2, and each
			// gets subtitle 0 with both flags false. They are set before storage is loaded, so
			// restoreStreams below runs after them.
			manager.selectAudioSubtitleStream(3,1,0,false,false);
			manager.selectAudioSubtitleStream(4,1,0,false,false);
			manager.selectAudioSubtitleStream(6,2,0,false,false);
			manager.selectAudioSubtitleStream(5,1,0,false,false);
			manager.selectAudioSubtitleStream(7,1,0,false,false);
		}

		// the playlist check is always true, so the stored state is loaded either way
		if (!manager.isTopMenuPressed() ||  2 == 2) {
			// Storage is loaded before initSFX and restoreStreams, which come after it here and in
			// command 129.
			manager.loadDataFromStorage();
			manager.initSFX();
			manager.restoreStreams();
		}

	}

	/**
	 * Finishes menu setup, then loads storage only if the manager's propsReaded flag is still
	 * false, so a run after storage was read skips the reload. Sound effects and streams are set
	 * up on every run.
	 */
	private void grinCommand129(Show show) {
		initializeMenu();
		if (!manager.propsReaded){
			manager.loadDataFromStorage();
		}
		// Runs whether or not storage was just loaded.
		manager.initSFX();
		manager.restoreStreams();

	}

	/**
	 * Starts the main menu on its first-run segment with play highlighted, after setting
	 * MM_Menu.animate1 as the start segment with the argument 2; the same three calls appear in
	 * the top-menu branch of command 131.
	 */
	private void grinCommand130(Show show) {
		manager.activateButtonEx("H:MM_Menu.Handler","play",false);
		manager.setStartSegment("S:MM_Menu.animate1",2);
		manager.activateSegment("S:MM_Menu.show_menu.first_run");

	}

	/**
	 * Entry point after initialization. From the top menu key, the main menu opens as in command
	 * 130. Otherwise the audio and subtitle languages are initialized only when storage holds no
	 * data. Then, if playlist 6 can resume, the resume prompt opens with "yes" highlighted; if
	 * not, MV_GKIDS plays from mark 0. pending acts as a one-shot flag, so only one of the two
	 * branches runs.
	 */
	private void grinCommand131(Show show) {
		int pending;
        pending = 1;
        // The top menu key skips both the language setup and the resume check below.
        if(manager.isTopMenuPressed()){
       	    manager.activateButtonEx("H:MM_Menu.Handler","play",false);
            manager.setStartSegment("S:MM_Menu.animate1",2);
       		manager.activateSegment("S:MM_Menu.show_menu.first_run");
       	}
       	else{
       		  
       	    // Example: with nothing in storage, languages are initialized before the resume check;
       	    // with saved data this call is skipped.
       	    if(!manager.hasDataInStorage()){
       	    	manager.UDF_InitAudioSubLanguage();
       	    }

       	    // Resume prompt path: yes is highlighted and MM_resumeplayback.animate1 is stored as
       	    // the start segment with the argument 1 before the first-run segment is shown.
       	    if (pending == 1 && manager.canResume(6) ) {
       	      pending = 0;
               manager.activateButtonEx("H:MM_resumeplayback.Handler","yes",false);
               manager.setStartSegment("S:MM_resumeplayback.animate1",1);
           	   manager.activateSegment("S:MM_resumeplayback.show_menu.first_run");
       	    }
       	    // Reached only when playlist 6 cannot resume; the movie then starts from mark 0 with
       	    // saving enabled.
       	    if (pending == 1) {
       	      pending = 0;
      		  manager.allowSaveState(true);
      		  manager.setStartPlayMark(0);
      		  manager.activateSegment("S:MV_GKIDS.play_movie");
       	    }
       	}
	}

	/**
	 * Creates the command extension for the given extension id.
	 */
	public Node getInstanceOf(Show show, int extensionNumber) {
		switch (extensionNumber) {
		// The only recognized id is 21; every call returns a new instance, yet all of them share
		// the static manager, director and listener.
		case 21:
			return new XletShowCommands(show);
		// Any other id fails at once with an IllegalArgumentException whose message carries the
		// id.
		default:
			throw new IllegalArgumentException(
					"Error instantiating extension, id=" + extensionNumber);
		}
	}

	/**
	 * Public forward of the main-menu settings refresh to the shared manager; before command 126
	 * runs, manager is null and this throws NullPointerException.
	 */
	public void UpdateCurrent_MM_Settings() {
		manager.UpdateCurrent_MM_Settings();
	}
	/**
	 * Public forward of the popup settings refresh to the shared manager, with the same need for
	 * command 126 to have run.
	 */
	public void UpdateCurrent_PM_Settings() {
		manager.UpdateCurrent_PM_Settings();
	}
	/**
	 * Public forward of Store_Streams to the shared manager, the same call commands 113, 115 and
	 * 117 make.
	 */
	public void Store_Streams() {
		manager.Store_Streams();
	}
	/**
	 * Public forward of Close_Popup to the shared manager, the same call several popup commands
	 * make.
	 */
	public void Close_Popup()
	{
		manager.Close_Popup();
	}
}
