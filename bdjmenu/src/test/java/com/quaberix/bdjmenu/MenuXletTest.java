/*
 * Checks the menu xlet as a console session starts it. It covers the engine's start line and first
 * segment, and the director that links the show to the disc navigator. It also checks that typing
 * quit stops the playing playlist and reports the destroyed show and its current segment to a
 * director listener.
 */
package com.quaberix.bdjmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.hdcookbook.grin.Feature;
import com.hdcookbook.grin.Segment;
import com.hdcookbook.grin.Show;
import com.hdcookbook.grin.features.Assembly;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MenuXletTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void consoleStartsTheShowThroughTheAnimationEngine() throws Exception {
        ConsoleSession session = new ConsoleSession(folder.getRoot());
        MenuXlet xlet = session.xlet();

        // This output is printed while the session starts, before the test calls anything.
        assertEquals("engine started, 24.0 frames a second\nsegment S:Initialize\n", session.startOutput);
        assertTrue(xlet.show.getDirector() instanceof MenuDirector);
        assertSame(xlet.P, ((MenuDirector) xlet.show.getDirector()).getDiscNavigator());
        // -1 means no playlist has started yet.
        assertEquals(-1, xlet.P.getPlaylistId());
        assertEquals("this disc has no show commands\n", session.type("command 1"));
    }

    @Test
    public void quitStopsPlaybackAndReachesTheDirectorListener() throws Exception {
        ConsoleSession session = new ConsoleSession(folder.getRoot());
        MenuXlet xlet = session.xlet();
        final Object[] destroyed = new Object[2];
        ((MenuDirector) xlet.show.getDirector()).setDirectorListener(new DirectorListener() {
            public void notifyDestroyed(Show show, Segment segment) {
                destroyed[0] = show;
                destroyed[1] = segment;
            }

            public void notifySegmentActivated(Segment segment, Segment fromSegment) {
            }

            public void notifyAssemblyPartSelected(Assembly assembly, Feature to, Feature from, boolean forced) {
            }
        });
        // A segment is activated first so the segment the listener receives can be checked by
        // name.
        xlet.show.activateSegment(xlet.show.getSegment("S:Movie"));
        xlet.P.startVideoAt(4, 0);

        // "time 95" jumps within playlist 4, and "quit" then prints the stop of that playlist.
        assertEquals("jump to time 95\nstop playlist 4\n", session.type("time 95", "quit"));
        assertTrue(xlet.P.isXletDestroying());
        assertSame(xlet.show, destroyed[0]);
        assertEquals("S:Movie", ((Segment) destroyed[1]).getName());
        // The media time keeps the 95-second jump: 95 × 10^9 ns.
        assertEquals(95000000000L, xlet.P.getMediaTime());
    }
}
