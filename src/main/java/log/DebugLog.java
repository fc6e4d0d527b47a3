package log;

import android.util.Log;

/**
 * Debug logging. Messages go to logcat under the given tag, or under "DebugLog" when none is
 * given; app.log.Logger's switch turns it all off.
 */
public class DebugLog {

    private static final String TAG = "DebugLog";

    private static void write(int priority, String tag, Object msg) {
        if (app.log.Logger.isEnabled()) {
            Log.println(priority, tag == null ? TAG : tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, Object msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void v(String tag, Object msg) {
        write(Log.VERBOSE, tag, msg);
    }

    public static void i(String tag, Object msg) {
        write(Log.INFO, tag, msg);
    }

    public static void w(String tag, Object msg) {
        write(Log.WARN, tag, msg);
    }

    public static void e(String tag, Object msg) {
        write(Log.ERROR, tag, msg);
    }

    public static void debug(Object msg) {
        write(Log.DEBUG, TAG, msg);
    }

    public static void debug(String tag, Object msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void info(Object msg) {
        write(Log.INFO, TAG, msg);
    }

    public static void info(String tag, Object msg) {
        write(Log.INFO, tag, msg);
    }

    public static void log(Object msg) {
        write(Log.DEBUG, TAG, msg);
    }

    public static void log(String tag, Object msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void logInfo(String tag, Object msg) {
        write(Log.INFO, tag, msg);
    }

    public static void logError(String tag, Object msg) {
        write(Log.ERROR, tag, msg);
    }

    public static void logWithTag(String tag, Object msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void logUrl(String url) {
        write(Log.DEBUG, "url", url);
    }

    public static void print(Object msg) {
        write(Log.DEBUG, TAG, msg);
    }

    public static void print(String tag, Object msg) {
        write(Log.DEBUG, tag, msg);
    }
}
