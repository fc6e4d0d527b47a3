/*
 * Implements the SessionProxy calls by delegating each one to a BaseSession and passing bundles
 * and flags through unchanged. Each call reaches the BaseSession method named here: startSession
 * goes to onSessionResumeRequest, resumeSession to onStartSession, endSession to onRestoreSession,
 * suspendSession to onDeviceUpdated and setMuted to disconnect. This table must be kept whenever
 * either side changes.
 */
package app.cast.session;

import android.os.Bundle;

import androidx.annotation.Nullable;

import wrapper.ObjectWrapper;
import wrapper.ObjectWrappers;

final class SessionProxyAdapter extends SessionProxyStub {

    final BaseSession  session;

    SessionProxyAdapter( final BaseSession session , final EmptyMarker marker) {
        this.session = session;

    }

    @Override
    public final ObjectWrapper getWrapper() {
    return ObjectWrappers.wrap(session);
    }

    @Override
    public final long getDuration() {
        // getDuration reports the session's approximate stream position.
        return session.getApproximateStreamPosition();
    }

    @Override
    public final void setSessionOptions( @Nullable final Bundle b ) {
        session.onSessionStartRequest(b);
    }

    @Override
    public final void setMuted( final boolean b ) {
        session.disconnect(b);
    }

    @Override
    public final void startSession( @Nullable final Bundle b ) {
        session.onSessionResumeRequest(b);
    }


    @Override
    public final void resumeSession( @Nullable final Bundle b ) {
        session.onStartSession(b);
    }

    @Override
    public final void endSession( @Nullable final Bundle b ) {
        session.onRestoreSession(b);
    }

    @Override
    public final void suspendSession( @Nullable final Bundle b ) {
        session.onDeviceUpdated(b);
    }


}
