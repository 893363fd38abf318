/*
 * Plays disc 002 through a ConsoleSession rooted in a JUnit temporary folder, typing commands,
 * media events and register writes as a console user would and asserting on the text each call
 * prints. Each test gets a fresh session from start(), and most first call init or initWithLoop to
 * reach the main menu before driving buttons, playback and popups. The persistence tests quit and
 * then open a second session on the same folder, so what the first session stored is what the
 * second start reads. The helpers build expected text, drain events, advance ticks and read
 * registers through RegisterAccess.
 */
package com.quaberix.bdjmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Properties;

import org.bluray.system.RegisterAccess;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Disc 002's jobs as a user types them in the player console.
 */
public class Disc002Test {
    
    /**
     * The folder is new for each test and removed after it, so stored state only carries between
     * sessions created within one test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    
    /**
     * Reassigned by the restart tests; every helper reads this field, so after a restart they act
     * on the new session.
     */
    private ConsoleSession session;
    
    @Before
    public void start() throws Exception {
        // Rooting the session at the folder puts its stored properties under it, where
        // session.stored later reads them.
        session = new ConsoleSession(folder.getRoot());
    }
    
    /**
     * Types the four entry commands in order and returns all they printed; with no saved state
     * this reaches the main menu's first run, and with one it reaches the resume menu.
     */
    private String init() {
        return session.type("command 364", "command 365", "command 366", "command 369");
    }
    
    /** the menu loop started and its start segment run, as the main menu's first run does */
    private String initWithLoop() {
        return init() + session.type("command 351", "command 0", "command 362");
    }
    
    /**
     * Both readers query RegisterAccess at call time, so they show the state left by the last
     * typed command.
     */
    private static int psr(int n) {
        return RegisterAccess.getInstance().getPSR(n);
    }
    
    private static int gpr(int n) {
        return RegisterAccess.getInstance().getGPR(n);
    }
    
    /**
     * Returns the name with its prefix, for example "S:Movie".
     */
    private String segment() {
        return session.xlet().show.getCurrentSegment().getName();
    }
    
    /**
     * Each line must be followed by a newline, so "gpr 1 = 2" cannot match "gpr 1 = 20"; order and
     * extra output are not checked.
     */
    private static void assertShows(String printed, String... lines) {
        for (String line : lines) {
            assertTrue("expected \"" + line + "\" in:\n" + printed, printed.contains(line + "\n"));
        }
    }
    
    /**
     * Builds the five item labels a list menu prints; for example list("MM_Chapters", 17) gives
     * bases 17 through 21, and the trailing newline is cut so callers add their own.
     */
    private static String list(String menu, int first) {
        String shown = "";
        for (int row = 1; row <= 5; row++) {
            shown += "text F:" + menu + ".Item_" + row + ".base = " + (first + row - 1) + "\n";
        }
        return shown.substring(0, shown.length() - 1);
    }
    
    /** handles the queued media events without counting ticks */
    private String events() {
        // Five command 1 entries are typed and their output joined; the tests run this after "end"
        // so end-of-playback handling is done before command 363 is checked.
        return session.type("command 1", "command 1", "command 1", "command 1", "command 1");
    }
    
    /**
     * Each tick is its own command 0 call, so ticks(11) followed by ticks(1) pins an action to
     * exactly the twelfth tick.
     */
    private String ticks(int n) {
        String printed = "";
        for (int i = 0; i < n; i++) {
            printed += session.type("command 0");
        }
        return printed;
    }
    
    @Test
    public void entryShowsTheMainMenuLoopsItsPlaylistAndRunsTheStartSegment() {
        assertShows(init(), "segment S:InitializeBegin", "handler H:MM_Main.Handler = movie",
                "segment S:MM_Main.show_menu.first_run");
        assertShows(session.type("command 351"), "play playlist 2 mark 0");
        // Exact equality proves command 1 prints nothing but the start segment runner here.
        assertEquals("segment S:_StartSegmentRunner_\n", session.type("command 1"));
        assertEquals("segment S:MM_Main.animate1\n", session.type("command 362"));
        // The end of playlist 2 replays it from mark 0, which is how the main menu loops its
        // background.
        assertShows(session.type("end"), "play playlist 2 mark 0");
        assertEquals(2, psr(6));
        assertEquals("", session.type("command 0", "command 363"));
    }
    
    @Test
    public void stateIsSavedOnQuitAndTheNextStartOffersTheResumeMenu() throws Exception {
        initWithLoop();
        // Plays the feature, sets its length to 5400 and its time to 600, reaches mark 4 and
        // quits, which writes the properties read below.
        session.type("command 9", "command 275", "command 0", "length 5400", "time 600", "mark 4",
                "command 0", "quit");
        Properties saved = session.stored("7fff2222/4000/BDS.properties");
        assertEquals("3", saved.getProperty("playlist"));
        // Mark 4 is stored as chapter 5.
        assertEquals("5", saved.getProperty("chapter_3"));
        // The 600 typed as time is stored multiplied by 10^9.
        assertEquals("600000000000", saved.getProperty("resume_3"));
        assertEquals("S:MV_Movie.play_movie", saved.getProperty("segment"));
        
        session = new ConsoleSession(folder.getRoot());
        assertShows(init(), "segment S:MM_Resume.show_menu.first_run");
        assertShows(session.type("command 350", "command 0", "command 362"), "play playlist 1 mark 0",
                "segment S:MM_Resume.show_menu");
        // Resuming plays playlist 3 at time 599, one below the saved 600.
        assertShows(session.type("command 3", "command 275"), "play playlist 3 mark 0 time 599");
    }
    
    @Test
    public void topMenuStartRestoresTheSavedStreams() throws Exception {
        initWithLoop();
        // The chosen audio stream is kept in gpr 1 and carried into the next session.
        assertShows(session.type("command 122"), "gpr 1 = 2", "segment S:MM_Audio_2.show_menu");
        session.type("command 135", "quit");
        
        session = new ConsoleSession(folder.getRoot());
        // Setting gpr 4005 before entry and typing 367 sends the start through the top menu
        // initialization.
        assertShows(session.type("gpr 4005 5", "command 364", "command 367", "command 368"),
                "segment S:InitializeTopMenu", "segment S:MM_Main.show_menu.first_run");
        assertShows(session.type("command 275"), "play playlist 3 mark 0", "audio stream 2");
        assertEquals(2, psr(1));
        // The same value the SDH test reads after subtitles are turned on.
        assertEquals(0x80000001, psr(2));
    }
    
    @Test
    public void mainMenuButtonsAndTitlesPlayTheirPlaylists() {
        initWithLoop();
        assertShows(session.type("command 306"), "handler H:MM_Main.Handler = chapters", "segment S:MM_Main.show_menu");
        assertShows(session.type("command 13"), "handler H:MM_Setup.Handler = audio", "segment S:MM_Setup.animate1");
        assertShows(session.type("command 9", "command 275"), "segment S:MV_Movie.play_movie", "play playlist 3 mark 0");
        // Titles map to playlists as command minus 272, so 276 plays playlist 4 and 279 plays
        // playlist 7.
        for (int title = 276; title <= 279; title++) {
            session.type("command " + title);
            assertEquals(title - 272, psr(6));
        }
        session.type("command 146");
        assertEquals("S:Movie", segment());
        assertEquals(3, psr(6));
    }
    
    @Test
    public void chapterListScrollsWrapsAndPlaysTheChosenItem() {
        initWithLoop();
        assertShows(session.type("command 10"), "segment S:MM_Chapters.animate5");
        // Opening the list shows items 1 to 5 with focus on item 1.
        assertEquals(list("MM_Chapters", 1) + "\ngpr 10 = 1\nhandler H:MM_Chapters.Handler = 1\n"
                + "segment S:MM_Chapters.animate1\n", session.type("command 307"));
        // Moving back from item 1 wraps to item 21, the list now showing 17 to 21.
        assertEquals(list("MM_Chapters", 17) + "\nhandler H:MM_Chapters.Handler = 21\n", session.type("command 14"));
        // Item 20 is already inside 17 to 21, so the window stays and only the focus moves.
        assertEquals(list("MM_Chapters", 17) + "\nhandler H:MM_Chapters.Handler = 20\n", session.type("command 74"));
        assertEquals(list("MM_Chapters", 1) + "\nhandler H:MM_Chapters.Handler = 1\n", session.type("command 76"));
        session.type("command 16", "command 19", "command 22", "command 25");
        // Four moves put focus on item 5, the fifth scrolls past row 5, so the window starts at 2
        // and focus lands on 6.
        assertEquals(list("MM_Chapters", 2) + "\nhandler H:MM_Chapters.Handler = 6\n", session.type("command 28"));
        session.type("command 90", "command 275");
        assertEquals(3, psr(6));
        // The feature runs as playlist 3 with chapter register 14.
        assertEquals(14, psr(5));
        assertShows(session.type("command 304", "command 138", "command 310"), list("PM_Chapters", 14)
                + "\nhandler H:PM_Chapters.Handler = 14");
        assertShows(session.type("command 220"), "segment S:Movie", "jump to mark 5");
        assertShows(session.type("command 293", "command 138", "command 235"), "play playlist 7 mark 0");
        assertEquals(5, gpr(4));
    }
    
    @Test
    public void returnRoutersGoBackToTheMenuThatLaunchedThePlayback() {
        initWithLoop();
        session.type("command 97", "command 279");
        // Returning from title 279 restores the chapter list on item 21 and clears gpr 4.
        assertShows(session.type("command 368"), list("MM_Chapters", 17), "gpr 4 = 0",
                "handler H:MM_Chapters.Handler = 21", "segment S:MM_Chapters.show_menu.first_run");
        session.type("command 84", "command 275", "mark 7", "command 293");
        assertShows(session.type("command 151"), list("MM_Chapters", 8),
                "handler H:MM_Chapters.Handler = 8", "segment S:MM_Chapters.show_menu.first_run");
        session.type("command 84", "command 275", "end");
        // Handling the end events alone must not show the menu; only command 363 does.
        assertFalse(events().contains("first_run"));
        assertShows(session.type("command 363"), "handler H:MM_Chapters.Handler = 8",
                "segment S:MM_Chapters.show_menu.first_run");
        session.type("command 9", "command 275", "end");
        assertShows(events() + session.type("command 363"), "handler H:MM_Main.Handler = movie",
                "segment S:MM_Main.show_menu.first_run");
        // The main menu's loop playlist starts again after returning.
        assertShows(session.type("command 351", "command 1", "command 362"), "segment S:MM_Main.animate1");
    }
    
    @Test
    public void extrasReturnToTheirMenusAtTheirEnd() {
        initWithLoop();
        // Extras playback sets gpr 4 to 11 here and to 13 below, and the return reads it to pick
        // the menu.
        assertShows(session.type("command 12", "command 103", "command 111"), "gpr 4 = 11", "segment S:MV_Ross.play_movie");
        session.type("command 276", "end");
        assertShows(events() + session.type("command 363"), "gpr 4 = 0", "handler H:MM_Supplement_1.Handler = 1",
                "segment S:MM_Supplement_1.show_menu.first_run");
        session.type("command 9", "command 275", "command 293", "command 142");
        assertShows(session.type("command 247"), "gpr 4 = 13", "segment S:Movie", "play playlist 6 mark 0");
        session.type("end");
        assertShows(events() + session.type("command 363"), "handler H:MM_Supplements.Handler = 3",
                "segment S:MM_Supplements.show_menu.first_run");
    }
    
    @Test
    public void commentaryAudioAndSdhChoicesApplyToTheFeature() {
        initWithLoop();
        assertShows(session.type("command 11"), "handler H:MM_Commentary.Handler = on");
        assertShows(session.type("command 101"), "handler H:MM_Commentary.Handler = off");
        session.type("command 9", "command 275");
        // The feature starts with psr 1 at 3 after commentary was switched off.
        assertEquals(3, psr(1));
        assertShows(session.type("command 293", "command 140"), "handler H:PM_Commentary.Handler = off");
        assertShows(session.type("command 238"), "audio stream 1", "handler H:PM_Commentary.Handler = on");
        assertShows(session.type("command 144", "command 253"), "segment S:PM_Audio_1.animate1");
        // The audio choice is both applied to the stream and kept in gpr 1.
        assertShows(session.type("command 269"), "audio stream 2", "gpr 1 = 2");
        assertShows(session.type("command 273"), "subtitles on", "handler H:PM_SDH.Handler = off");
        assertEquals(0x80000001, psr(2));
        assertShows(session.type("command 255"), "handler H:PM_SDH.Handler = off", "segment S:PM_SDH.animate1");
    }
    
    @Test
    public void popupOpensOnTheFeatureAndExtrasAndCloses() {
        initWithLoop();
        session.type("command 9", "command 275");
        assertShows(session.type("command 293"), "handler H:PM_Popup.Handler = movie", "segment S:PM_Popup.animate1");
        // Exact equality shows closing prints only the segment change.
        assertEquals("segment S:Movie\n", session.type("command 136"));
        session.type("command 304", "command 150");
        assertEquals("segment S:Movie\n", session.type("command 284"));
        assertShows(session.type("command 304", "command 291"), "segment S:PM_Jump_Chapter.ClosePopup.animate");
        session.type("command 276");
        assertShows(session.type("command 304"), "segment S:PM_Popup.animate1");
        assertEquals("segment S:Movie\n", session.type("command 311"));
        session.type("command 279");
        // On playlist 7 the popup command prints nothing.
        assertEquals("", session.type("command 304"));
    }
    
    @Test
    public void fastScanOnTheFeatureShowsTheTimeline() {
        initWithLoop();
        session.type("command 9", "command 275", "command 0", "command 293", "command 311", "length 5400", "time 754");
        // Forward scan at rate 5 shows no timeline over two ticks.
        assertEquals("rate 5.0\n", session.type("rate 5") + ticks(2));
        // Reverse scan shows the timeline on the next tick: 754 seconds is 00:12:34 and 5400 is
        // 01:30:00.
        assertEquals("rate -20.0\ntext F:PM_Timeline.Elapsed.base = 00:12:34\n"
                + "text F:PM_Timeline.Total.base = 01:30:00\nsegment S:PM_Timeline.show_menu\n",
                session.type("rate -20", "command 0"));
        // Command 349 jumps to the typed time 800 and redraws it as 00:13:20.
        assertEquals("jump to time 800\ntext F:PM_Timeline.Elapsed.base = 00:13:20\n"
                + "text F:PM_Timeline.Total.base = 01:30:00\n", session.type("time 800", "command 349"));
        
        session.type("segment S:PM_Timeline.show_menu.main");
        // From the timeline's main segment, a tick at rate 10 returns to S:Movie after a last
        // refresh.
        assertShows(session.type("rate 10", "command 0"), "text F:PM_Timeline.Elapsed.base = 00:13:20", "segment S:Movie");
    }
    
    @Test
    public void chapterPopupClosesByItselfOnTheTwelfthTick() {
        initWithLoop();
        session.type("command 9", "command 275", "command 0", "command 304", "segment S:PM_Jump_Chapter.show_menu.main");
        // Eleven ticks print nothing, so the close fires on the twelfth.
        assertEquals("", ticks(11));
        assertEquals("segment S:PM_Jump_Chapter.ClosePopup.animate\n", ticks(1));
    }
    
    @Test
    public void enteredTrackIsJumpedToOnTheEighthTick() {
        initWithLoop();
        session.type("command 9", "command 275", "command 0", "command 293", "command 311");
        session.type("command 294", "command 295");
        // The seven ticks before command 274 do not fire it, so the count restarts with that
        // command.
        assertEquals("", ticks(7) + session.type("command 274") + ticks(7));
        // Mark 11 leaves the chapter register at 12, the same offset of one as mark 4 stored as
        // chapter 5.
        assertEquals("segment S:Movie\njump to mark 11\n", ticks(1));
        assertEquals(12, psr(5));
        // Eight more ticks print nothing, so the jump fires once per entry.
        assertEquals("", ticks(8));
    }
}
