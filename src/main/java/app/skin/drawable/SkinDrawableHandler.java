/*
 * Looks up skin colors and drawables for a resource name. It splits off a page prefix, fetches
 * that page's SkinPropMap through the inherited getSkinPropMap, and reads the value stored under
 * the rest of the name. Colors are parsed from the stored string, while drawables are loaded from
 * image files under the skin's base path. The tokens "_bg_", "_icon_" and "_btn_" in the rest of
 * the name decide how a drawable is built.
 */
package app.skin.drawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

import app.core.AppContext;

import app.util.DrawableUtils;

import app.skin.handler.SkinHandler;

import app.skin.prop.SkinPropMap;

import app.skin.config.SkinConfig;

/**
 * Resolves skin colors and drawables by resource name. getPagePrefix splits off a page prefix, and
 * the remainder must equal a key stored by SkinPropParser.
 */
public class SkinDrawableHandler extends SkinHandler {

    /**
     * Joins the skin base path and a file name read from the page map, so basePath "/sdcard/skin"
     * with "a.png" gives "/sdcard/skin/res/a.png".
     */
    private String buildResPath(SkinConfig skinConfig, String resName) {
        return skinConfig.basePath + "/res/" + resName;
    }

    public int getColor(SkinConfig skinConfig, String resName, int defaultColor) {
        int colorValue = defaultColor;
        // Everything sits inside the try, so a bad color string (Color.parseColor throws
        // IllegalArgumentException), a null map or any other exception falls back to the default
        // instead of reaching the caller.
        try {
            Log.e("SkinDrawableHandler", "getColor with resName: " + resName);
            // For example, if getPagePrefix returns "home_" for "home_main_text_color", the lookup
            // key is "main_text_color"; the substring assumes resName really begins with the
            // prefix.
            String pagePrefix = getPagePrefix(resName);
            // Only the leading occurrence of the prefix is removed.
            String resReallyName = resName.substring(pagePrefix.length());
            Log.e("SkinDrawableHandler", "getColor with resReallyName:" + resReallyName);
            SkinPropMap baseSkinProp = getSkinPropMap(skinConfig, pagePrefix);
            Log.e("SkinDrawableHandler", "baseSkinProp:" + layout.JsonUtils.getInstance().toJson(baseSkinProp));
            String colorStr = baseSkinProp.get(resReallyName);
            Log.e("SkinDrawableHandler", "getColor colorStr: " + colorStr);
            if (TextUtils.isEmpty(colorStr)) {
                // An empty or absent value also falls back, and on both fallback paths
                // defaultColor goes through AppContext.getColor rather than being returned
                // directly.
                colorValue = AppContext.getColor(defaultColor);
            } else {
                colorValue = Color.parseColor(colorStr);
            }
        } catch (Exception e) {
            colorValue = AppContext.getColor(defaultColor);
        }
        return colorValue;
    }

    public Drawable getColorDrawable(Context context, SkinConfig skinConfig, String resName, int defaultColor) {
        Log.e("SkinDrawableHandler", "getColorDrawable with resName: " + resName);
        String pagePrefix = getPagePrefix(resName);
        String resReallyName = resName.substring(pagePrefix.length());
        SkinPropMap skinProp = getSkinPropMap(skinConfig, pagePrefix);
        // Unlike getColor there is no try here, so a null map yields null and any exception from
        // the calls above reaches the caller.
        if (skinProp == null) {
            return null;
        }
        // Only names containing "_bg_" produce a color drawable; any other name returns null.
        if (resReallyName.contains("_bg_")) {
            String colorStr = skinProp.get(resReallyName);
            Log.e("SkinDrawableHandler", "getColorDrawable colorStr: " + colorStr);
            if (TextUtils.isEmpty(colorStr)) {
                return new ColorDrawable(AppContext.getColor(defaultColor));
            } else {
                return DrawableUtils.createColorDrawable(colorStr, 0);
            }
        } else {
            return null;
        }
    }

    public Drawable getDrawable(Context context, SkinConfig skinConfig, String resName) {
        Log.e("SkinDrawableHandler", "getDrawable with resName: " + resName);
        //判断当前drawable所属类别
        String pagePrefix = getPagePrefix(resName);
        String resReallyName = resName.substring(pagePrefix.length());
        SkinPropMap skinProp = getSkinPropMap(skinConfig, pagePrefix);
        if (skinProp == null) {
            return null;
        }
        // This is checked before "_btn_", so a name holding both tokens is loaded as a single
        // image from its own key.
        if (resReallyName.contains("_bg_") || resReallyName.contains("_icon_")) {
            Log.e("SkinDrawableHandler", "getDrawable resReallyName: " + resReallyName);
            String drawableFilePath = buildResPath(skinConfig, skinProp.get(resReallyName));
            Log.e("SkinDrawableHandler", "getDrawable drawableFilePath: " + drawableFilePath);
            return DrawableUtils.createDrawableFromPath(drawableFilePath);
        } else if (resReallyName.contains("_btn_")) {
            // The two button states live under derived keys: "collect_btn_img" becomes
            // "collect_normal_btn_img" and "collect_select_btn_img", the pair that
            // parsePlayDetailPageProp stores; replace changes every occurrence of "_btn_".
            String normalDrawableName = resReallyName.replace("_btn_", "_normal_btn_");
            String selectedDrawableName = resReallyName.replace("_btn_", "_select_btn_");
            String normalDrawableFilePath = buildResPath(skinConfig, skinProp.get(normalDrawableName));
            String selectedDrawableFilePath = buildResPath(skinConfig, skinProp.get(selectedDrawableName));
            Log.e("SkinDrawableHandler", "getDrawable normalDrawableFilePath: " + normalDrawableFilePath);
            Log.e("SkinDrawableHandler", "getDrawable selectedDrawableFilePath: " + selectedDrawableFilePath);
            File normalDrawableFile = new File(normalDrawableFilePath);
            File selectedDrawableFile = new File(selectedDrawableFilePath);
            // If both files exist the result is a state list, if one exists it is that single
            // image, and if neither exists the image stored under the button's own key is loaded
            // even when that file is missing.
            if (normalDrawableFile.exists() && selectedDrawableFile.exists()) {
                return DrawableUtils.createStateListDrawableFromPaths(normalDrawableFilePath, selectedDrawableFilePath);
            } else if (normalDrawableFile.exists()) {
                return DrawableUtils.createDrawableFromPath(normalDrawableFilePath);
            } else if (selectedDrawableFile.exists()) {
                return DrawableUtils.createDrawableFromPath(selectedDrawableFilePath);
            } else {
                String defaultDrawableName = buildResPath(skinConfig, skinProp.get(resReallyName));
                Log.e("SkinDrawableHandler", "getDrawable defaultDrawableName: " + defaultDrawableName);
                File defaultDrawableFile = new File(defaultDrawableName);
                Log.e("SkinDrawableHandler", "getDrawable defaultDrawableFile: exists=" + defaultDrawableFile.exists());
                return DrawableUtils.createDrawableFromPath(defaultDrawableName);
            }
        } else {
            return null;
        }
    }
}
