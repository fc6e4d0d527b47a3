/*
 * Base callback class whose three methods, for status changes, session state changes and errors,
 * all do nothing, so subclasses override only what they need.
 */
package app.cast.session;

import androidx.annotation.NonNull;

import com.google.android.gms.cast.SessionState;

/**
 * Session callbacks that do nothing by default.
 */
public abstract class SessionEventAdapter {
    public void onStatusChanged(int status, int errorCode) {
    }

    public void onSessionStateChanged(int intentUri, @NonNull SessionState sessionState) {
    }

    public void onSessionError(int errorCode) {
    }
}
