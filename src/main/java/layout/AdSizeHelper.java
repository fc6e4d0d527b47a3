package layout;

import android.util.DisplayMetrics;

import app.core.AppContext;

/**
 * Screen sizes in pixels, for laying out ads and floating views.
 */
public class AdSizeHelper {

    private static DisplayMetrics metrics() {
        return AppContext.getContext().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /** Feed ads take the screen's width. */
    public static int getAdWidth() {
        return getScreenWidth();
    }
}
