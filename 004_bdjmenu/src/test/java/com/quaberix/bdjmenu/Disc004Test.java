/*
 * Drives disc 004 through a ConsoleSession and checks the typed output, the player status
 * registers and, after quit, the saved properties. Each test calls start first, which runs the
 * init commands and sets the session field that type, ticks and the xlet access all use. The
 * TemporaryFolder rule gives every test its own storage root, so saved state never leaks between
 * tests. Register reads go through the RegisterAccess singleton and reflect everything typed so
 * far.
 */
package com.quaberix.bdjmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Properties;

import org.bluray.system.RegisterAccess;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Disc 004's jobs as a user types them in the player console. Init: 20, 21, 22, 16. Playlist 1
 * loops behind the menus, 2 is the intro, 3 the movie.
 */
public class Disc004Test
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set only by start, so each test must call start before type, ticks or session.xlet().
     */
    private ConsoleSession session;

    private void start() throws Exception
    {
        session = new ConsoleSession(folder.getRoot());
        // The four init commands must print exactly one line, the InitializeBegin segment; any
        // other output fails the test before its own steps run.
        assertEquals("segment S:InitializeBegin\n",
                     type("command 20", "command 21", "command 22", "command 16"));
    }

    private String type(String... lines)
    {
        return session.type(lines);
    }

    /**
     * Repeats one line, so ticks("command 0", 11) types eleven command 0 lines in one call and
     * returns their joined output.
     */
    private String ticks(String line, int times)
    {
        String[] lines = new String[times];
        Arrays.fill(lines, line);
        return type(lines);
    }

    private static int psr(int n)
    {
        return RegisterAccess.getInstance().getPSR(n);
    }

    /**
     * Matches each line plus its newline anywhere in the output, so order is not checked, and
     * "play playlist 3 mark 0" does not match "play playlist 3 mark 0 time 599".
     */
    private static void assertShows(String shown, String... lines)
    {
        for (String line : lines)
        {
            assertTrue(shown, shown.contains(line + "\n"));
        }
    }

    @Test
    public void introPlaysPlaylistTwoAndItsEndOpensTheMainMenu() throws Exception
    {
        start();
        assertShows(type("command 23", "command 9"), "segment S:MV_intro.play_movie", "play playlist 2 mark 0");
        // PSR 6 holds the playing playlist and PSR 5 the chapter, here 1 for mark 0.
        assertEquals(2, psr(6));
        assertEquals(1, psr(5));
        // command 22's defaults: audio 1, subtitles off
        assertEquals(1, psr(1));
        // Bit 31 of PSR 2 is the subtitle display flag; Disc005Test reads 0x80000002 with
        // subtitles on.
        assertEquals(0, psr(2) & 0x80000000);
        assertTrue(type("end").endsWith(
            "handler H:MM_Menu_3.Handler = E3\nsegment S:MM_Menu_3.show_menu.first_run\n"));
    }

    @Test
    public void backToTheMenuKeepsTheMovieTimeAndPlayResumesThere() throws Exception
    {
        start();
        assertShows(type("command 10"), "play playlist 3 mark 0");
        // Playback is moved to 600 seconds before leaving the movie, which is the time the later
        // resume is based on.
        type("time 600", "command 12", "command 7");
        assertEquals("handler H:PM_Menu_POP.Handler = menu\nhandler H:MM_Menu_3.Handler = E3\n"
                     + "segment S:MM_Menu_3.show_menu.first_run\n", type("command 17"));
        type("command 18");
        assertEquals(1, psr(6));
        assertEquals("segment S:MM_Menu_3.show_menu.activated\nhandler H:MM_Menu_3.Handler = E3\n"
                     + "segment S:MV_Movie_1.play_movie\n", type("command 2", "command 14"));
        // resumed one second before the stored time
        assertShows(type("command 10"), "play playlist 3 mark 0 time 599");
        assertEquals(3, psr(6));
        // PSR 8 counts 45 kHz ticks: 599 seconds is 599 * 45000 = 26955000.
        assertEquals(599 * 45000, psr(8));
    }

    @Test
    public void popUpOpensOnlyOnTheMovieAndItsButtonsClose() throws Exception
    {
        start();
        type("command 9");
        // On the intro the pop-up command prints nothing, so no pop-up opens there.
        assertEquals("", type("command 12"));
        type("command 10");
        assertEquals("handler H:PM_Menu_POP.Handler = close\nsegment S:PM_Menu_POP.show_menu\n",
                     type("command 12"));
        assertEquals("segment S:PM_Menu_POP.show_menu.activated\n", type("command 8"));
        // with the close button chosen, command 14 does nothing and 17 closes
        assertEquals("", type("command 14"));
        assertEquals("handler H:PM_Menu_POP.Handler = close\nsegment S:Movie\n", type("command 17"));
        // Each close command is tried on a freshly reopened pop-up, because the previous command
        // already closed it.
        for (String close : new String[] { "command 5", "command 6", "command 11" })
        {
            type("command 12");
            assertEquals("segment S:Movie\n", type(close));
        }
        assertEquals(3, psr(6));
    }

    @Test
    public void twelveTicksWithoutAResetOnTheIntroOrMovieShowTheMovie() throws Exception
    {
        start();
        type("command 9");
        // Eleven ticks stay silent; command 3 then resets the count, so eleven ticks of command 1
        // stay silent too and only the twelfth, command 0, shows the movie.
        assertEquals("", ticks("command 0", 11));
        type("command 3");
        assertEquals("", ticks("command 1", 11));
        assertEquals("segment S:Movie\n", type("command 0"));
        // Command 4 resets the count, but starting the movie with command 10 does not, so the
        // single tick after it is the twelfth.
        type("command 4");
        assertEquals("", ticks("command 0", 11));
        type("command 10");
        assertEquals("segment S:Movie\n", type("command 1"));
        // on the menu loop inactivity changes nothing
        type("command 18");
        assertEquals("", ticks("command 0", 12));
    }

    @Test
    public void menuLoopRestartsAndRunsThePendingStartSegment() throws Exception
    {
        start();
        assertShows(type("command 18"), "play playlist 1 mark 0");
        // The end of the menu loop alone changes no segment.
        assertFalse(type("end").contains("segment"));
        assertEquals(1, psr(6));
        type("command 9", "end");
        // After the intro has ended, restarting the loop brings up the start segment runner, and
        // command 19 then shows the main menu.
        assertTrue(type("command 18").endsWith("segment S:_StartSegmentRunner_\n"));
        assertEquals("segment S:MM_Menu_3.show_menu\n", type("command 19"));
        assertShows(type("end"), "play playlist 1 mark 0");
        assertEquals("S:MM_Menu_3.show_menu", session.xlet().show.getCurrentSegment().getName());
    }

    @Test
    public void quitSavesPlaybackChaptersAndThePopUp() throws Exception
    {
        start();
        // Mark 2 on the intro and mark 4 on the movie become chapters 3 and 5, and time 100 is
        // saved as resume_3 in nanoseconds, 100 * 10^9.
        type("command 9", "mark 2", "command 10", "time 100", "mark 4", "command 12");
        assertShows(type("quit"), "stop playlist 3");

        Properties saved = session.stored("7fff2222/4000/BDS.properties");
        assertEquals("3", saved.getProperty("playlist"));
        assertEquals("100000000000", saved.getProperty("resume_3"));
        assertEquals("5", saved.getProperty("chapter_3"));
        // the intro's chapter, kept when its mark was reached
        assertEquals("3", saved.getProperty("chapter_2"));
        assertEquals("1", saved.getProperty("audio_3"));
        assertEquals("false", saved.getProperty("sub_on_3"));
        assertEquals("S:PM_Menu_POP.show_menu", saved.getProperty("segment"));
        assertEquals("H:PM_Menu_POP.Handler", saved.getProperty("handler_0"));
        assertEquals("close", saved.getProperty("handlerstate_0"));
    }
}
