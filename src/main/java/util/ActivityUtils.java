package util;

import android.app.Activity;

/**
 * State of activities.
 */
public class ActivityUtils {

    /** An activity is active until it starts finishing or is destroyed. */
    public static boolean isActive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
