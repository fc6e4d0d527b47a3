package com.galvivo.utils.swip;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The swipe-back helper of each activity.
 */
public class SwipeUtil {

    private static final Map<Activity, SwipeHelper> HELPERS = new WeakHashMap<>();

    public static synchronized void init(Activity activity) {
        if (!HELPERS.containsKey(activity)) {
            HELPERS.put(activity, new SwipeHelper(activity));
        }
    }

    public static synchronized SwipeHelper getHelper(Activity activity) {
        init(activity);
        return HELPERS.get(activity);
    }

    /** Hooks the gesture once the activity's content is in place. */
    public static synchronized void postCreate(Activity activity) {
        SwipeHelper helper = HELPERS.get(activity);
        if (helper != null) {
            helper.onPostCreate();
        }
    }

    public static synchronized void release(Activity activity) {
        SwipeHelper helper = HELPERS.remove(activity);
        if (helper != null) {
            helper.release();
        }
    }
}
