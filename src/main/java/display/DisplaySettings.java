package display;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Locale;

import app.core.GlobalState;
import layout.AppEnv;

/**
 * Hands links to the apps that show them, hides the keyboard, and tells what build and channel the
 * app is.
 */
public class DisplaySettings {

    /** Whether the URL is an HLS playlist (.m3u8), not counting its query. */
    public static boolean isM3u8(String url) {
        if (url == null) {
            return false;
        }
        int query = url.indexOf('?');
        return (query >= 0 ? url.substring(0, query) : url).toLowerCase().endsWith(".m3u8");
    }

    public static String getChannel(Context context) {
        return GlobalState.channel;
    }

    public static long getVersionCode(Context context) {
        return AppEnv.versionCode;
    }

    public static String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getLanguage(Context context) {
        return Locale.getDefault().getLanguage();
    }

    /**
     * The screen's size step for danmaku text (its density rounded), never below the default.
     */
    public static int getDisplayMode(Context context, int defaultMode) {
        return Math.max(defaultMode, Math.round(context.getResources().getDisplayMetrics().density));
    }

    /** Opens the URL in the app that handles it; returns false when none does. */
    public static boolean openUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** Opens the on-screen keyboard for the view's input. */
    public static void showKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(view, 0);
        }
    }

    /** Closes the on-screen keyboard that the view's input opened. */
    public static void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
