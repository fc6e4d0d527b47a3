package core;

import app.core.AppContext;
import app.preferences.PreferenceStore;

/**
 * The player's own preference file: play-time counters.
 */
public class PreferenceHelper extends PreferenceStore {

    private static volatile PreferenceHelper instance;

    private PreferenceHelper() {
        super(AppContext.getContext(), "player_prefs");
    }

    public static PreferenceHelper getInstance() {
        if (instance == null) {
            synchronized (PreferenceHelper.class) {
                if (instance == null) {
                    instance = new PreferenceHelper();
                }
            }
        }
        return instance;
    }
}
