package audio;

import android.content.Context;
import android.media.AudioManager;

import app.core.AppContext;

/**
 * Muting of the music stream that videos play on.
 */
public class AudioSettings {

    private static final AudioSettings INSTANCE = new AudioSettings();

    private boolean muteEnabled;

    public static AudioSettings getInstance() {
        return INSTANCE;
    }

    public void setMuteEnabled(boolean mute) {
        muteEnabled = mute;
        AudioManager audioManager = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    mute ? AudioManager.ADJUST_MUTE : AudioManager.ADJUST_UNMUTE, 0);
        }
    }

    public boolean isMuteEnabled() {
        return muteEnabled;
    }
}
