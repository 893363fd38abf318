/*
 * Drives disc 007's menu logic through a ConsoleSession that takes console lines and returns the
 * printed text. Each test checks that text together with player registers read from the shared
 * RegisterAccess instance. Every test calls start() first, because it creates the session in a
 * fresh temporary folder and runs the init jobs. The session field is shared by all the helpers.
 * The quit test then reads the properties file that the session saved under that folder.
 */
package com.quaberix.bdjmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Properties;

import org.bluray.system.RegisterAccess;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Disc 007's jobs as a user types them in the player console. Init: 37, 38, 39; 40 then readies
 * the intro. Playlist 1 is the menu loop, 2 the intro, 3 the movie.
 */
public class Disc007Test {

    /**
     * Order matters: start() expects these four jobs to print exactly the two init segment lines
     * and nothing else.
     */
    private static final String[] INIT = { "command 37", "command 38", "command 39", "command 40" };

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Null until start() runs, so type(), segment() and the tests must all come after start().
     */
    private ConsoleSession session;

    private void start() throws Exception {
        session = new ConsoleSession(folder.getRoot());
        assertEquals("segment S:InitializeBegin\nsegment S:MV_INTRO.play_movie\n", type(INIT));
    }

    private String type(String... lines) {
        String shown = session.type(lines);
        // Any output containing "failed" fails the test, even where the caller ignores the
        // returned text. The whole output becomes the failure message.
        assertFalse(shown, shown.contains("failed"));
        return shown;
    }

    private static int psr(int n) {
        // Reads the singleton register store, which the session's player writes. PSR 6 follows the
        // playing playlist in these asserts, and PSR 8 follows the playback time.
        return RegisterAccess.getInstance().getPSR(n);
    }

    private String segment() {
        return session.xlet().show.getCurrentSegment().getName();
    }

    /**
     * Order is not checked, but each expected line must be followed by a newline. So "play
     * playlist 3 mark 0" does not match an output line "play playlist 3 mark 0 time 119".
     */
    private static void assertShows(String shown, String... lines) {
        for (String line : lines) {
            assertTrue(shown, shown.contains(line + "\n"));
        }
    }

    /** The movie playing at the given second. */
    private void playMovieAt(int second) {
        // Jobs 3 and 22 start the movie, and the time line then moves the player to the given
        // second.
        type("command 3", "command 22", "time " + second);
        assertEquals(3, psr(6));
    }

    @Test
    public void introPlaysAndItsEndShowsTheMainMenu() throws Exception {
        start();
        assertShows(type("command 21"), "play playlist 2 mark 0");
        assertEquals(2, psr(6));
        assertEquals(1, psr(5));
        // the end is only kept by the queue; 36 acts on it once
        assertFalse(type("end", "command 1", "command 1").contains("segment"));
        assertEquals("handler H:MM_Main_Menu.Handler = MM_Play\nsegment S:MM_Main_Menu.show_menu.first_run\n",
                type("command 36"));
        // The queued end was used up by the first 36, so a second 36 prints nothing.
        assertEquals("", type("command 36"));
    }

    @Test
    public void movieResumesASecondBeforeItsStoredTime() throws Exception {
        start();
        assertShows(type("command 3", "command 22"), "segment S:MV_MOVIE.play_movie", "play playlist 3 mark 0");
        assertEquals(0, psr(8));
        type("time 120", "command 13");
        // Job 13 stored the time of 120 seconds, and the movie now resumes at 119.
        assertShows(type("command 3", "command 22"), "play playlist 3 mark 0 time 119");
        // PSR 8 counts 45000 per second, so 119 seconds is 5355000.
        assertEquals(119 * 45000, psr(8));
    }

    @Test
    public void menuLoopRepeatsAndTheStartSegmentRuns() throws Exception {
        start();
        // 13 sets the start segment; the loop's start runs it through the runner and 35
        type("command 13");
        assertShows(type("command 33"), "play playlist 1 mark 0");
        assertEquals(1, psr(6));
        // The start segment set by 13 goes through the runner segment first, and job 35 then shows
        // the main menu.
        assertEquals("segment S:_StartSegmentRunner_\n", type("command 1"));
        assertEquals("segment S:MM_Main_Menu.show_menu\n", type("command 35"));
        assertShows(type("end"), "play playlist 1 mark 0");
        assertEquals(1, psr(6));
        assertShows(type("command 34"), "play playlist 1 mark 0");
        // After 34 restarts the loop, two command 1 lines print nothing, so the runner does not
        // show again.
        assertEquals("", type("command 1", "command 1"));
    }

    @Test
    public void setupMenuMarksAndSetsTheMoviesStreams() throws Exception {
        start();
        assertShows(type("command 4"), "handler H:MM_Setup_Menu.Handler = a1",
                "part F:MM_Setup_Menu.3.SndCurrent.assembly = F:MM_Setup_Menu.a1.Current",
                "part F:MM_Setup_Menu.3.SubCurrent.assembly = F:MM_Setup_Menu.s0.Current",
                "segment S:MM_Setup_Menu.show_menu");
        assertShows(type("command 8"), "part F:MM_Setup_Menu.3.SndCurrent.assembly = F:MM_Setup_Menu.a3.Current",
                "handler H:MM_Setup_Menu.Handler = s0");
        assertShows(type("command 6"), "part F:MM_Setup_Menu.3.SndCurrent.assembly = F:MM_Setup_Menu.a1.Current");
        assertShows(type("command 7"), "part F:MM_Setup_Menu.3.SndCurrent.assembly = F:MM_Setup_Menu.a2.Current");
        assertShows(type("command 9"), "part F:MM_Setup_Menu.3.SubCurrent.assembly = F:MM_Setup_Menu.s1.Current",
                "handler H:MM_Main_Menu.Handler = MM_Play", "segment S:MM_Main_Menu.show_menu");
        assertShows(type("command 4", "command 7"), "handler H:MM_Setup_Menu.Handler = a2",
                "handler H:MM_Setup_Menu.Handler = s1");
        assertShows(type("command 5"), "handler H:MM_Main_Menu.Handler = MM_Setup", "segment S:MM_Main_Menu.show_menu");
        type("command 3", "command 22");
        assertEquals(2, psr(1));
        // Bit 31 is set and stream 1 is in the low bits. After 10 and 28, only bit 31 is checked,
        // by masking with 0x80000000.
        assertEquals(0x80000001, psr(2));
        assertShows(type("command 10", "command 28"), "subtitles off",
                "part F:MM_Setup_Menu.3.SubCurrent.assembly = F:MM_Setup_Menu.s0.Current");
        assertEquals(0, psr(2) & 0x80000000);
    }

    @Test
    public void popUpOpensOnlyOverTheMovieAndSetsItsStreams() throws Exception {
        start();
        type("command 33");
        assertEquals("", type("command 25"));
        playMovieAt(60);
        assertShows(type("command 25"), "handler H:PM_Popup_Menu.Handler = PM_Main", "segment S:PM_Popup_Menu.show_menu");
        assertShows(type("command 14"), "handler H:PM_Setup_Menu.Handler = a1",
                "part F:PM_Setup_Menu.3.SndCurrent.assembly = F:PM_Setup_Menu.a1.Current",
                "segment S:PM_Setup_Menu.show_menu");
        assertShows(type("command 18"), "audio stream 3", "part F:PM_Setup_Menu.3.SndCurrent.assembly = F:PM_Setup_Menu.a3.Current");
        assertShows(type("command 17"), "audio stream 2");
        assertShows(type("command 16"), "audio stream 1", "handler H:PM_Setup_Menu.Handler = s0");
        assertEquals(1, psr(1));
        assertShows(type("command 19"), "subtitles on", "segment S:Movie");
        assertEquals(0x80000001, psr(2));
        assertShows(type("command 14", "command 15"), "segment S:PM_Popup_Menu.show_menu");
        assertShows(type("command 20"), "subtitles off", "segment S:Movie");
        // Each of jobs 11, 12, 23 and 24 closes a freshly reopened pop-up straight back to
        // S:Movie.
        for (int close : new int[] { 11, 12, 23, 24 }) {
            type("command 25");
            assertEquals("segment S:Movie\n", type("command " + close));
        }
        type("command 30", "command 31");
        assertShows(type("command 32"), "part F:PM_Setup_Menu.3.SubCurrent.assembly = F:PM_Setup_Menu.s0.Current");
        assertShows(type("command 13"), "segment S:MM_Main_Menu.show_menu.first_run");
    }

    @Test
    public void movieEndResetsItsResumeAndShowsTheMainMenu() throws Exception {
        start();
        playMovieAt(200);
        type("mark 3", "end", "command 1", "command 1", "command 1");
        assertEquals("S:MV_MOVIE.play_movie", segment());
        type("command 36");
        assertEquals("S:MM_Main_Menu.show_menu.first_run", segment());
        assertShows(type("command 3", "command 22"), "play playlist 3 mark 0");
    }

    @Test
    public void quitSavesPlaybackStreamsAndMenuState() throws Exception {
        start();
        type("command 4", "command 8", "command 9");
        playMovieAt(300);
        type("mark 4", "command 25", "quit");
        Properties stored = session.stored("7fff2222/4000/BDS.properties");
        assertEquals("3", stored.getProperty("playlist"));
        assertEquals("5", stored.getProperty("chapter_3"));
        // The resume of 300 seconds is stored as 300 × 1,000,000,000 = 300000000000.
        assertEquals("300000000000", stored.getProperty("resume_3"));
        assertEquals("3", stored.getProperty("audio_3"));
        assertEquals("1", stored.getProperty("subtitle_3"));
        assertEquals("true", stored.getProperty("sub_on_3"));
        assertEquals("S:PM_Popup_Menu.show_menu", stored.getProperty("segment"));
        // The open pop-up's handler is stored at index 0, with its state under the matching key.
        assertEquals("H:PM_Popup_Menu.Handler", stored.getProperty("handler_0"));
        assertEquals("PM_Main", stored.getProperty("handlerstate_0"));
    }

    @Test
    public void anOpenPopUpClosesAfterTwelveSecondsOfTicks() throws Exception {
        start();
        type("command 5", "command 33");
        // a main menu stays: four command 0s make one tick, one second
        for (int i = 0; i < 60; i++) {
            assertEquals("", type("command 0"));
        }
        playMovieAt(10);
        type("command 25");
        // Runs 47 command 0 lines, one short of 48 = 12 ticks × 4, so the pop-up is still open
        // after it.
        for (int i = 1; i < 48; i++) {
            type("command 0");
        }
        assertEquals("S:PM_Popup_Menu.show_menu", segment());
        // The 48th command 0 completes the twelfth tick and returns to S:Movie.
        assertEquals("segment S:Movie\n", type("command 0"));
    }
}
