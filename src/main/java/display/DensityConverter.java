package display;

import android.content.Context;

/**
 * dp to pixels.
 */
public class DensityConverter {

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dpIntToPx(Context context, int dp) {
        return dpToPx(context, dp);
    }
}
