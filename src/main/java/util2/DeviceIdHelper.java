/*
 * Produces a device id and caches it both in memory and in a local key-value store. getDeviceId
 * tries, in order: the in-memory value, the stored value unless it equals defaultDeviceId, and the
 * first 15 characters of the Android ID, which is then stored. getAndroidId reads the secure
 * setting once and caches it.
 */
package util2;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import storage.LocalKeyValueStore;

public class DeviceIdHelper {

    private static String prefKey = "KEY_DEVICE_ID";

    public static String defaultDeviceId = "0000000000000000";

    private static String androidId = "";

    private static String deviceId="";


    private static String readAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceId(Context context) {
        if (TextUtils.isEmpty(deviceId)) {
            String devieId = LocalKeyValueStore.getInstance().getString(prefKey, defaultDeviceId);
            // The store's fallback is defaultDeviceId, so a missing entry and a stored default
            // both fall through to the Android ID.
            if (!TextUtils.isEmpty(devieId) && !defaultDeviceId.equals(devieId)) {
                deviceId = devieId;
                return devieId;
            }
            String androidId = getAndroidId(context);
            // An Android ID that is null, empty or shorter than 16 characters is not stored. The
            // still-empty cached id is returned, so the next call tries again.
            if (TextUtils.isEmpty(androidId) || androidId.length() < 16) {
                return deviceId;
            }
            deviceId = androidId.substring(0, 15);
            LocalKeyValueStore.getInstance().putString(prefKey, deviceId);
        }
        return deviceId;
    }

    public static String getAndroidId(Context context) {
        if (TextUtils.isEmpty(androidId)) {
            androidId = readAndroidId(context);
        }
        return androidId;
    }
}
