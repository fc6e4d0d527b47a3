package startup;

import storage.LocalKeyValueStore;

/**
 * Whether the user agreed to the privacy terms; kept locally.
 */
public class PrivacyManager {

    static final String KEY_AGREED = "privacy_agreed";

    public static void setAgreed(boolean agreed) {
        LocalKeyValueStore.getInstance().putBoolean(KEY_AGREED, agreed);
    }

    public static boolean isAgreed() {
        return LocalKeyValueStore.getInstance().getBoolean(KEY_AGREED, false);
    }
}
