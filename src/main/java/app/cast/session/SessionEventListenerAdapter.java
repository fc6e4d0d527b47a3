/*
 * Receives session events whose sessions arrive wrapped, unwraps each one, and forwards it to a
 * SessionManagerListener only when it is an instance of the session class given at construction.
 * Every event method follows the same steps: it unwraps to BaseSession, tests
 * sessionClass.isInstance, skips a null listener, then casts with sessionClass and calls the
 * listener method of the same name with the extra argument unchanged. Events for other session
 * types are dropped silently, so one adapter serves one session class.
 */
package app.cast.session;

import android.os.RemoteException;

import org.checkerframework.checker.initialization.qual.NotOnlyInitialized;

import wrapper.ObjectWrapper;
import wrapper.ObjectWrappers;

public final class SessionEventListenerAdapter extends SessionEventListenerStub {


    /**
     * Filter for forwarded events. Class.isInstance returns false for null, so an unwrapped null
     * session is never forwarded.
     */
    private final Class sessionClass;

    @NotOnlyInitialized
    private final SessionManagerListener listener;

    public SessionEventListenerAdapter( final SessionManagerListener listener , final Class c ) {
        this.listener = listener;
        this.sessionClass = c;

    }

    @Override
    public final ObjectWrapper getWrapper() {
        // Wraps the listener rather than this adapter, so callers receive the listener object.
        return ObjectWrappers.wrap( listener );
    }

    @Override
    public final void onSessionStarting( final ObjectWrapper wrapper ) throws RemoteException {

        // Precondition: the unwrapped object must be a BaseSession or null, since this cast runs
        // before the class test.
        final BaseSession session = (BaseSession) ObjectWrappers.unwrap(wrapper);
        if (sessionClass.isInstance(session)) {
            final SessionManagerListener listener = this.listener;
            if (listener != null) {
                listener.onSessionStarting((BaseSession) sessionClass.cast(session));
            }

        }

    }

    @Override
    public final void onSessionSuspended( final ObjectWrapper wrapper , final int reason) throws RemoteException {

        final BaseSession session = (BaseSession) ObjectWrappers.unwrap(wrapper);

        // The suspension reason reaches the listener exactly as received.
        if (sessionClass.isInstance(session)) {
            final SessionManagerListener listener = this.listener;
            if (listener != null) {
                listener.onSessionSuspended((BaseSession) sessionClass.cast(session), reason);
            }

        }

    }

    @Override
    public final void onSessionResuming( final ObjectWrapper wrapper , final String st ) throws RemoteException {

        final BaseSession session = (BaseSession) ObjectWrappers.unwrap(wrapper);

        // Example: if the unwrapped object is a BaseSession subtype other than sessionClass,
        // isInstance is false and onSessionResuming is never called, whatever String came with it.
        if (sessionClass.isInstance(session)) {
            final SessionManagerListener listener = this.listener;
            if (listener != null) {
                listener.onSessionResuming((BaseSession) sessionClass.cast(session), st);

            }

        }

    }

    @Override
    public final void onSessionResumed( final ObjectWrapper wrapper , final boolean pp ) throws RemoteException {

        final BaseSession session = (BaseSession) ObjectWrappers.unwrap(wrapper);

        // The boolean flag is passed through unchanged.
        if (sessionClass.isInstance(session)) {
            final SessionManagerListener listener = this.listener;
            if (listener != null) {
                listener.onSessionResumed((BaseSession) sessionClass.cast(session), pp);
            }

        }

    }

    @Override
    public final void onSessionStarted( final ObjectWrapper wrapper , final String st) throws RemoteException {

        final BaseSession session = (BaseSession) ObjectWrappers.unwrap(wrapper);

        // The String argument is forwarded with the cast session.
        if (sessionClass.isInstance(session)) {
            final SessionManagerListener listener = this.listener;
            if (listener != null) {
                  listener.onSessionStarted((BaseSession) sessionClass.cast(session),st);
            }

        }

    }

    @Override
    public final void onSessionResumeFailed(  final ObjectWrapper wrapper , final int t) throws RemoteException {

        final BaseSession session = (BaseSession) ObjectWrappers.unwrap(wrapper);

        // Failure codes arrive as ints and are forwarded as they stand.
        if (sessionClass.isInstance(session)) {
            final SessionManagerListener listener = this.listener;
            if (listener != null) {
                listener.onSessionResumeFailed((BaseSession) sessionClass.cast(session),t);
            }

        }

    }


    @Override
    public final void onSessionEnding(  final ObjectWrapper wrapper  ) throws RemoteException {

        final BaseSession session = (BaseSession) ObjectWrappers.unwrap(wrapper);

        // Ending carries no extra value, so only the cast session is passed.
        if (sessionClass.isInstance(session)) {
            final SessionManagerListener listener = this.listener;
            if (listener != null) {
                listener.onSessionEnding((BaseSession) sessionClass.cast(session));
            }

        }

    }

    @Override
    public final void onSessionStartFailed(  final ObjectWrapper wrapper , final int t) throws RemoteException {

        final BaseSession session = (BaseSession) ObjectWrappers.unwrap(wrapper);

        // Same filtering for start failures, and the int is forwarded unchanged.
        if (sessionClass.isInstance(session)) {
            final SessionManagerListener listener = this.listener;
            if (listener != null) {
                listener.onSessionStartFailed((BaseSession) sessionClass.cast(session),t);
            }

        }

    }


    @Override
    public final void onSessionEnded(  final ObjectWrapper wrapper , final int t  ) throws RemoteException {

        final BaseSession session = (BaseSession) ObjectWrappers.unwrap(wrapper);

        // The end reason is forwarded unchanged after the same class filter.
        if (sessionClass.isInstance(session)) {
            final SessionManagerListener listener = this.listener;
            if (listener != null) {
                listener.onSessionEnded((BaseSession) sessionClass.cast(session),t);
            }

        }

    }

}
