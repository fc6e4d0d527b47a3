package core;

import app.core.AppContext;
import app.preferences.PreferenceStore;

/**
 * The app's own settings file, for screens that keep a flag or a digest between runs.
 */
public class AppPrefs extends PreferenceStore {

    private static AppPrefs instance;

    private AppPrefs() {
        super(AppContext.getContext(), "app_prefs");
    }

    public static synchronized AppPrefs getInstance() {
        if (instance == null) {
            instance = new AppPrefs();
        }
        return instance;
    }
}
