/*
 * Extends BaseSession to connect to a cast device and track the media session on it. A start or
 * resume request reads the device from the bundle, replaces any existing ServiceClient with a new
 * one whose extras come from CastOptions, and starts connecting. The static helpers take the
 * session as an argument and change its shared state. handleLaunchResult stores the launch result;
 * on success it builds and attaches a remote media client and notifies the MediaSessionHandler and
 * castProxy, and on failure it passes a status code to castProxy. resetSession clears the client,
 * device, media client and result, and the peek methods give code in this package access to these
 * fields. Most public methods first check that they run on the main thread.
 */
package app.cast.session;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cast.client.CastClient;
import cast.client.CastConnection;
import cast.client.ServiceClient;
import cast.media.bitmap.MediaSessionHandler;
import app.tasks.Task;
import app.tasks.TaskCompletionSource;
import calls.ClientCall;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.NotificationOptions;
import com.google.android.gms.common.api.ApiException;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import castcore.Logger;
import castcore.MediaChannel;
import castcore.RemoteCastClient;
import common.Preconditions;

import org.checkerframework.dataflow.qual.Pure;

@SuppressWarnings("unused")
public class CastSession extends BaseSession {
    /**
     * Logger for this class; package code gets it through getLogger.
     */
    private static final Logger logger2 = new Logger("CastSession");
    /**
     * A HashSet, so adding one listener twice keeps a single entry. onDeviceUpdated iterates over
     * a copy, so a listener can add or remove listeners during its callback.
     */
    private final Set listeners = new HashSet();
    private final Context appContext;
    private final CastOptions castOptions;
    /**
     * Supplies the always-follow-session flag, read both for connection extras and by
     * isFollowSessionEnabled.
     */
    private final com.google.android.gms.internal.cast.o0OO00O_2 castSessionImpl;
    private final MediaSessionHandler sessionListener;
    private final EmptyHolder sessionFactory;
    @Nullable
    private ServiceClient sessionClient;
    @Nullable
    private CastDevice castDevice;
    @Nullable
    private final CastSession2 castProxy;
    @Nullable
    private com.google.android.gms.cast.framework.media.OooO_2 remoteMediaClient;
    @Nullable
    private CastConnection.LaunchResult applicationResult;

    /**
     * Instantiates a new Cast session.
     *
     * @param context         the context
     * @param applicationId   the application id
     * @param sessionCategory the session type
     * @param options         the options
     * @param castSession     the cast session
     * @param sessionListener the session listener
     */
    public CastSession(
            Context context,
            String applicationId,
            @Nullable String sessionCategory,
            CastOptions options,
            com.google.android.gms.internal.cast.o0OO00O_2 castSession,
            MediaSessionHandler sessionListener
    ) {
        // The base constructor creates the remote session first, so getWrappedObject below can
        // already return its handle, or null when there is no remote session.
        super(context, applicationId, sessionCategory);
        EmptyHolder factory = EmptyHolder.INSTANCE;
        appContext = context.getApplicationContext();
        castOptions = options;
        castSessionImpl = castSession;
        this.sessionListener = sessionListener;
        sessionFactory = factory;
        ConnectionController controller = new ConnectionController(this, null);
        // The proxy must be built after super(), because it needs the base session's wrapped
        // object; ConnectionController receives its connection events.
        castProxy = com.google.android.gms.internal.cast.OooOO0_2.OooO0O0(
                context, options, getWrappedObject(), controller
        );
    }

    /**
     * Resolves the device from the bundle. Without a device it reports a failure, using the resume
     * or start path according to isResuming; otherwise it starts a fresh client connection.
     */
    private void connectToDevice(@Nullable Bundle bundle) {
        castDevice = CastDevice.OooOOOO(bundle);
        if (castDevice == null) {
            // A resume reports code 2153 and a start reports code 2151.
            if (isResuming()) {
                notifySessionResumeFailed(2153);
            } else {
                notifySessionStartFailed(2151);
            }
        } else {
            // The old client is disconnected before the new one is made, so at most one client is
            // held.
            if (sessionClient != null) {
                sessionClient.disconnect();
                sessionClient = null;
            }
            logger2.debug("Acquiring a connection to Google Play Services for %s", castDevice);
            CastDevice device = Preconditions.checkNotNull(castDevice);
            Bundle extras = new Bundle();
            CastOptions options = castOptions;
            CastMediaOptions mediaOptions;
            // A null options or media options value sets the framework-notification and
            // remote-control flags to false. For example, null castOptions gives false, false and
            // the follow-session flag, so all three extras are always set.
            if (options == null) {
                mediaOptions = null;
            } else {
                mediaOptions = options.OooOO0();
            }
            NotificationOptions notificationOptions;
            if (mediaOptions == null) {
                notificationOptions = null;
            } else {
                notificationOptions = mediaOptions.OooOo0o();
            }
            boolean mediaIntentReceiverEnabled = ((mediaOptions != null) && mediaOptions.OooOo());
            extras.putBoolean(
                    "com.google.android.gms.cast.EXTRA_CAST_FRAMEWORK_NOTIFICATION_ENABLED",
                    (notificationOptions != null)
            );
            extras.putBoolean(
                    "com.google.android.gms.cast.EXTRA_CAST_REMOTE_CONTROL_NOTIFICATION_ENABLED",
                    mediaIntentReceiverEnabled
            );
            extras.putBoolean(
                    "com.google.android.gms.cast.EXTRA_CAST_ALWAYS_FOLLOW_SESSION_ENABLED",
                    castSessionImpl.o00000oo()
            );
            // Device events from the new client go to a SessionListenerBroadcaster built on this
            // session.
            CastConnection.Options.Builder optionsBuilder = new CastConnection.Options.Builder(
                    device,
                    new SessionListenerBroadcaster(this, null)
            );
            optionsBuilder.setExtras(extras);
            CastConnection.Options connectionOptions = optionsBuilder.build();
            ServiceClient newClient = CastConnection.createClient(appContext, connectionOptions);
            ConnectionCallbacks callbacks = new ConnectionCallbacks(this, null);
            // Callbacks are registered and the client is stored in sessionClient before connect()
            // is called, so connection events find this client in the field.
            newClient.registerConnectionCallbacks(callbacks);
            sessionClient = newClient;
            newClient.connect();
        }
    }

    @Override
    protected void onRestoreSession(@Nullable Bundle connectionBundle) {
        // Restore and start only record the device; connecting happens only in the request
        // handlers below.
        castDevice = CastDevice.OooOOOO(connectionBundle);
    }

    @Override
    protected void onStartSession(@Nullable Bundle connectionBundle) {
        castDevice = CastDevice.OooOOOO(connectionBundle);
    }

    @Override
    protected void onSessionStartRequest(@Nullable Bundle connectionBundle) {
        connectToDevice(connectionBundle);
    }

    @Override
    protected void onSessionResumeRequest(@Nullable Bundle connectionBundle) {
        connectToDevice(connectionBundle);
    }

    @Override
    protected final void onDeviceUpdated(@Nullable Bundle bundle) {
        String logMessage;
        CastDevice device = CastDevice.OooOOOO(bundle);
        if ((device != null) && !device.equals(castDevice)) {
            // The name counts as changed only when the new name is non-empty and either there was
            // no previous device or the names differ. For example, no previous device and new name
            // "TV" gives changed; an empty new name gives unchanged, whatever the old name was.
            boolean deviceNameChanged = !TextUtils.isEmpty(device.OooOOO0()) && (
                    (castDevice == null) || !TextUtils.equals(
                            castDevice.OooOOO0(), device.OooOOO0()
                    )
            );
            castDevice = device;
            Logger logger = logger2;
            if (!deviceNameChanged) {
                logMessage = "unchanged";
            } else {
                logMessage = "changed";
            }
            logger.debug("update to device (%s) with name %s", device, logMessage);
            // The handler and the listeners are told only about a name change; any other device
            // difference just replaces castDevice.
            if (deviceNameChanged && (castDevice != null)) {
                MediaSessionHandler deviceEventsState = sessionListener;
                if (deviceEventsState != null) {
                    deviceEventsState.onDeviceChanged(castDevice);
                }
                // A copy of the set is iterated, so listeners that change the set during the
                // callback do not break the loop.
                Iterator iterator = (new HashSet(listeners)).iterator();
                while (iterator.hasNext()) {
                    CastConnection.Listener listener = (CastConnection.Listener) iterator.next();
                    listener.onDeviceNameChanged();
                }
            }
        }
    }

    @Override
    protected void disconnect(boolean stopCasting) {
        // With no proxy, nothing is sent and notifySessionEnded is not called either.
        if (castProxy != null) {
            try {
                castProxy.setStatus(stopCasting, 0);
            } catch (RemoteException e) {
                logger2.error(
                        e,
                        "Unable to call %s on %s.",
                        "disconnectFromDevice",
                        CastSession2.class.getSimpleName()
                );
            }
            // Reports the end to the base session with reason 0 after the proxy call, even if that
            // call failed.
            notifySessionEnded(0);
        }
    }

    public void addCastListener(@NonNull CastConnection.Listener listener) {
        Preconditions.checkMainThread("Must be called from the main thread.");
        // A null listener is ignored, despite the annotation.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeCastListener(@NonNull CastConnection.Listener listener) {
        Preconditions.checkMainThread("Must be called from the main thread.");
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public long getApproximateStreamPosition() {
        Preconditions.checkMainThread("Must be called from the main thread.");
        // Returns 0 without a media client; otherwise it subtracts OooO0oO() from OooOOOo(), for
        // example 5000 and 1200 give 3800.
        return (remoteMediaClient == null) ? 0 : (remoteMediaClient.OooOOOo() - remoteMediaClient.OooO0oO());
    }

    @Nullable
    public com.google.android.gms.cast.framework.media.OooO_2 getRemoteMediaClient() {
        Preconditions.checkMainThread("Must be called from the main thread.");
        return remoteMediaClient;
    }

    @Pure
    @Nullable
    public CastDevice getCastDevice() {
        Preconditions.checkMainThread("Must be called from the main thread.");
        return castDevice;
    }

    public boolean isConnectedToMediaSession() throws IllegalStateException {
        Preconditions.checkMainThread("Must be called from the main thread.");
        // True only when a client exists, is connected and reports isMuted.
        return (sessionClient != null) && sessionClient.isConnected() && sessionClient.isMuted();
    }

    public void setMuted(boolean mute) throws IOException, IllegalStateException {
        Preconditions.checkMainThread("Must be called from the main thread.");
        // Without a connected client the request is dropped with no error. Otherwise a call that
        // runs sendVolume with the mute flag is built, tagged 8412 and submitted on the client.
        if ((sessionClient != null) && sessionClient.isConnected()) {
            CastClient client = (CastClient) sessionClient;
            com.google.android.gms.common.api.internal.OooOO0O_2.OooO00o_2 builder =
                    com.google.android.gms.common.api.internal.OooOO0O_2.OooO00o();
            builder = builder.OooO0O0((ClientCall<RemoteCastClient, TaskCompletionSource>) (binding, resultHolder) ->
                    client.sendVolume(mute, binding, resultHolder));
            builder = builder.OooO0o0(8412);
            client.submitCall(builder.OooO00o());
        }
    }

    public final boolean isFollowSessionEnabled() {
        return castSessionImpl.o00000oo();
    }

    /**
     * The listener is told about the end before any state is cleared. The media client is detached
     * with null before the reference is dropped.
     */
    static void resetSession(CastSession session, int reason) {
        session.sessionListener.onSessionEnded(reason);
        if (session.sessionClient != null) {
            session.sessionClient.disconnect();
            session.sessionClient = null;
        }
        session.castDevice = null;
        if (session.remoteMediaClient != null) {
            session.remoteMediaClient.o00Oo0(null);
            session.remoteMediaClient = null;
        }
        session.applicationResult = null;
    }

    static void handleLaunchResult(
            CastSession session,
            String method,
            Task task
    ) {
        CastConnection.LaunchResult connectionResult;
        // With no proxy, the task is ignored entirely, and not even applicationResult is stored.
        if (session.castProxy == null) return;
        try {
            if (task.isSuccessful()) {
                connectionResult = (CastConnection.LaunchResult) task.getResult();
                // Stored before the status check, so failed results are kept too.
                session.applicationResult = connectionResult;
                if ((connectionResult.getStatus() != null) && connectionResult.getStatus()
                        .OooOo()) {
                    logger2.debug("%s() -> success result", method);
                    // The new media client is attached to the current sessionClient and ooOO is
                    // called on it before the handler and proxy are notified, so both receive a
                    // ready client.
                    session.remoteMediaClient = new com.google.android.gms.cast.framework.media.OooO_2(
                            new MediaChannel(null)
                    );
                    session.remoteMediaClient.o00Oo0(session.sessionClient);
                    session.remoteMediaClient.ooOO();
                    session.sessionListener.onSessionStarted(
                            session.remoteMediaClient,
                            session.getCastDevice()
                    );
                    // Metadata and session id go through checkNotNull; status text and wasLaunched
                    // are passed unchecked.
                    session.castProxy.onApplicationConnected(
                            Preconditions.checkNotNull(connectionResult.getMetadata()),
                            connectionResult.getStatusText(),
                            Preconditions.checkNotNull(connectionResult.getSessionId()),
                            connectionResult.wasLaunched()
                    );
                    return;
                }
                if (connectionResult.getStatus() != null) {
                    logger2.debug("%s() -> failure result", method);
                    // A non-success status passes its own code to the proxy.
                    session.castProxy.setMuted(connectionResult.getStatus()
                            .OooOOO0());
                    return;
                }
            } else {
                Exception exception = task.getException();
                if (exception instanceof ApiException) {
                    // A failed task passes the ApiException status code; other exception types
                    // fall through.
                    session.castProxy.setMuted(((ApiException) exception).getStatusCode());
                    return;
                }
            }
            // Fallback code 2476, used when a successful result has a null status or a failure is
            // not an ApiException.
            session.castProxy.setMuted(2476);
        } catch (RemoteException e) {
            // A RemoteException from the proxy is only logged, and session state stays as already
            // updated.
            logger2.error(
                    e,
                    "Unable to call %s on %s.",
                    "methods",
                    CastSession2.class.getSimpleName()
            );
        }
    }

    /**
     * Package-level accessors give helper classes direct access to the session's fields, bypassing
     * the main-thread checks.
     */
    static ServiceClient peekClient(CastSession session) {
        return session.sessionClient;
    }

    static com.google.android.gms.cast.framework.media.OooO_2 peekRemoteMediaClient(CastSession session) {
        return session.remoteMediaClient;
    }

    static CastSession2 peekProxy(CastSession session) {
        return session.castProxy;
    }

    static Set peekListeners(CastSession session) {
        return session.listeners;
    }

    static Logger getLogger() {
        return logger2;
    }
}
