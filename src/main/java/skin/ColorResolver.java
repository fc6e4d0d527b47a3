package skin;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * The skin's colours, drawables and switches by resource id. A colour that neither the skin nor
 * the app's resources hold reads as -1.
 */
public class ColorResolver {

    private static final ColorResolver INSTANCE = new ColorResolver();

    public static ColorResolver getInstance() {
        return INSTANCE;
    }

    public int getColor(Context context, int resId) {
        try {
            return SkinManager.getInstance().getColor(context, resId);
        } catch (Resources.NotFoundException e) {
            return -1;
        }
    }

    public int resolveColor(Context context, int resId) {
        return getColor(context, resId);
    }

    public int resolve(Context context, int resId) {
        return getColor(context, resId);
    }

    /** Whether the skin switch is on ("open"). */
    public boolean getBoolean(int resId) {
        return SkinManager.getInstance().isOpen(resId);
    }

    /** Whether the skin draws this background as a gradient: its switch is "open". */
    public boolean isGradientMode(int switchResId) {
        return SkinManager.getInstance().isOpen(switchResId);
    }

    /** The skin's gradient direction, such as "top_to_bottom"; null when the skin sets none. */
    public String getGradientDirection(int directionResId) {
        return SkinManager.getInstance().getSkinName(directionResId);
    }

    /** The skin's value of this setting, such as a status bar's text mode; null when unset. */
    public String getSkinValue(int resId) {
        return SkinManager.getInstance().getSkinName(resId);
    }

    public Drawable getDrawable(int resId) {
        return SkinManager.getInstance().getDrawable(resId);
    }
}
