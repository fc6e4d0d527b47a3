package app.cast.session;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import castcore.Logger;
import common.Preconditions;
import wrapper.ObjectWrapper;

/**
 * BaseSession is the abstract class that can be inherited to provide custom
 * behavior when managing a session.
 *
 * @see CastSession
 */
@SuppressWarnings("unused")
public abstract class BaseSession {
    private static final Logger logger = new Logger("Session");
    /**
     * Field initializers run before the constructor body, so this stub already exists when it is
     * handed to the remote session below.
     */
    private final SessionProxyAdapter sessionStub = new SessionProxyAdapter(this, null);
    @Nullable
    private final Session remoteSession;

    /**
     * Instantiates a new Base session.
     *
     * @param context         the context
     * @param applicationId   the application id
     * @param sessionCategory the session type
     */
    protected BaseSession(@NonNull Context context, @NonNull String applicationId, @Nullable String sessionCategory) {
        // The result may be null. Every remote call in this class checks for null first and then
        // falls back to false, 0 or null.
        remoteSession = com.google.android.gms.internal.cast.OooOO0_2.OooO0Oo(
                context, applicationId, sessionCategory, sessionStub
        );
    }

    /**
     * Gets approximate stream position.
     *
     * @return the approximate stream position
     */
    public long getApproximateStreamPosition() {
        // The base version always reports 0 after the thread check. Subclasses that can track
        // playback override it.
        Preconditions.checkMainThread("Must be called from the main thread.");
        return 0;
    }

    /**
     * Return the value if the session has established a connection.
     *
     * @return true for has connection, false for not
     */
    public boolean isConnected() {
        Preconditions.checkMainThread("Must be called from the main thread.");
        // With no remote session, or when the call throws RemoteException, the error is logged and
        // false is returned. Callers never see the exception.
        if (remoteSession != null) {
            try {
                return remoteSession.isActive();
            } catch (RemoteException e) {
                logger.error(e, "Unable to call %s on %s.", "isConnected", Session.class.getSimpleName());
            }
        }
        return false;
    }

    /**
     * Return the value if the session is trying to connect.
     *
     * @return true for connecting, false for not
     */
    public boolean isConnecting() {
        Preconditions.checkMainThread("Must be called from the main thread.");
        if (remoteSession != null) {
            try {
                return remoteSession.isMuted();
            } catch (RemoteException e) {
                logger.error(e, "Unable to call %s on %s.", "isConnecting", Session.class.getSimpleName());
            }
        }
        return false;
    }

    /**
     * Notify session ended.
     *
     * @param reason the reason
     */
    protected final void notifySessionEnded(int reason) {
        // Unlike the query methods, the notify methods skip the main-thread check. They only
        // forward the value when a remote session exists.
        if (remoteSession != null) {
            try {
                remoteSession.setDisplayMode(reason);
            } catch (RemoteException e) {
                logger.error(e, "Unable to call %s on %s.", "notifySessionEnded", Session.class.getSimpleName());
            }
        }
    }

    /**
     * Notify of session resume fail.
     *
     * @param error the error
     */
    protected final void notifySessionResumeFailed(int error) {
        if (remoteSession != null) {
            try {
                remoteSession.setVolume(error);
            } catch (RemoteException e) {
                logger.error(e, "Unable to call %s on %s.", "notifyFailedToResumeSession", Session.class.getSimpleName());
            }
        }
    }

    /**
     * Notify of session start fail.
     *
     * @param error the error
     */
    protected final void notifySessionStartFailed(int error) {
        if (remoteSession != null) {
            try {
                remoteSession.setPlaybackState(error);
            } catch (RemoteException e) {
                logger.error(e, "Unable to call %s on %s.", "notifyFailedToStartSession", Session.class.getSimpleName());
            }
        }
    }

    /**
     * Is resuming boolean.
     *
     * @return a boolean
     */
    public boolean isResuming() {
        Preconditions.checkMainThread("Must be called from the main thread.");
        if (remoteSession != null) {
            try {
                return remoteSession.isConnected();
            } catch (RemoteException e) {
                logger.error(e, "Unable to call %s on %s.", "isResuming", Session.class.getSimpleName());
            }
        }
        return false;
    }

    /**
     * Gets session start type.
     *
     * @return the session start type, or 0 when it is not available
     */
    public final int getSessionStartType() {
        Preconditions.checkMainThread("Must be called from the main thread.");
        if (remoteSession != null) {
            try {
                // The start type is read only when getState() is at least 211100000. Below that,
                // as with a null session or a failure, 0 is returned.
                if (remoteSession.getState() >= 211100000) {
                    return remoteSession.getVolume();
                }
            } catch (RemoteException e) {
                logger.error(e, "Unable to call %s on %s.", "getSessionStartType", Session.class.getSimpleName());
            }
        }
        return 0;
    }

    /**
     * Gets wrapped object.
     *
     * @return the wrapped object
     */
    @Nullable
    public final ObjectWrapper getWrappedObject() {
        // There is no main-thread check here. The CastSession constructor calls this to pass the
        // handle on.
        if (remoteSession != null) {
            try {
                return remoteSession.getCastDeviceHandle();
            } catch (RemoteException e) {
                logger.error(e, "Unable to call %s on %s.", "getWrappedObject", Session.class.getSimpleName());
            }
        }
        return null;
    }

    /**
     * Disconnect the session.
     * @param stopSession whether the session should be stopped as well
     */
    protected abstract void disconnect(boolean stopSession);

    /**
     * Session start notified; does nothing by default.
     *
     * @param bundle the connection bundle
     */
    protected void onStartSession(@Nullable Bundle bundle) {

    }

    /**
     * Session restore notified; does nothing by default.
     *
     * @param bundle the connection bundle
     */
    protected void onRestoreSession(@Nullable Bundle bundle) {

    }

    /**
     * Device update notified; does nothing by default.
     *
     * @param bundle the connection bundle
     */
    protected void onDeviceUpdated(@Nullable Bundle bundle) {

    }

    /**
     * Session start requested.
     *
     * @param bundle the connection bundle
     */
    protected abstract void onSessionStartRequest(@Nullable Bundle bundle);


    /**
     * Session resume requested.
     *
     * @param bundle the connection bundle
     */
    protected abstract void onSessionResumeRequest(@Nullable Bundle bundle);
}
