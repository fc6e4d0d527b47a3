package layout;

import android.provider.Settings;

import app.core.AppContext;

/**
 * Whether the screens may follow the device's rotation: the system's auto-rotate setting, read by
 * initialize().
 */
public class PlayerController {

    private static boolean rotationEnabled;

    public static void initialize() {
        rotationEnabled = Settings.System.getInt(AppContext.getContext().getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    public static boolean isRotationEnabled() {
        return rotationEnabled;
    }
}
