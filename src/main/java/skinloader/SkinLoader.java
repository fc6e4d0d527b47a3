package skinloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import java.io.File;

import app.core.AppContext;

/**
 * Resolves the skin's colours, drawables and values. The skin in use is the app's own resources
 * (the "default" skin); a skin's values are the strings its switches are set to ("open",
 * "close", "light").
 */
public class SkinLoader {

    private String skinName = "default";

    public static String getSkinPath(Context context, String skinName) {
        return new File(new File(context.getFilesDir(), "skins"), skinName).getPath();
    }

    public void load(String name) {
        skinName = name;
    }

    public String getSkinName() {
        return skinName;
    }

    public int getColor(Context context, int resId) {
        return context.getResources().getColor(resId, context.getTheme());
    }

    public Drawable getDrawable(Context context, String name, int resId) {
        return context.getResources().getDrawable(resId, context.getTheme());
    }

    /** The string a skin switch is set to, or null when the resource is no string. */
    public String getSkinValue(int resId) {
        try {
            TypedValue value = AppContext.getResourceValue(resId);
            return value.type == TypedValue.TYPE_STRING && value.string != null ? value.string.toString() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
