/*
 * Runs one cast device session. Public methods check their arguments and build tasks that call
 * CastDeviceController, and static helpers let listener code push device and application status
 * back into the object. Results that finish later are parked in shared state: message sends sit in
 * pendingRequests under an increasing id, one launch or join sits in pendingResult under
 * launchLock, and one stop sits in pendingSessionResult under stopLock. completeRequest,
 * completePendingResult, completeSessionResult and failPendingResult settle them.
 * applyDeviceStatus and updateApplicationStatus compare incoming values with cached fields and
 * fire callback on a change, or on the first update after a flag is armed.
 */
package cast.client;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.cast.internal.zza;
import com.google.android.gms.cast.internal.zzab;
import com.google.android.gms.cast.zzav;
import com.google.android.gms.cast.zzbu;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.cast.o00O0OOO_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import cast.core.ApiResult;
import cast.core.CastConstants;
import cast.core.CastDeviceController;
import cast.core.CastUtils;
import cast.core.DeviceControllerListener;
import cast.core.Logger;

import app.tasks.Task;
import app.tasks.TaskCompletionSource;

import common.internal.ApiExceptions;
import common.internal.Preconditions;

import org.checkerframework.checker.nullness.qual.RequiresNonNull;

/**
 * Silences the lint hint to use SparseArray for the HashMaps below, which are keyed by request id
 * or namespace.
 */
@SuppressLint("UseSparseArrays")
public final class CastClient extends com.google.android.gms.common.api.OooO0OO_2 implements ServiceClient {

    public static final int NO_VALUE = 0;

    private static final Logger LOGGER = new Logger("CastClient");
    /**
     * The builder and API descriptor are static, so every instance shares one descriptor labelled
     * "Cast.API_CXLESS" with CastConstants.CLIENT_KEY; the constructor hands castApi to the
     * superclass.
     */
    private static final com.google.android.gms.common.api.OooO00o_2.OooO00o_3 clientBuilder =
            new CastClientBuilder();
    private static final com.google.android.gms.common.api.OooO00o_2 castApi =
            new com.google.android.gms.common.api.OooO00o_2<>(
                    "Cast.API_CXLESS", clientBuilder, CastConstants.CLIENT_KEY);

    private final CastDevice castDevice;
    private final CastApi.Listener callback;
    /**
     * Maps a request id to the TaskCompletionSource waiting for the device's reply; every read and
     * write synchronizes on the map itself.
     */
    @VisibleForTesting final Map pendingRequests;
    /**
     * Maps a channel namespace to its MessageReceivedCallback, guarded by synchronizing on the
     * map; it is emptied by clearMessageCallbacks.
     */
    @VisibleForTesting final Map messageCallbacks;
    /**
     * Starts at 0 and is read only through incrementAndGet, so the first request id is 1 and ids
     * stay unique across threads.
     */
    private final AtomicLong requestIdGenerator;
    @Nullable private String applicationStatus;
    /**
     * When set, the next matching status update fires its callbacks even if no value changed; each
     * update method clears its flag when it finishes.
     */
    private boolean firstApplicationStatusUpdate;
    private boolean firstDeviceStatusUpdate;
    @Nullable private zzav statusInfo;
    @Nullable private ApplicationMetadata applicationMetadata;
    /**
     * 1 at construction; isConnected is true only for 2, while ensureActiveConnection rejects only
     * 1. setConnectionState is the sole writer after construction.
     */
    private int connectionState;
    private double volume;
    private boolean muted;
    /**
     * At most one launch or join result is outstanding; read and written only under launchLock.
     */
    @Nullable @VisibleForTesting TaskCompletionSource pendingResult;
    /**
     * At most one session-stop result is outstanding; read and written only under stopLock.
     */
    @Nullable @VisibleForTesting TaskCompletionSource pendingSessionResult;
    @VisibleForTesting final ListenerKey listenerKey = new ListenerKey(this);
    /**
     * resetState sets this and standbyState to -1, so the first real value after a reset counts as
     * a change.
     */
    private int activeInputState;
    private int standbyState;
    private Handler handler;
    private final Object launchLock = new Object();
    private final Object stopLock = new Object();
    /**
     * The synchronized wrapper makes single add calls thread-safe; code that iterates the list
     * still has to lock it.
     */
    private final List castListeners = Collections.synchronizedList(new ArrayList());

    CastClient(Context context, CastApi.CastOptions castOptions) {
        super(context, castApi, castOptions, com.google.android.gms.common.api.OooO0OO_2.OooO00o_2.OooO0OO);
        Preconditions.checkNotNull(context, "context cannot be null");
        Preconditions.checkNotNull(castOptions, "CastOptions cannot be null");
        this.callback = castOptions.listener;
        this.castDevice = castOptions.castDevice;
        this.pendingRequests = new HashMap();
        this.messageCallbacks = new HashMap();
        this.requestIdGenerator = new AtomicLong(0L);
        // Starting in state 1 means isConnected returns false and both connection checks fail
        // until setConnectionState changes it.
        this.connectionState = 1;
        getVolumeIncrement();
    }

    /**
     * Every numeric failure code in this class goes through here: it is wrapped in a Status and
     * turned into an ApiException by ApiExceptions.fromStatus.
     */
    private static ApiException toApiException(int status) {
        return ApiExceptions.fromStatus(new Status(status));
    }

    /**
     * Resolves the holder for listenerKey under the name "castDeviceControllerListenerKey", the
     * same name getStatus uses, takes its key, and passes it with code 8415 to OooOOOO. A null key
     * fails the precondition with "Key must not be null".
     */
    private final Task registerDeviceListener(DeviceControllerListener listenerKey) {
        return OooOOOO(
                Preconditions.checkNotNull(
                        OooOo00(listenerKey, "castDeviceControllerListenerKey").OooO0O0(),
                        "Key must not be null"),
                8415);
    }

    private final void ensureConnected() {
        Preconditions.checkState(isConnected(), "Not connected to device");
    }

    /**
     * Weaker than ensureConnected: every state except 1 passes. A state of 3, for example, passes
     * here but makes isConnected false.
     */
    private final void ensureActiveConnection() {
        Preconditions.checkState(connectionState != 1, "Not active connection");
    }

    /**
     * Fails the outstanding launch or join with the given code, then clears the slot; with nothing
     * pending it only clears.
     */
    private final void failPendingLaunch(int statusCode) {
        synchronized (launchLock) {
            TaskCompletionSource taskCompletionSource = pendingResult;
            if (taskCompletionSource != null) {
                taskCompletionSource.setException(toApiException(statusCode));
            }
            pendingResult = null;
        }
    }

    /**
     * Replacing a pending result fails the old one with 2477 before storing the new one. Calling
     * failPendingLaunch here takes launchLock a second time, which works because Java monitors are
     * reentrant.
     */
    private final void setPendingResult(TaskCompletionSource taskCompletionSource) {
        synchronized (launchLock) {
            if (pendingResult != null) {
                failPendingLaunch(2477);
            }
            pendingResult = taskCompletionSource;
        }
    }

    private final void clearMessageCallbacks() {
        LOGGER.debug("removing all MessageReceivedCallbacks");
        synchronized (messageCallbacks) {
            messageCallbacks.clear();
        }
    }

    @Override
    public final void addCastListener(CastEventListener castEventListener) {
        Preconditions.checkNotNull(castEventListener);
        castListeners.add(castEventListener);
    }

    @Override
    public final Task sendMessage(String channelNamespace, String message) {
        // The namespace is checked by CastUtils before the payload, so a bad namespace is reported
        // first.
        CastUtils.throwIfInvalidNamespace(channelNamespace);
        if (TextUtils.isEmpty(message)) {
            throw new IllegalArgumentException("The message payload cannot be null or empty");
        } else if (message.length() > 524288) {
            LOGGER.warn("Message send failed. Message exceeds maximum size");
            throw new IllegalArgumentException("Message exceeds maximum size524288");
        } else {
            // Nothing is sent here; SendMessageCall carries the namespace and payload and does the
            // work when the built task runs, under code 8405.
            return OooOOOo(
                    com.google.android.gms.common.api.internal.OooOO0O_2
                            .OooO00o()
                            .OooO0O0(
                                    new SendMessageCall(this, null, channelNamespace, message))
                            .OooO0o0(8405)
                            .OooO00o());
        }
    }

    @Override
    public final boolean isMuted() {
        ensureConnected();
        return muted;
    }

    @Override
    public final Task stopApplication() {
        Task task =
                OooOOOo(
                        com.google.android.gms.common.api.internal.OooOO0O_2.OooO00o()
                                .OooO0O0(StopApplicationCall.INSTANCE)
                                .OooO0o0(8403)
                                .OooO00o());
        // Local callbacks are cleared as soon as the task is built, without waiting for the stop
        // to finish.
        clearMessageCallbacks();
        registerDeviceListener(listenerKey);
        return task;
    }

    @Override
    public final Task removeMessageCallback(String channelNamespace) {
        CastApi.MessageReceivedCallback remove;
        if (TextUtils.isEmpty(channelNamespace)) {
            throw new IllegalArgumentException("Channel namespace cannot be null or empty");
        } else {
            // The local entry is removed at once on the calling thread; the lambda below only
            // captures whether one existed.
            synchronized (messageCallbacks) {
                remove = (CastApi.MessageReceivedCallback) messageCallbacks.remove(channelNamespace);
            }
            return OooOOOo(
                    com.google.android.gms.common.api.internal.OooOO0O_2
                            .OooO00o()
                            .OooO0O0(
                                    (apiResult, completionSource) -> {
                                        ensureActiveConnection();
                                        // The device-side unregister runs only when a local
                                        // callback was removed, but the task completes with null
                                        // either way.
                                        if (remove != null) {
                                            ((CastDeviceController) apiResult.getService())
                                                    .unregisterNamespace(channelNamespace);
                                        }
                                        completionSource.setResult(null);
                                    })
                            .OooO0o0(8414)
                            .OooO00o());
        }
    }

    @Override
    public final Task getStatus() {
        // Pairs RegisterListenerCall with UnregisterListenerCall.INSTANCE under the same
        // listenerKey holder that registerDeviceListener resolves, needs CastFeatures.CONTROLLER,
        // and uses code 8428.
        return OooOOO(
                com.google.android.gms.common.api.internal.OooOO0_2.OooO00o()
                        .OooO0o(OooOo00(listenerKey, "castDeviceControllerListenerKey"))
                        .OooO0O0(new RegisterListenerCall(this))
                        .OooO0o0(UnregisterListenerCall.INSTANCE)
                        .OooO0OO(CastFeatures.CONTROLLER)
                        .OooO0Oo(8428)
                        .OooO00o());
    }

    @Override
    public final Task setMessageCallback(String channelNamespace, CastApi.MessageReceivedCallback callback2) {
        CastUtils.throwIfInvalidNamespace(channelNamespace);
        // A null callback leaves the map unchanged; the task below then only unregisters the
        // namespace.
        if (callback2 != null) {
            synchronized (messageCallbacks) {
                messageCallbacks.put(channelNamespace, callback2);
            }
        }
        return OooOOOo(
                com.google.android.gms.common.api.internal.OooOO0O_2.OooO00o()
                        .OooO0O0(
                                (apiResult, completionSource) -> {
                                    // The namespace is always unregistered first and registered
                                    // again only for a non-null callback, so a null callback
                                    // leaves the namespace unregistered.
                                    ensureActiveConnection();
                                    ((CastDeviceController) apiResult.getService())
                                            .unregisterNamespace(channelNamespace);
                                    if (callback2 != null) {
                                        ((CastDeviceController) apiResult.getService())
                                                .registerNamespace(channelNamespace);
                                    }
                                    completionSource.setResult(null);
                                })
                        .OooO0o0(8413)
                        .OooO00o());
    }

    final void sendCustomMessage(
            String sessionId,
            String namespace,
            String message,
            ApiResult apiResult,
            TaskCompletionSource taskCompletionSource)
            throws RemoteException {
        // The id is taken before the connection check, so a failed check still uses up a number;
        // ids rise (1, 2, 3, ...) but can have gaps.
        long requestId = requestIdGenerator.incrementAndGet();
        ensureConnected();
        try {
            // The entry is stored before the send, so completeRequest can find it even if the
            // reply arrives before sendMessage returns.
            synchronized (pendingRequests) {
                pendingRequests.put(requestId, taskCompletionSource);
            }
            ((CastDeviceController) apiResult.getService()).sendMessage(namespace, message, requestId);
        } catch (RemoteException e) {
            // On a RemoteException the entry is removed so it cannot linger, and the task fails
            // with that exception instead of it being rethrown.
            synchronized (pendingRequests) {
                pendingRequests.remove(requestId);
            }
            taskCompletionSource.setException(e);
        }
    }

    final void joinApplication(
            String applicationId,
            String sessionId,
            zzbu joinOptions,
            ApiResult apiResult,
            TaskCompletionSource taskCompletionSource)
            throws RemoteException {
        ensureConnected();
        ((CastDeviceController) apiResult.getService()).joinApplication(applicationId, sessionId, joinOptions);
        // The result is stored only after the device call returns. If that call throws, this line
        // is not reached and any earlier pending result stays in place.
        setPendingResult(taskCompletionSource);
    }

    public final void launchApplication(
            String applicationId,
            LaunchOptions launchOptions,
            ApiResult apiResult,
            TaskCompletionSource taskCompletionSource)
            throws RemoteException {
        ensureConnected();
        ((CastDeviceController) apiResult.getService()).launchApplication(applicationId, launchOptions);
        // Same order as joinApplication: call the device, then hand the task to setPendingResult
        // for completePendingResult or failPendingLaunch to settle.
        setPendingResult(taskCompletionSource);
    }

    public final void sendVolume(
            boolean mute,
            ApiResult apiResult,
            TaskCompletionSource taskCompletionSource)
            throws RemoteException {
        ((CastDeviceController) apiResult.getService()).setMute(mute, volume, muted);
        // Completes at once after the call returns, without waiting for any status from the
        // device.
        taskCompletionSource.setResult(null);
    }

    public final void stopApplicationSession(
            String sessionId,
            ApiResult apiResult,
            TaskCompletionSource taskCompletionSource)
            throws RemoteException {
        // The stop is sent to the device before the slot is checked. If a session result is
        // already pending, this task fails with 2001 and the earlier one stays for
        // completeSessionResult.
        ensureConnected();
        ((CastDeviceController) apiResult.getService()).stopApplication(sessionId);
        synchronized (stopLock) {
            TaskCompletionSource current = pendingSessionResult;
            if (current != null) {
                taskCompletionSource.setException(toApiException(2001));
            } else {
                pendingSessionResult = taskCompletionSource;
            }
        }
    }

    @RequiresNonNull({"device"})
    @VisibleForTesting
    final double getVolumeIncrement() {
        // Returns 0.02 when OooOoO(2048) is true. Otherwise, when OooOoO(4) is true and OooOoO(1)
        // is false, it returns 0.05 if OooOo() equals the literal and 0.02 if not. Every other
        // case returns 0.05: for example, with flags 4 and 1 both true and 2048 false the result
        // is 0.05.
        if (castDevice.OooOoO(2048)) {
            return 0.02;
        }
        if (castDevice.OooOoO(4) && !castDevice.OooOoO(1)) {
            return "Chromecast Audio".equals(castDevice.OooOo()) ? 0.05 : 0.02;
        } else {
            return 0.05;
        }
    }

    @Override
    public final boolean isConnected() {
        return connectionState == 2;
    }

    /**
     * Compares each part of a device status with the cached field, updates the field, and notifies
     * callback. Metadata fires only on a change; volume and mute, active input and standby also
     * fire while firstDeviceStatusUpdate is set.
     */
    static void applyDeviceStatus(CastClient client, zzab status) {
        boolean volumeChanged;
        ApplicationMetadata appMetadata = status.OooOo0o();
        if (!CastUtils.areEqual(appMetadata, client.applicationMetadata)) {
            client.applicationMetadata = appMetadata;
            client.callback.onApplicationMetadataChanged(client.applicationMetadata);
        }
        double newVolume = status.OooOO0o();
        // A NaN volume is ignored, and differences up to 1e-7 count as equal: with a cached 0.5, a
        // new 0.50000005 differs by 5e-8 and is not stored, while 0.51 is.
        if (Double.isNaN(newVolume) || Math.abs(newVolume - client.volume) <= 1.0E-7d) {
            volumeChanged = false;
        } else {
            client.volume = newVolume;
            volumeChanged = true;
        }
        boolean isMute = status.OooOoO0();
        // A mute flip also sets volumeChanged, so one onVolumeChanged call covers both volume and
        // mute.
        if (isMute != client.muted) {
            client.muted = isMute;
            volumeChanged = true;
        }
        LOGGER.debug(
                "hasVolumeChanged=%b, mFirstDeviceStatusUpdate=%b", volumeChanged, client.firstDeviceStatusUpdate);
        if (client.callback != null && (volumeChanged || client.firstDeviceStatusUpdate)) {
            client.callback.onVolumeChanged();
        }
        // The result of this check is not used.
        Double.isNaN(status.OooOO0());
        boolean activeInputChanged;
        int newActiveInputState = status.OooOOO0();
        if (newActiveInputState != client.activeInputState) {
            client.activeInputState = newActiveInputState;
            activeInputChanged = true;
        } else {
            activeInputChanged = false;
        }
        LOGGER.debug(
                "hasActiveInputChanged=%b, mFirstDeviceStatusUpdate=%b",
                activeInputChanged, client.firstDeviceStatusUpdate);
        if (client.callback != null && (activeInputChanged || client.firstDeviceStatusUpdate)) {
            client.callback.onActiveInputStateChanged(client.activeInputState);
        }
        boolean standbyChanged;
        int newStandbyState = status.OooOOOO();
        if (newStandbyState != client.standbyState) {
            client.standbyState = newStandbyState;
            standbyChanged = true;
        } else {
            standbyChanged = false;
        }
        LOGGER.debug(
                "hasStandbyStateChanged=%b, mFirstDeviceStatusUpdate=%b",
                standbyChanged, client.firstDeviceStatusUpdate);
        if (client.callback != null && (standbyChanged || client.firstDeviceStatusUpdate)) {
            client.callback.onStandbyStateChanged(client.standbyState);
        }
        // statusInfo is replaced without firing any callback.
        if (!CastUtils.areEqual(client.statusInfo, status.OooOo())) {
            client.statusInfo = status.OooOo();
        }
        // Cleared after all checks, so only the first status after setFirstDeviceUpdate forces
        // callbacks that would otherwise not fire.
        client.firstDeviceStatusUpdate = false;
    }

    /**
     * Settles the message send registered under requestId: status 0 gives a null result, and any
     * other code becomes an ApiException.
     */
    static void completeRequest(CastClient client, long requestId, int status) {
        TaskCompletionSource taskCompletionSource;
        synchronized (client.pendingRequests) {
            taskCompletionSource = (TaskCompletionSource) client.pendingRequests.remove(requestId);
        }
        // An unknown id, or one already settled or removed after a RemoteException, finds no entry
        // and is ignored.
        if (taskCompletionSource != null) {
            if (status == 0) {
                taskCompletionSource.setResult(null);
            } else {
                taskCompletionSource.setException(toApiException(status));
            }
        }
    }

    /**
     * Hands the connection result to the pending launch or join and clears the slot; with nothing
     * pending it only clears.
     */
    static void completePendingResult(CastClient client, CastApi.ApplicationConnectionResult callResult) {
        synchronized (client.launchLock) {
            TaskCompletionSource taskCompletionSource = client.pendingResult;
            if (taskCompletionSource != null) {
                taskCompletionSource.setResult(callResult);
            }
            client.pendingResult = null;
        }
    }

    /**
     * Status 0 completes the pending stop with new Status(0), and any other code fails it; with
     * nothing pending nothing happens.
     */
    static void completeSessionResult(CastClient client, int status) {
        synchronized (client.stopLock) {
            if (client.pendingSessionResult == null) {
            } else {
                if (status == 0) {
                    client.pendingSessionResult.setResult(new Status(0));
                } else {
                    client.pendingSessionResult.setException(toApiException(status));
                }
                client.pendingSessionResult = null;
            }
        }
    }

    /**
     * These static helpers give code in the package access to private state and methods without
     * widening their visibility.
     */
    static Task registerDeviceListenerFor(CastClient client, DeviceControllerListener listenerKey) {
        return client.registerDeviceListener(listenerKey);
    }

    /**
     * The Handler is created on the first call from OooOOoo() and reused after that.
     */
    static Handler getHandler(CastClient client) {
        if (client.handler == null) {
            client.handler = new o00O0OOO_2(client.OooOOoo());
        }
        return client.handler;
    }

    static void setApplicationStatus(CastClient client, String statusText) {
        client.applicationStatus = statusText;
    }

    static void clearMessageCallbacksFor(CastClient client) {
        client.clearMessageCallbacks();
    }

    static void setConnectionState(CastClient client, int state) {
        client.connectionState = state;
    }

    /**
     * Sets the cached status back to neutral values. Active input and standby go to -1, so a later
     * status carrying 0 differs and fires its callback.
     */
    static void resetState(CastClient client) {
        client.activeInputState = -1;
        client.standbyState = -1;
        client.applicationMetadata = null;
        client.applicationStatus = null;
        client.volume = 0.0d;
        client.getVolumeIncrement();
        client.muted = false;
        client.statusInfo = null;
    }

    static void failPendingResult(CastClient client, int status) {
        client.failPendingLaunch(status);
    }

    static CastDevice getCastDevice(CastClient client) {
        return client.castDevice;
    }

    static Logger getLogger() {
        return LOGGER;
    }

    static List getCastListeners(CastClient client) {
        return client.castListeners;
    }

    static void setApplicationMetadata(CastClient client, ApplicationMetadata metadata) {
        client.applicationMetadata = metadata;
    }

    static CastApi.Listener getCallback(CastClient client) {
        return client.callback;
    }

    /**
     * Replaces the cached application status text when it differs, as judged by
     * CastUtils.areEqual, then calls onApplicationStatusChanged on a change or while
     * firstApplicationStatusUpdate is set, and clears that flag.
     */
    static void updateApplicationStatus(CastClient client, zza status) {
        boolean changed;
        String appStatus = status.OooOO0();
        if (!CastUtils.areEqual(appStatus, client.applicationStatus)) {
            client.applicationStatus = appStatus;
            changed = true;
        } else {
            changed = false;
        }
        LOGGER.debug(
                "hasChanged=%b, mFirstApplicationStatusUpdate=%b",
                changed, client.firstApplicationStatusUpdate);
        if (client.callback != null && (changed || client.firstApplicationStatusUpdate)) {
            client.callback.onApplicationStatusChanged();
        }
        client.firstApplicationStatusUpdate = false;
    }

    /**
     * Sets the flag to true so the next updateApplicationStatus fires its callback even if the
     * text is the same.
     */
    static void setFirstApplicationUpdate(CastClient client, boolean value) {
        client.firstApplicationStatusUpdate = true;
    }

    /**
     * Sets the flag to true so the next applyDeviceStatus fires the volume, input and standby
     * callbacks even if nothing changed.
     */
    static void setFirstDeviceUpdate(CastClient client, boolean value) {
        client.firstDeviceStatusUpdate = true;
    }
}
