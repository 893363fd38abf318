package com.quaberix.bdjmenu;

import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

import javax.media.Control;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.EndOfMediaEvent;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.Player;
import javax.media.PrefetchCompleteEvent;
import javax.media.StartEvent;
import javax.media.Time;
import javax.tv.locator.Locator;
import javax.tv.media.AWTVideoSize;
import javax.tv.media.AWTVideoSizeControl;
import javax.tv.service.selection.ServiceContextFactory;
import javax.tv.xlet.XletContext;

import org.bluray.media.AudioControl;
import org.bluray.media.PiPControl;
import org.bluray.media.PlaybackControl;
import org.bluray.media.PlaybackListener;
import org.bluray.media.PlaybackMarkEvent;
import org.bluray.media.PlaybackPlayItemEvent;
import org.bluray.media.SubtitlingControl;
import org.bluray.net.BDLocator;
import org.bluray.system.RegisterAccess;
import org.havi.ui.HSound;

/**
 * Plays the disc's playlists through the BD-J API and reports their events to the MediaListener.
 * One playlist plays at a time; starting another closes the one before. Audio and subtitle
 * choices are kept per playlist and applied when that playlist starts.
 */
public class MenuDiscNavigator implements ControllerListener, PlaybackListener {

    private static final int PSR_AUDIO = 1;
    private static final int PSR_SUBTITLE = 2;
    private static final int PSR_CHAPTER = 5;
    private static final int SUBTITLE_SHOWN = 0x80000000;
    private static final int SUBTITLE_NUMBER = 0xfff;

    private XletContext context;
    private MediaListener mediaListener;
    private boolean showLoaded = false;
    private boolean destroying = false;

    private Player player;
    private int playlistId = -1;

    /** stream choices by playlist id */
    private Map<Integer, Integer> audioStreams = new HashMap<Integer, Integer>();
    private Map<Integer, Integer> subtitleStreams = new HashMap<Integer, Integer>();

    public MenuDiscNavigator(XletContext context) {
        this.context = context;
    }

    public void setMediaListener(MediaListener l) {
        mediaListener = l;
    }

    /** Media events reach the listener only once the show is loaded. */
    public void notifyShowLoaded() {
        showLoaded = true;
    }

    /** The xlet is going away: playback stops, where it is, so its position can still be read. */
    public void destroy() {
        destroying = true;
        if (player != null) player.stop();
    }

    public boolean isXletDestroying() {
        return destroying;
    }

    // -----------------------------------------------------------------------
    // Playback
    // -----------------------------------------------------------------------

    public void startVideoAt(int playlist, int mark) {
        startVideoAt(playlist, mark, 0);
    }

    /**
     * Starts the playlist at the mark, then at mediaTime (nanoseconds) when that is above 0.
     */
    public void startVideoAt(int playlist, int mark, long mediaTime) {
        if (player != null) player.close();
        player = null;
        playlistId = -1;
        try {
            BDLocator locator = new BDLocator("bd://0.PLAYLIST:" + format(playlist) + ".MARK:" + format(mark));
            Player p = Manager.createPlayer(new MediaLocator(locator.toExternalForm()));
            p.addControllerListener(this);
            PlaybackControl playback = (PlaybackControl) p.getControl("org.bluray.media.PlaybackControl");
            if (playback != null) playback.addPlaybackControlListener(this);
            player = p;
            playlistId = playlist;
            if (mediaTime > 0) p.setMediaTime(new Time(mediaTime));
            p.start();
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot play playlist " + playlist + ": " + e);
        }
    }

    private static String format(int number) {
        String s = String.valueOf(number);
        while (s.length() < 5) s = "0" + s;
        return s;
    }

    public void gotoPlaylistMarkInCurrentPlaylist(int mark) {
        PlaybackControl playback = (PlaybackControl) getControl("org.bluray.media.PlaybackControl");
        if (playback != null) playback.skipToMark(mark);
    }

    public void gotoMediaTimeInCurrentPlaylist(long mediaTime) {
        if (player != null) player.setMediaTime(new Time(mediaTime));
    }

    /** The playing playlist, -1 when none plays. */
    public int getPlaylistId() {
        return player == null ? -1 : playlistId;
    }

    /** The chapter number (PSR 5), counted from 1. */
    public int getChapterNumber() {
        return getPSR(PSR_CHAPTER);
    }

    /** Nanoseconds into the playing playlist. */
    public long getMediaTime() {
        return player == null ? 0 : player.getMediaNanoseconds();
    }

    public Time getDuration() {
        return player == null ? new Time(0) : player.getDuration();
    }

    public float getPlaybackRate() {
        return player == null ? 0 : player.getRate();
    }

    public float setPlaybackRate(float rate) {
        return player == null ? 0 : player.setRate(rate);
    }

    private Control getControl(String name) {
        return player == null ? null : player.getControl(name);
    }

    private static int getPSR(int number) {
        return RegisterAccess.getInstance().getPSR(number);
    }

    // -----------------------------------------------------------------------
    // Events
    // -----------------------------------------------------------------------

    public void controllerUpdate(ControllerEvent event) {
        if (event.getSourceController() != player) return;
        int id = playlistId;
        if (event instanceof PrefetchCompleteEvent) {
            applyStreams(id);
            if (listening()) mediaListener.onMediaPrefetched(id);
        } else if (event instanceof StartEvent) {
            if (listening()) mediaListener.onMediaStart(id);
        } else if (event instanceof EndOfMediaEvent) {
            if (listening()) mediaListener.onMediaEnd(id);
        }
    }

    public void markReached(PlaybackMarkEvent event) {
        if (listening()) mediaListener.onMarkReached(event.getMark());
    }

    public void playItemReached(PlaybackPlayItemEvent event) {
    }

    private boolean listening() {
        return showLoaded && mediaListener != null;
    }

    // -----------------------------------------------------------------------
    // Audio and subtitle streams
    // -----------------------------------------------------------------------

    private void applyStreams(int playlist) {
        Integer audio = audioStreams.get(playlist);
        Integer subtitle = subtitleStreams.get(playlist);
        if (audio != null) selectAudio(audio.intValue());
        if (subtitle != null) selectSubtitleNumber(subtitle.intValue());
    }

    /** Selects the audio stream of the playing playlist. */
    public void selectAudio(int stream) {
        selectStream(getControl("org.bluray.media.PrimaryAudioControl"), stream);
    }

    private static void selectStream(Control control, int stream) {
        try {
            if (control instanceof AudioControl) ((AudioControl) control).selectStreamNumber(stream);
            if (control instanceof SubtitlingControl) ((SubtitlingControl) control).selectStreamNumber(stream);
            if (control instanceof PiPControl) ((PiPControl) control).selectStreamNumber(stream);
        } catch (Exception e) {
            // the stream is not on the disc: the choice stays as it was
        }
    }

    private void selectSubtitleNumber(int stream) {
        selectStream(getControl("org.bluray.media.SubtitlingControl"), stream);
    }

    /** Selects subtitle stream n of the playing playlist and shows or hides subtitles. */
    public void selectSubtitles(boolean on, int stream) {
        selectSubtitleNumber(stream);
        setSubtitling(on);
    }

    public void setSubtitling(boolean on) {
        SubtitlingControl subtitles = (SubtitlingControl) getControl("org.bluray.media.SubtitlingControl");
        if (subtitles != null) subtitles.setSubtitling(on);
    }

    /** Keeps the playlist's audio stream; with apply, and the playlist playing, selects it now. */
    public void selectAudioStream(int playlist, int stream, boolean apply) {
        audioStreams.put(playlist, stream);
        if (apply && playlist == getPlaylistId()) selectAudio(stream);
    }

    /** Keeps the playlist's subtitle stream; with apply, and the playlist playing, selects it now. */
    public void selectSubtitleStream(int playlist, int stream, boolean apply) {
        subtitleStreams.put(playlist, stream);
        if (apply && playlist == getPlaylistId()) selectSubtitleNumber(stream);
    }

    /** The playlist's kept audio stream, 1 when none was chosen. */
    public int getAudioStreamId(int playlist) {
        Integer stream = audioStreams.get(playlist);
        return stream == null ? 1 : stream.intValue();
    }

    /** The playlist's kept subtitle stream, 0 when none was chosen. */
    public int getSubtitleStreamId(int playlist) {
        Integer stream = subtitleStreams.get(playlist);
        return stream == null ? 0 : stream.intValue();
    }

    public int getCurrentAudioStreamIdFromPSR() {
        return getPSR(PSR_AUDIO);
    }

    public int getCurrentSubtitleStreamIdFromPSR() {
        return getPSR(PSR_SUBTITLE) & SUBTITLE_NUMBER;
    }

    public boolean isSubtitlesOnFromPSR() {
        return (getPSR(PSR_SUBTITLE) & SUBTITLE_SHOWN) != 0;
    }

    // -----------------------------------------------------------------------
    // Titles, video, sound, picture in picture
    // -----------------------------------------------------------------------

    /** Selects a title by its locator, such as "bd://0002". */
    public void selectTitle(String locator) {
        try {
            ServiceContextFactory.getInstance().getServiceContext(context)
                    .select(new Locator[] { new BDLocator(locator) });
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot select title " + locator + ": " + e);
        }
    }

    /** Shows the src area of the video in the dst area of the screen. */
    public void setVideoSize(Rectangle src, Rectangle dst) {
        AWTVideoSizeControl size = (AWTVideoSizeControl) getControl("javax.tv.media.AWTVideoSizeControl");
        if (size != null) size.setSize(new AWTVideoSize(src, dst));
    }

    public void playSound(String location) {
        try {
            HSound sound = new HSound();
            sound.load(location);
            sound.play();
        } catch (Exception e) {
            // no such sound: nothing is heard
        }
    }

    public void showSecondaryVideo(boolean show) {
        PiPControl pip = (PiPControl) getControl("org.bluray.media.PiPControl");
        if (pip != null) pip.setDisplay(show);
    }

    public void enableFullScreenForSecondaryVideo(boolean fullScreen) {
        PiPControl pip = (PiPControl) getControl("org.bluray.media.PiPControl");
        if (pip != null) pip.setFullScreen(fullScreen);
    }

    public void selectSecondaryVideoStream(int stream) {
        selectStream(getControl("org.bluray.media.PiPControl"), stream);
    }

    public void selectSecondaryAudioStream(int stream) {
        selectStream(getControl("org.bluray.media.SecondaryAudioControl"), stream);
    }
}
