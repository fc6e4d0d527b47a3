package app.log;

import android.util.Log;

public class Logger {
    /**
     * One process-wide switch; when false, every log method here prints nothing, chunked output
     * included.
     */
    private static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    // 普通日志
    public static void logDebug(String tag, String content) {
        if (isEnabled()) {
            Log.d(tag, content);
        }
    }

    // 错误日志
    public static void logError(String tag, String content) {
        if (isEnabled()) {
            Log.e(tag, content);
        }
    }

    // 信息日志
    public static void logInfo(String tag, String content) {
        if (isEnabled()) {
            Log.i(tag, content);
        }
    }

    // 超长日志分段打印方法
    public static void logChunked(String tag, String content) {
        // Splits into 4000-char pieces, so 9000 chars log as 4000, 4000 and 1000. Empty content
        // logs nothing; null content throws.
        int chunkSize = 4000;
        for (int i = 0; i < content.length(); i += chunkSize) {
            logDebug(tag, content.substring(i, Math.min(content.length(), i + chunkSize)));
        }
    }

    // 警告日志
    public static void logWarn(String tag, String content) {
        if (isEnabled()) {
            Log.w(tag, content);
        }
    }
}
