package com.galvivo.request.utils;

import android.util.Log;

/**
 * The app's event and error reports, written to the log under the tag "ReportLog".
 */
public class ReportLog {

    static final String TAG = "ReportLog";

    public static final ReportLog instance = new ReportLog();
    public static final ReportLog INSTANCE = instance;
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public void reportHttpError(int httpCode, String url) {
            instance.reportError("http " + httpCode, url);
        }

        public void reportApiError(int code, String url) {
            instance.reportError("api " + code, url);
        }
    }

    public void report(String event) {
        Log.i(TAG, event);
    }

    public void reportError(String where, String message) {
        Log.w(TAG, where + ": " + message);
    }

    public void logEvent(String event, String value) {
        Log.i(TAG, event + "=" + value);
    }
}
