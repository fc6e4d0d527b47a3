package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * Process-wide holder of the application context, set once from MaxApplication.attachBaseContext,
 * with shortcuts to the app's resources.
 */
public class AppContext {

    public static Context context;

    public static Context appContext;

    /** Set to true once attachBaseContext has prepared the shared state. */
    public static boolean configured;

    /** The activity in front, kept by the activity monitor. */
    public static Activity currentActivity;

    private static boolean debugMode;

    public static void init(Context base) {
        Context app = base.getApplicationContext();
        context = app != null ? app : base;
        appContext = context;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Context getInstance() {
        return context;
    }

    /** The Application, or null while only the base context is known. */
    public static Application getApplication() {
        return context instanceof Application ? (Application) context : null;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static Resources getResources() {
        return context.getResources();
    }

    public static int getColor(int resId) {
        return context.getResources().getColor(resId, context.getTheme());
    }

    public static String getString(int resId) {
        return context.getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return context.getString(resId, args);
    }

    public static float getDimension(int resId) {
        return context.getResources().getDimension(resId);
    }

    public static int getDimen(int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }

    public static int getInteger(int resId) {
        return context.getResources().getInteger(resId);
    }

    public static Drawable getDrawable(int resId) {
        return context.getResources().getDrawable(resId, context.getTheme());
    }

    /** The raw value of a resource, resolved without its type being known. */
    public static TypedValue getResourceValue(int resId) {
        TypedValue value = new TypedValue();
        context.getResources().getValue(resId, value, true);
        return value;
    }
}
