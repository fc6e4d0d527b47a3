package display;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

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

    /**
     * A rectangle of fillColor with a stroke of strokeWidth px in strokeColor (none at 0), its
     * corners rounded by radii: top-left, top-right, bottom-right, bottom-left, in px.
     */
    public static GradientDrawable createDrawable(int fillColor, int strokeWidth, int strokeColor, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        drawable.setCornerRadii(new float[]{radii[0], radii[0], radii[1], radii[1], radii[2], radii[2], radii[3], radii[3]});
        return drawable;
    }
}
