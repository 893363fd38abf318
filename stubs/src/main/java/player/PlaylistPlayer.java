// Stand-in for the Blu-ray player's playback: a player that "plays" one playlist. It has no clock:
// its media time, rate and events move when the disc or the console moves them. It keeps the
// player status registers 1 (audio), 2 (subtitle, bit 31 shown), 5 (chapter), 6 (playlist),
// 8 (time in 45 kHz ticks) and 14 (secondary streams and picture in picture), and prints what
// the screen would show.
package player;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.media.Control;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.EndOfMediaEvent;
import javax.media.Player;
import javax.media.PrefetchCompleteEvent;
import javax.media.StartEvent;
import javax.media.Time;
import javax.tv.media.AWTVideoSize;
import javax.tv.media.AWTVideoSizeControl;

import org.bluray.media.PiPControl;
import org.bluray.media.PlaybackControl;
import org.bluray.media.PlaybackListener;
import org.bluray.media.PlaybackMarkEvent;
import org.bluray.media.PrimaryAudioControl;
import org.bluray.media.SecondaryAudioControl;
import org.bluray.media.SubtitlingControl;
import org.bluray.system.RegisterAccess;

public class PlaylistPlayer implements Player {

    private static final long NANOS_PER_SECOND = 1000000000L;
    private static final int SUBTITLES_SHOWN = 0x80000000;

    /** The player the console drives: the last one started and not closed. */
    private static PlaylistPlayer playing;
    /** Lengths the console gave, in nanoseconds, by playlist. */
    private static final Map<Integer, Long> lengths = new HashMap<Integer, Long>();

    private final int playlist;
    private final int mark;
    private final List<ControllerListener> listeners = new ArrayList<ControllerListener>();
    private final List<PlaybackListener> playbackListeners = new ArrayList<PlaybackListener>();
    private final Map<String, Control> controls = new HashMap<String, Control>();
    private long mediaTime;
    private float rate = 1;
    private boolean started;

    public PlaylistPlayer(int playlist, int mark) {
        this.playlist = playlist;
        this.mark = mark;
        controls.put("org.bluray.media.PlaybackControl", new Playback());
        controls.put("org.bluray.media.PrimaryAudioControl", new PrimaryAudio());
        controls.put("org.bluray.media.SecondaryAudioControl", new SecondaryAudio());
        controls.put("org.bluray.media.SubtitlingControl", new Subtitling());
        controls.put("org.bluray.media.PiPControl", new PiP());
        controls.put("javax.tv.media.AWTVideoSizeControl", new VideoSize());
    }

    public static PlaylistPlayer playing() {
        return playing;
    }

    /** A player switched on afresh: nothing plays and no length is known. */
    public static void reset() {
        playing = null;
        lengths.clear();
    }

    private static RegisterAccess registers() {
        return RegisterAccess.getInstance();
    }

    public void start() {
        playing = this;
        started = true;
        registers().setPSR(6, playlist);
        registers().setPSR(5, mark + 1);
        registers().setPSR(8, ticks(mediaTime));
        System.out.println("play playlist " + playlist + " mark " + mark
                + (mediaTime > 0 ? " time " + mediaTime / NANOS_PER_SECOND : ""));
        send(new PrefetchCompleteEvent(this));
        // Both events reach the listeners before start returns; a JMF player starts asynchronously
        // and posts its events later.
        send(new StartEvent(this));
    }

    public void stop() {
        // No StopEvent is sent, unlike a JMF player, which posts one once it stops.
        if (started) {
            started = false;
            System.out.println("stop playlist " + playlist);
        }
    }

    public void close() {
        // No ControllerClosedEvent is sent, unlike a JMF player on close.
        started = false;
        if (playing == this) {
            playing = null;
        }
    }

    /** The console's `end`: playback reaches the end of the playlist. */
    public void end() {
        started = false;
        setMediaTime(getDuration());
        send(new EndOfMediaEvent(this));
    }

    /** The console's `mark N`: playback passes mark N, where chapter N+1 begins. */
    public void reachMark(int mark) {
        registers().setPSR(5, mark + 1);
        Playback playback = (Playback) controls.get("org.bluray.media.PlaybackControl");
        for (PlaybackListener l : new ArrayList<PlaybackListener>(playbackListeners)) {
            l.markReached(new PlaybackMarkEvent(playback, mark));
        }
    }

    /** The console's `length S`. */
    public void setLength(long seconds) {
        lengths.put(playlist, seconds * NANOS_PER_SECOND);
    }

    private void send(ControllerEvent event) {
        for (ControllerListener l : new ArrayList<ControllerListener>(listeners)) {
            l.controllerUpdate(event);
        }
    }

    public void setMediaTime(Time time) {
        mediaTime = time.getNanoseconds();
        // No MediaTimeSetEvent is sent, unlike a JMF player after setMediaTime.
        registers().setPSR(8, ticks(mediaTime));
        if (started) {
            System.out.println("jump to time " + mediaTime / NANOS_PER_SECOND);
        }
    }

    /** PSR 8 counts 45 kHz ticks. */
    private static int ticks(long nanoseconds) {
        return (int) (nanoseconds * 45000 / NANOS_PER_SECOND);
    }

    public long getMediaNanoseconds() {
        return mediaTime;
    }

    public float getRate() {
        return rate;
    }

    public float setRate(float rate) {
        if (rate != this.rate) {
            System.out.println("rate " + rate);
        }
        // Any rate is kept as given; a JMF player may set and return a different rate that it
        // supports.
        this.rate = rate;
        return rate;
    }

    public Time getDuration() {
        Long length = lengths.get(playlist);
        // Without a length from the console the duration is 0, where a JMF player reports
        // DURATION_UNKNOWN.
        return new Time(length == null ? 0 : length);
    }

    public Control getControl(String forName) {
        return controls.get(forName);
    }

    public void addControllerListener(ControllerListener listener) {
        listeners.add(listener);
    }

    private static void setPSRBits(int psr, int mask, int bits) {
        registers().setPSR(psr, (registers().getPSR(psr) & ~mask) | (bits & mask));
    }

    private class Playback implements PlaybackControl {
        public void addPlaybackControlListener(PlaybackListener listener) {
            playbackListeners.add(listener);
        }

        public void skipToMark(int mark) {
            registers().setPSR(5, mark + 1);
            System.out.println("jump to mark " + mark);
        }
    }

    private static class PrimaryAudio implements PrimaryAudioControl {
        public void selectStreamNumber(int number) {
            registers().setPSR(1, number);
            System.out.println("audio stream " + number);
        }
    }

    private static class SecondaryAudio implements SecondaryAudioControl {
        public void selectStreamNumber(int number) {
            setPSRBits(14, 0xff, number);
            System.out.println("secondary audio stream " + number);
        }
    }

    private static class Subtitling implements SubtitlingControl {
        public void selectStreamNumber(int number) {
            setPSRBits(2, 0xfff, number);
            System.out.println("subtitle stream " + number);
        }

        public boolean setSubtitling(boolean on) {
            boolean was = (registers().getPSR(2) & SUBTITLES_SHOWN) != 0;
            setPSRBits(2, SUBTITLES_SHOWN, on ? SUBTITLES_SHOWN : 0);
            System.out.println("subtitles " + (on ? "on" : "off"));
            return was;
        }
    }

    private static class PiP implements PiPControl {
        public void selectStreamNumber(int number) {
            setPSRBits(14, 0xff00, number << 8);
            System.out.println("pip stream " + number);
        }

        public void setDisplay(boolean on) {
            setPSRBits(14, 0x80000000, on ? 0x80000000 : 0);
            System.out.println("pip " + (on ? "on" : "off"));
        }

        public void setFullScreen(boolean on) {
            setPSRBits(14, 0x0f000000, on ? 0x0f000000 : 0);
            System.out.println("pip full screen " + (on ? "on" : "off"));
        }
    }

    private static class VideoSize implements AWTVideoSizeControl {
        public boolean setSize(AWTVideoSize size) {
            System.out.println("video " + text(size.getSource()) + " -> " + text(size.getDestination()));
            return true;
        }

        private static String text(Rectangle r) {
            return r.x + "," + r.y + " " + r.width + "x" + r.height;
        }
    }
}
