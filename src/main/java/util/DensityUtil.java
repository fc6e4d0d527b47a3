package util;

import android.content.res.Resources;

/**
 * dp to pixels, by the screen's density.
 */
public class DensityUtil {

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dp(float dp) {
        return dpToPx(dp);
    }
}
