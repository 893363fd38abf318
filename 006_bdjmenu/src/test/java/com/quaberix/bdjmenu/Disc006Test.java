/*
 * Each test drives a ConsoleSession by typing console lines, then checks the text the console
 * printed and the player status registers read through the RegisterAccess singleton. Every test
 * begins with start, which builds a fresh session over the temporary folder, types any setup lines
 * and then INIT, and checks that the start segment ran and that playlist 1 plays. The field
 * session always points at the latest session, so a test that calls start again continues on a new
 * session over the same folder and sees what the earlier one stored.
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
 * Disc 006's jobs as a user types them in the player console. Init: 138, 141, 140, 142, 143;
 * 133 then starts the menu loop as the main menu's first_run does, and 0 with 137 runs the start
 * segment.
 */
public class Disc006Test {

    private static final String[] INIT = { "command 138", "command 141", "command 140",
            "command 142", "command 143", "command 133", "command 0", "command 137" };

    /**
     * The rule gives each test its own empty root, so storage written by one test is never read by
     * another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ConsoleSession session;

    /**
     * Lines passed as before are typed ahead of INIT and their output is not checked; only the
     * tail of INIT's output is compared, so earlier lines may print anything.
     */
    private void start(String... before) throws Exception {
        session = new ConsoleSession(folder.getRoot());
        session.type(before);
        String shown = session.type(INIT);
        // The shown text is the failure message, so a failed start prints everything the console
        // printed.
        assertTrue(shown, shown.endsWith("segment S:_StartSegmentRunner_\nsegment S:MM_Main_Menu_Set.show_menu\n"));
        assertEquals(1, psr(6));
    }

    /**
     * Returns everything printed for all the lines together, and an empty string when nothing was
     * printed.
     */
    private String type(String... lines) {
        return session.type(lines);
    }

    private static int psr(int n) {
        return RegisterAccess.getInstance().getPSR(n);
    }

    /**
     * Each expected line must appear somewhere followed by a newline; order is not checked and
     * other lines may appear in between.
     */
    private static void assertShows(String shown, String... lines) {
        for (String line : lines) {
            assertTrue(shown, shown.contains(line + "\n"));
        }
    }

    @Test
    public void mainMenuButtonsOpenTheirMenusAndBackButtonsReturn() throws Exception {
        start();
        assertEquals("segment S:MM_Main_Menu_Set.show_menu.activated\n", type("command 4"));
        assertShows(type("command 112"), "handler H:MM_Main_Menu_Set.Handler = MM_Chapters",
                "handler H:MM_Chapters_1_4_Set.Handler = Scena_1", "segment S:MM_Chapters_1_4_Set.show_menu");
        assertEquals("handler H:MM_Main_Menu_Set.Handler = MM_Chapters\nsegment S:MM_Main_Menu_Set.show_menu\n",
                type("command 18"));
        assertShows(type("command 5", "command 112"), "handler H:MM_Setup.Handler = Setup_Audio_1",
                "segment S:MM_Setup.show_menu");
        assertShows(type("command 31"), "handler H:MM_Main_Menu_Set.Handler = MM_Setup");
        assertShows(type("command 6", "command 112"), "handler H:MM_Bonus_Set.Handler = Bonus_1",
                "segment S:MM_Bonus_Set.show_menu");
        assertShows(type("command 35"), "handler H:MM_Main_Menu_Set.Handler = MM_Bonus",
                "segment S:MM_Main_Menu_Set.show_menu");
        assertShows(type("command 3", "command 112"), "handler H:MM_Main_Menu_Set.Handler = MM_Play",
                "segment S:MV_MOVIE.play_movie");
    }

    @Test
    public void playbackCommandsPlayTheirPlaylistsAndTheFeatureResumesASecondEarlier() throws Exception {
        start();
        // The command number is 93 plus the playlist, so commands 95 to 105 play playlists 2 to
        // 12; for example playlist 4 is command 97.
        for (int playlist = 2; playlist <= 12; playlist++) {
            assertShows(type("command " + (93 + playlist)), "play playlist " + playlist + " mark 0");
            assertEquals(playlist, psr(6));
        }
        // The feature is left at time 100 through the pop-up, so playing it again must resume at
        // 99, which register 8 holds as 99 × 45000 = 4455000.
        type("command 97", "time 100", "command 110", "command 51", "command 123");
        assertShows(type("command 3", "command 112", "command 97"), "play playlist 4 mark 0 time 99");
        assertEquals(4, psr(6));
        assertEquals(99 * 45000, psr(8));
    }

    @Test
    public void chapterButtonsPlayTheFeatureAtTheirMark() throws Exception {
        start();
        type("command 4", "command 112");
        assertShows(type("command 23", "command 115"), "handler H:MM_Chapters_1_4_Set.Handler = Scena_5",
                "segment S:MV_MOVIE.play_movie");
        assertShows(type("command 97"), "play playlist 4 mark 4");
        // Mark 4 is 0-based and register 5 holds the 1-based chapter, so Scena_5 reads 5.
        assertEquals(5, psr(5));
        assertEquals("part F:MM_Chapters_1_4_Set.MOVIE.ScnCurrent.assembly = F:MM_Chapters_1_4_Set.Scena_5.Current\n",
                type("command 114"));
        // a reached mark is stored as the feature's chapter, shown once the feature no longer plays
        type("command 0", "mark 6", "command 0", "command 133");
        assertShows(type("command 114"),
                "part F:MM_Chapters_1_4_Set.MOVIE.ScnCurrent.assembly = F:MM_Chapters_1_4_Set.Scena_7.Current");
    }

    @Test
    public void setupChoosesTheStreamsOfTheFeatureAndPlaylist11() throws Exception {
        start();
        type("command 5", "command 112");
        assertShows(type("command 34", "command 118"), "handler H:MM_Setup.Handler = Setup_Subtitle_1",
                "segment S:MM_Setup.show_menu.main");
        assertEquals("part F:MM_Setup.11.SndCurrent.assembly = F:MM_Setup.Setup_Subtitle_1.Current\n",
                type("command 117"));
        // Command 104 plays playlist 11, whose audio choice from the setup menu reads as 3.
        type("command 104");
        assertEquals(3, psr(1));
        type("command 3", "command 112", "command 97", "command 0");
        assertEquals(2, psr(1));
        // In register 2 the top bit is the subtitle-on flag and the low bits the stream number, so
        // 0x80000001 means subtitle 1 shown.
        assertEquals(0x80000001, psr(2));

        type("command 110", "command 53", "command 123");
        assertShows(type("command 80", "command 129"), "handler H:PM_Setup.Handler = Setup_Audio_1",
                "segment S:PM_Setup.show_menu.main");
        // Opening the pop-up setup while the feature plays shows the feature's streams, audio 1
        // and subtitle 2 on, not those chosen for playlist 11.
        assertEquals(1, psr(1));
        assertEquals(0x80000002, psr(2));
        assertEquals("part F:PM_Setup.11.SndCurrent.assembly = F:PM_Setup.Setup_Audio_1.Current\n",
                type("command 128"));
    }

    @Test
    public void bonusButtonsPlayPlaylists5To10() throws Exception {
        start();
        type("command 6", "command 112");
        String[] movies = { "01", "02", "03", "04", "05", "vfx" };
        for (int n = 0; n < 6; n++) {
            assertShows(type("command " + (41 + n), "command 120"),
                    "handler H:MM_Bonus_Set.Handler = Bonus_" + (n + 1), "segment S:MV_" + movies[n] + ".play_movie");
            // Command 98 + n plays playlist 5 + n from its first mark, matching the general rule
            // of 93 plus the playlist.
            assertShows(type("command " + (98 + n)), "play playlist " + (5 + n) + " mark 0");
            assertEquals(5 + n, psr(6));
            // at their start, 5 to 8 show subtitles
            type("command 0");
            // A set top bit makes the register negative, so a negative value means subtitles are
            // shown.
            assertEquals(n < 4, psr(2) < 0);
        }
    }

    @Test
    public void popupOpensClosesAndDispatches() throws Exception {
        start();
        type("command 3", "command 112", "command 97", "command 0", "mark 2", "command 0");
        assertShows(type("command 110"), "segment S:PM_Main_Menu_Set.show_menu");
        assertEquals("segment S:Movie\n", type("command 47"));
        type("command 110");
        assertEquals("segment S:Movie\n", type("command 109"));

        type("command 110", "command 52");
        assertShows(type("command 123"), "handler H:PM_Chapters_1_4_Set.Handler = Scena_3",
                "part F:PM_Chapters_1_4_Set.MOVIE.ScnCurrent.assembly = F:PM_Chapters_1_4_Set.Scena_3.Current",
                "segment S:PM_Chapters_1_4_Set.show_menu");
        // Scena_3 jumps to mark 9, and register 5 then reads the 1-based chapter 10.
        assertShows(type("command 76", "command 126"), "segment S:Movie", "jump to mark 9");
        assertEquals(10, psr(5));

        type("command 110", "command 54");
        assertShows(type("command 123"), "segment S:PM_Bonus_Set.show_menu");
        assertShows(type("command 91", "command 132"), "segment S:Movie", "play playlist 7 mark 0");
        assertEquals(7, psr(6));
    }

    @Test
    public void mediaEndsLeadToTheMenusAndTheMenuLoopRestarts() throws Exception {
        start();
        // The end of the menu loop starts playlist 1 again at mark 0.
        assertShows(type("end"), "play playlist 1 mark 0");
        assertEquals(1, psr(6));
        type("command 1");

        type("command 3", "command 112", "command 97", "command 1");
        // The end of the feature starts no playlist; the main menu appears only on the following
        // command.
        assertFalse(type("end").contains("play playlist"));
        assertShows(type("command 0"), "handler H:MM_Main_Menu_Set.Handler = MM_Play",
                "segment S:MM_Main_Menu_Set.show_menu.first_run");
        // Command 101 plays playlist 8, whose end leads back to the bonus menu with Bonus_4
        // selected.
        type("command 101", "command 1", "end");
        assertShows(type("command 1"), "handler H:MM_Bonus_Set.Handler = Bonus_4",
                "segment S:MM_Bonus_Set.show_menu.first_run");
        type("command 104", "command 1", "end");
        assertShows(type("command 1"), "segment S:MM_Main_Menu_Set.show_menu.first_run");

        // the end of 12 keeps the default streams for the feature
        type("command 5", "command 112", "command 34", "command 118", "command 105", "command 1", "end");
        assertShows(type("command 1"), "segment S:MM_Main_Menu_Set.show_menu.first_run");
        type("command 97");
        assertEquals(1, psr(1));
        assertEquals(0x80000002, psr(2));
    }

    @Test
    public void stateIsSavedOnQuitAndATopMenuStartRestoresTheStreams() throws Exception {
        start();
        type("command 5", "command 112", "command 34", "command 118",
                "command 3", "command 112", "command 97", "command 0", "mark 1", "command 0", "time 100",
                "command 110", "command 53", "command 123");
        // Quitting stops the playing feature and writes the stored state under the folder's org
        // and app directories.
        assertEquals("stop playlist 4\n", type("quit"));
        Properties stored = session.stored("7fff2222/4000/BDS.properties");
        assertEquals("4", stored.getProperty("playlist"));
        // The stored chapter is mark 1 plus one.
        assertEquals("2", stored.getProperty("chapter_4"));
        // The time of 100 is stored as 100 × 1,000,000,000 = 100000000000.
        assertEquals("100000000000", stored.getProperty("resume_4"));
        assertEquals("2", stored.getProperty("audio_4"));
        assertEquals("1", stored.getProperty("subtitle_4"));
        assertEquals("3", stored.getProperty("audio_11"));
        assertEquals("S:PM_Setup.show_menu", stored.getProperty("segment"));
        assertEquals("H:PM_Setup.Handler", stored.getProperty("handler_0"));
        assertEquals("Setup_Audio_1", stored.getProperty("handlerstate_0"));
        assertEquals("F:PM_Setup.11.SndCurrent.assembly", stored.getProperty("assembly"));
        assertEquals("F:PM_Setup.Setup_Subtitle_1.Current", stored.getProperty("feature"));

        // Setting general register 4005 to 5 before INIT makes this start keep the stored streams
        // and resume point; the plain start below falls back to audio 1 and subtitle 2 on.
        start("gpr 4005 5");
        assertShows(type("command 3", "command 112", "command 97"), "play playlist 4 mark 0 time 99");
        assertEquals(2, psr(1));
        assertEquals(0x80000001, psr(2));
        type("command 104");
        assertEquals(3, psr(1));

        start();
        type("command 97");
        assertEquals(1, psr(1));
        assertEquals(0x80000002, psr(2));
    }

    @Test
    public void anOpenPopupClosesAfterItsTimeout() throws Exception {
        start();
        type("command 3", "command 112", "command 97", "command 0", "command 110");
        // After the pop-up opens, the first 44 commands print nothing.
        for (int i = 0; i < 44; i++) {
            assertEquals("", type("command 0"));
        }
        // The pop-up closes within the next four commands and the movie segment returns.
        assertEquals("segment S:Movie\n", type("command 0", "command 0", "command 0", "command 0"));
        // With no pop-up open, further commands print nothing.
        for (int i = 0; i < 48; i++) {
            assertEquals("", type("command 0"));
        }
    }
}
