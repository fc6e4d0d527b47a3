package playback;

import android.app.Application;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

/**
 * The app's hold on audio playback: a player that starts takes the audio focus, which pauses
 * other apps' sound, and gives it back when it stops.
 */
public class PlayerManager {

    private static final PlayerManager INSTANCE = new PlayerManager();

    private AudioManager audioManager;
    private AudioFocusRequest focusRequest;
    private boolean hasFocus;

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                        .build())
                .build();
    }

    /** Takes the audio focus, pausing what other apps play. */
    public synchronized void pauseOthers() {
        if (audioManager != null && !hasFocus) {
            hasFocus = audioManager.requestAudioFocus(focusRequest) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
    }

    public synchronized boolean hasFocus() {
        return hasFocus;
    }

    /** Gives the audio focus back. */
    public synchronized void clearCurrent() {
        if (audioManager != null && hasFocus) {
            audioManager.abandonAudioFocusRequest(focusRequest);
        }
        hasFocus = false;
    }

    public void release() {
        clearCurrent();
    }
}
