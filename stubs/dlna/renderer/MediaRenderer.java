package dlna.renderer;

import android.os.SystemClock;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the TV: a DLNA media renderer on the local network (a device; its AVTransport
 * service). It decodes and shows nothing: it takes the URL to play and answers play, pause, seek
 * and stop with its transport state and position; while it plays, the position runs with the
 * clock. Without a URL it refuses to play or seek.
 */
public class MediaRenderer {

    public static final String NO_MEDIA_PRESENT = "NO_MEDIA_PRESENT";
    public static final String STOPPED = "STOPPED";
    public static final String PLAYING = "PLAYING";
    public static final String PAUSED_PLAYBACK = "PAUSED_PLAYBACK";

    private static final MediaRenderer LIVING_ROOM = new MediaRenderer("客厅的电视");

    /** The renderers the search on the local network finds. */
    public static List<MediaRenderer> search() {
        return Collections.singletonList(LIVING_ROOM);
    }

    private final String name;
    private String url;
    private String title;
    private String state = NO_MEDIA_PRESENT;
    /** The position in ms when it last started, paused or seeked. */
    private long position;
    private long startedAt;

    public MediaRenderer(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** SetAVTransportURI: the video to play, stopped at its start. */
    public synchronized String setUrl(String url, String title) {
        this.url = url;
        this.title = title;
        position = 0;
        state = STOPPED;
        return state;
    }

    public synchronized String play() {
        requireMedia();
        if (!PLAYING.equals(state)) {
            startedAt = SystemClock.uptimeMillis();
            state = PLAYING;
        }
        return state;
    }

    public synchronized String pause() {
        requireMedia();
        position = getPosition();
        state = PAUSED_PLAYBACK;
        return state;
    }

    public synchronized long seek(long ms) {
        requireMedia();
        position = Math.max(0, ms);
        startedAt = SystemClock.uptimeMillis();
        return position;
    }

    public synchronized String stop() {
        position = 0;
        state = url == null ? NO_MEDIA_PRESENT : STOPPED;
        return state;
    }

    /** GetPositionInfo: the position in ms. */
    public synchronized long getPosition() {
        return PLAYING.equals(state) ? position + SystemClock.uptimeMillis() - startedAt : position;
    }

    /** GetTransportInfo. */
    public synchronized String getState() {
        return state;
    }

    public synchronized String getUrl() {
        return url;
    }

    public synchronized String getTitle() {
        return title;
    }

    private void requireMedia() {
        if (url == null) {
            throw new IllegalStateException("701 Transition not available: no media");
        }
    }
}
