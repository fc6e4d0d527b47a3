package skinloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.core.AppContext;
import app.log.Logger;
import app.skin.config.SkinConfig;
import app.skin.drawable.SkinDrawableHandler;
import app.skin.parser.SkinPropParser;
import app.skin.prop.SkinPropMap;

/**
 * Resolves the skin's colours, drawables and values. The "default" skin is the app's own
 * resources; any other skin is a folder (getSkinPath) holding its values in skin.json, read by
 * SkinPropParser, and its images under res/. A resource named "skin_<page>_<key>" takes the skin's
 * value of that key (SkinDrawableHandler); what the skin leaves empty, and every other resource,
 * comes from the app's resources. A skin's switches are the strings "open", "close", "light".
 */
public class SkinLoader {

    /** The skin's values file in its folder. */
    public static final String SKIN_FILE = "skin.json";

    private String skinName = "default";
    private SkinConfig skinConfig;
    private final SkinDrawableHandler handler = new SkinDrawableHandler();

    public static String getSkinPath(Context context, String skinName) {
        return new File(new File(context.getFilesDir(), "skins"), skinName).getPath();
    }

    /** Reads the named skin; a skin that can't be read leaves the app's own resources in use. */
    public void load(String name) {
        skinName = name;
        skinConfig = null;
        if ("default".equals(name)) {
            return;
        }
        File dir = new File(getSkinPath(AppContext.getContext(), name));
        try {
            String text = new String(Files.readAllBytes(new File(dir, SKIN_FILE).toPath()), StandardCharsets.UTF_8);
            SkinConfig config = SkinPropParser.parseSkin(new JSONObject(text));
            config.basePath = dir.getPath();
            skinConfig = config;
        } catch (Exception e) {
            Logger.logDebug("SkinLoader", "skin " + name + " not read: " + e);
        }
    }

    public String getSkinName() {
        return skinName;
    }

    public int getColor(Context context, int resId) {
        if (skinConfig == null) {
            return context.getResources().getColor(resId, context.getTheme());
        }
        return handler.getColor(skinConfig, context.getResources().getResourceEntryName(resId), resId);
    }

    public Drawable getDrawable(Context context, String name, int resId) {
        if (skinConfig != null) {
            Drawable drawable = handler.getDrawable(context, skinConfig, context.getResources().getResourceEntryName(resId));
            if (drawable != null) {
                return drawable;
            }
        }
        return context.getResources().getDrawable(resId, context.getTheme());
    }

    /** The string a skin switch is set to, or null when neither the skin nor the resource sets one. */
    public String getSkinValue(int resId) {
        try {
            if (skinConfig != null) {
                String resName = AppContext.getResources().getResourceEntryName(resId);
                String page = handler.getPagePrefix(resName);
                SkinPropMap values = handler.getSkinPropMap(skinConfig, page);
                String value = values == null ? null : values.get(resName.substring(page.length()));
                if (value != null && !value.isEmpty()) {
                    return value;
                }
            }
            TypedValue value = AppContext.getResourceValue(resId);
            return value.type == TypedValue.TYPE_STRING && value.string != null ? value.string.toString() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
