/*
 * Tests the menu xlet's disc navigator inside a console session. Each test gets the navigator from
 * the session's xlet and drives playback in one of two ways: by calling the navigator or by typing
 * console commands. It then checks three things: what was printed, what the recording listener
 * collected, and the player status registers. Setup installs the recorder and reports the show
 * loaded, because events raised before that are dropped.
 */
package com.quaberix.bdjmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import org.bluray.system.RegisterAccess;

import player.PlaylistPlayer;

public class MenuDiscNavigatorTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ConsoleSession session;
    private MenuDiscNavigator navigator;
    /**
     * Listener calls in arrival order as "kind id" strings, so one toString compares the whole
     * sequence.
     */
    private final List<String> events = new ArrayList<String>();

    private final MediaListener recorder = new MediaListener() {
        public void onMediaPrefetched(int playlistID) {
            events.add("prefetched " + playlistID);
        }

        public void onMediaStart(int playlistID) {
            events.add("start " + playlistID);
        }

        public void onMediaEnd(int playlistID) {
            events.add("end " + playlistID);
        }

        public void onMarkReached(int markID) {
            events.add("mark " + markID);
        }
    };

    @Before
    public void startPlayer() throws Exception {
        // Each test starts from a fresh session rooted in its own temporary folder.
        session = new ConsoleSession(folder.getRoot());
        navigator = session.xlet().P;
        navigator.setMediaListener(recorder);
        // Without this call the navigator passes on no events, as the second test shows with
        // playlist 1.
        navigator.notifyShowLoaded();
    }

    /**
     * Reads the player status registers through the same RegisterAccess singleton the navigator
     * sets. PSR 5 follows the playing playlist, and PSR 8 holds the start position in 45 kHz
     * ticks.
     */
    private static int psr(int number) {
        return RegisterAccess.getInstance().getPSR(number);
    }

    @Test
    public void playlistEventsReachTheMediaListener() {
        String shown = ConsoleSession.printed(new Runnable() {
            public void run() {
                navigator.startVideoAt(4, 2);
            }
        });
        // "length 120" gives a 120-second duration. After "end", getMediaTime reports it as 120 ×
        // 10^9 = 120000000000 ns.
        session.type("mark 3", "length 120", "end");

        // Only startVideoAt runs inside printed, so the console commands' own output is not
        // compared.
        assertEquals("play playlist 4 mark 2\n", shown);
        assertEquals("[prefetched 4, start 4, mark 3, end 4]", events.toString());
        assertEquals(4, navigator.getPlaylistId());
        assertEquals(4, psr(5));
        assertEquals(120000000000L, navigator.getMediaTime());
    }

    @Test
    public void eventsWaitForTheShowAndComeOnlyFromThePlayingPlaylist() throws Exception {
        // Builds its own session in a new folder, because setup's session has already been told
        // the show is loaded.
        session = new ConsoleSession(folder.newFolder());
        navigator = session.xlet().P;
        navigator.setMediaListener(recorder);
        navigator.startVideoAt(1, 0);
        assertEquals("[]", events.toString());

        navigator.notifyShowLoaded();
        navigator.startVideoAt(2, 0);
        // Keeps playlist 2's player so it can be ended after playlist 3 has replaced it.
        final PlaylistPlayer replaced = PlaylistPlayer.playing();
        navigator.startVideoAt(3, 0, 30000000000L);
        assertEquals(30000000000L, navigator.getMediaTime());
        // A 30 s start is 30000000000 ns of media time, and 30 × 45000 = 1350000 ticks in PSR 8.
        assertEquals(30 * 45000, psr(8));
        // Ending the replaced player must add no "end 2" event. Its printout is captured only to
        // keep it out of the test's output.
        ConsoleSession.printed(new Runnable() {
            public void run() {
                replaced.end();
            }
        });
        session.type("mark 1");

        assertEquals("[prefetched 2, start 2, prefetched 3, start 3, mark 1]", events.toString());
    }

    @Test
    public void streamChoicesArePerPlaylistAndAppliedAtItsStart() {
        // These choices are only stored while playlist 6 is not playing. Playlist 5 still shows
        // the defaults: audio 1 and subtitle 0.
        navigator.selectAudioStream(6, 3, true);
        navigator.selectSubtitleStream(6, 2, true);
        assertEquals(3, navigator.getAudioStreamId(6));
        assertEquals(1, navigator.getAudioStreamId(5));
        assertEquals(0, navigator.getSubtitleStreamId(5));

        navigator.startVideoAt(5, 0);
        assertEquals(0, navigator.getCurrentAudioStreamIdFromPSR());
        // Starting playlist 6 applies its stored audio 3 and subtitle 2 to the registers.
        navigator.startVideoAt(6, 0);
        assertEquals(3, navigator.getCurrentAudioStreamIdFromPSR());
        assertEquals(2, navigator.getCurrentSubtitleStreamIdFromPSR());
        assertFalse(navigator.isSubtitlesOnFromPSR());

        // A choice for a playlist that is not playing leaves the registers at 3. A choice for the
        // playing playlist 6 takes effect at once.
        navigator.selectAudioStream(5, 2, true);
        assertEquals(3, navigator.getCurrentAudioStreamIdFromPSR());
        navigator.selectAudioStream(6, 1, true);
        navigator.selectSubtitles(true, 4);
        assertEquals(1, navigator.getCurrentAudioStreamIdFromPSR());
        assertEquals(4, navigator.getCurrentSubtitleStreamIdFromPSR());
        assertTrue(navigator.isSubtitlesOnFromPSR());
        // Turning subtitling off clears only the on flag and keeps stream 4.
        navigator.setSubtitling(false);
        assertFalse(navigator.isSubtitlesOnFromPSR());
        assertEquals(4, navigator.getCurrentSubtitleStreamIdFromPSR());
    }

    @Test
    public void jumpsRateAndTitlesActOnThePlayingPlaylist() {
        // The rate is 0 before anything plays, and a mark jump with no playlist playing must run
        // without error.
        assertEquals(0, navigator.getPlaybackRate(), 0);
        navigator.gotoPlaylistMarkInCurrentPlaylist(3);
        navigator.startVideoAt(4, 0);

        String shown = ConsoleSession.printed(new Runnable() {
            public void run() {
                navigator.gotoPlaylistMarkInCurrentPlaylist(3);
                navigator.gotoMediaTimeInCurrentPlaylist(61000000000L);
                navigator.setPlaybackRate(2.0f);
                navigator.selectTitle("bd://0002");
            }
        });

        // 61000000000 ns is printed as 61 whole seconds.
        assertEquals("jump to mark 3\njump to time 61\nrate 2.0\ntitle bd://0002\n", shown);
        // After the jump to mark 3 the chapter number is 4, one more than the mark.
        assertEquals(4, navigator.getChapterNumber());
        assertEquals(2.0f, navigator.getPlaybackRate(), 0);
    }
}
