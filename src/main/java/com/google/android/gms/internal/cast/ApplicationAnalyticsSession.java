/*
 * Holds the mutable metadata of one analytics session and persists it to and from
 * SharedPreferences under fixed keys. New sessions take their ID from the static sessionIdCounter,
 * which starts at the current wall-clock time in milliseconds and advances by one for each created
 * session. Restored sessions take their ID from storage instead. saveToPreferences writes every
 * field, and restoreFromPreferences reads them back, returning null when any required key is
 * absent.
 */
package com.google.android.gms.internal.cast;

import android.content.SharedPreferences;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import logging.Logger;

/**
 * A wrapper class to organize the analytics application session metadata in one place.
 */
@MainThread
public final class ApplicationAnalyticsSession {
    /**
     * Next ID to hand out, shared by all sessions. Seeding it with the current time in
     * milliseconds makes IDs from separate process runs unlikely to collide.
     */
    public static long sessionIdCounter = System.currentTimeMillis();
    public boolean appBackgrounded;
    private static final Logger sessionLogger = new Logger("ApplicationAnalyticsSession");
    public long analyticsSessionId;
    public int deviceCapabilities;
    /**
     * New sessions start at 1; restored sessions resume at the stored value.
     */
    public int eventSequenceNumber;
    public String receiverSessionId;
    @Nullable
    public String receiverMetricsId;
    public String applicationId;
    public String deviceModelName;
    public int analyticsSessionStartType;
    public boolean outputSwitcherEnabled;

    /**
     * Private so IDs are assigned only through createSession or restoreFromPreferences. The
     * restore path overwrites analyticsSessionId after this constructor runs.
     */
    private ApplicationAnalyticsSession(boolean appBackgrounded) {
        this.analyticsSessionId = sessionIdCounter;
        this.eventSequenceNumber = 1;
        this.appBackgrounded = appBackgrounded;
    }

    /**
     * Takes the current counter value as the ID and then advances the counter. For example, a
     * counter of 1000 yields a session with ID 1000 and leaves the counter at 1001.
     */
    public static ApplicationAnalyticsSession createSession( boolean appBackgrounded) {
        ApplicationAnalyticsSession session = new ApplicationAnalyticsSession(appBackgrounded);
        ApplicationAnalyticsSession.sessionIdCounter += 1;
        return session;
    }

    /**
     * application_id, receiver_metrics_id, analytics_session_id, event_sequence_number and
     * receiver_session_id are required; a missing one returns null and discards the partly filled
     * object. Capabilities, model name and start type fall back to 0, an empty string and 0. The
     * counter is not advanced here; restoreOrCreateSession does that once the restored session
     * passes its checks.
     */
    @Nullable
    public static ApplicationAnalyticsSession restoreFromPreferences( @Nullable SharedPreferences sharedPreferences) {
        if (sharedPreferences == null) {
            return null;
        }

        boolean appBackgrounded = sharedPreferences.getBoolean("is_app_backgrounded", false);
        ApplicationAnalyticsSession session = new ApplicationAnalyticsSession(appBackgrounded);
        // Both boolean flags are read before the required-key checks and default to false when
        // absent.
        session.outputSwitcherEnabled = sharedPreferences.getBoolean("is_output_switcher_enabled", false);

        if (!sharedPreferences.contains("application_id")) {
            return null;
        }
        session.applicationId = sharedPreferences.getString("application_id", "");

        if (!sharedPreferences.contains("receiver_metrics_id")) {
            return null;
        }
        session.receiverMetricsId = sharedPreferences.getString("receiver_metrics_id", "");

        if (!sharedPreferences.contains("analytics_session_id")) {
            return null;
        }
        session.analyticsSessionId = sharedPreferences.getLong("analytics_session_id", 0L);

        if (!sharedPreferences.contains("event_sequence_number")) {
            return null;
        }
        session.eventSequenceNumber = sharedPreferences.getInt("event_sequence_number", 0);

        if (!sharedPreferences.contains("receiver_session_id")) {
            return null;
        }
        session.receiverSessionId = sharedPreferences.getString("receiver_session_id", "");

        session.deviceCapabilities = sharedPreferences.getInt("device_capabilities", 0);
        session.deviceModelName = sharedPreferences.getString("device_model_name", "");
        session.analyticsSessionStartType = sharedPreferences.getInt("analytics_session_start_type", 0);

        return session;
    }

    /**
     * Writes all ten fields in one editor, and apply() commits asynchronously. Storing a null
     * string removes that key, so saving a session with a null receiverMetricsId or
     * receiverSessionId makes the next restoreFromPreferences return null.
     */
    public final void saveToPreferences( @Nullable SharedPreferences sharedPreferences) {
        if (sharedPreferences == null) {
            return;
        }

        sessionLogger.debug("Save the ApplicationAnalyticsSession to SharedPreferences %s", sharedPreferences);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("application_id", this.applicationId);
        editor.putString("receiver_metrics_id", this.receiverMetricsId);
        editor.putLong("analytics_session_id", this.analyticsSessionId);
        editor.putInt("event_sequence_number", this.eventSequenceNumber);
        editor.putString("receiver_session_id", this.receiverSessionId);
        editor.putInt("device_capabilities", this.deviceCapabilities);
        editor.putString("device_model_name", this.deviceModelName);
        editor.putInt("analytics_session_start_type", this.analyticsSessionStartType);
        editor.putBoolean("is_app_backgrounded", this.appBackgrounded);
        editor.putBoolean("is_output_switcher_enabled", this.outputSwitcherEnabled);
        editor.apply();
    }
}
