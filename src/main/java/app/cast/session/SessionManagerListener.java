/*
 * Callback contract for the lifecycle events of one BaseSession subtype. The nine methods cover
 * starting, started, start failure, resuming, resumed, resume failure, suspension, ending and
 * ended.
 */
package app.cast.session;

import androidx.annotation.NonNull;

public interface SessionManagerListener<T extends BaseSession> {
    void onSessionEnded(@NonNull T session, int error);

    void onSessionEnding(@NonNull T session);

    void onSessionResumeFailed(@NonNull T session, int error);

    void onSessionResumed(@NonNull T session, boolean wasSuspended);

    void onSessionResuming(@NonNull T session, @NonNull String sessionId);

    void onSessionStartFailed(@NonNull T session, int error);

    void onSessionStarted(@NonNull T session, @NonNull String sessionId);

    void onSessionStarting(@NonNull T session);

    void onSessionSuspended(@NonNull T session, int reason);
}
