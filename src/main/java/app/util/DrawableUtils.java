/*
 * Makes drawables from color strings or image files, combines normal and selected drawables into a
 * StateListDrawable, and recolors drawables.
 */
package app.util;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import androidx.core.graphics.drawable.DrawableCompat;

import java.io.File;

public class DrawableUtils {

    public static Drawable createColorDrawable(String colorStr, int defaultColor) {
        int color = ColorUtils.parseColor(colorStr,defaultColor);
        return new ColorDrawable(color);
    }

    public static Drawable createDrawableFromPath(String path) {
        File file = new File(path);
        // A missing file, or one Drawable.createFromPath cannot decode, gives null rather than an
        // exception.
        if (file.exists()) {
            return Drawable.createFromPath(file.getAbsolutePath());
        }
        return null;
    }

    public static StateListDrawable createStateListDrawable(Drawable normalDrawable, Drawable selectedDrawable) {
        // StateListDrawable uses the first entry whose states match, so the selected entry goes
        // before the empty-state entry that matches everything.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);// 选中态
        stateListDrawable.addState(new int[]{}, normalDrawable);// 默认态
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);// 默认态
        return stateListDrawable;
    }

    public static StateListDrawable createStateListDrawableFromPaths(String normalDrawablePath, String selectedDrawablePath) {
        // Either drawable may be null when its file is missing.
        Drawable normalDrawable = createDrawableFromPath(normalDrawablePath);
        Drawable selectedDrawable = createDrawableFromPath(selectedDrawablePath);
        return createStateListDrawable(normalDrawable, selectedDrawable);
    }

    public static Drawable tint(Drawable drawable,int color){
        // Callers must use the returned drawable, since the wrap may be a different object from
        // the argument.
        drawable = DrawableCompat.wrap(drawable);
        drawable.setTint(color);
        return drawable;
    }

    public static Drawable applyColorFilter(Drawable drawable,int color) {
        // SRC_IN paints the given color wherever the drawable has pixels, keeping their alpha; the
        // argument itself is changed and returned.
        drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        return drawable;
    }
}
