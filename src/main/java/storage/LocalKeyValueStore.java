package storage;

import app.core.AppContext;
import app.preferences.PreferenceStore;

/**
 * The app's local key-value store, one SharedPreferences file for the whole process.
 */
public class LocalKeyValueStore extends PreferenceStore {

    private static volatile LocalKeyValueStore instance;

    private LocalKeyValueStore() {
        super(AppContext.getContext(), "local_kv_store");
    }

    public static LocalKeyValueStore getInstance() {
        if (instance == null) {
            synchronized (LocalKeyValueStore.class) {
                if (instance == null) {
                    instance = new LocalKeyValueStore();
                }
            }
        }
        return instance;
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public void put(String key, int value) {
        putInt(key, value);
    }
}
