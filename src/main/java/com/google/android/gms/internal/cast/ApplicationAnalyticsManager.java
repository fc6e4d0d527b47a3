/*
 * Tracks one analytics session for Cast usage and sends events about it through eventSender, with
 * the payloads built by eventBuilder. Package-level static helpers expose each lifecycle step to
 * other classes in the package: set the CastSession, restore or create a session keyed by
 * application ID and receiver session ID, save it to SharedPreferences, and end it with an error
 * event. While the timeout is scheduled, a main-looper Handler reposts timeoutTask every five
 * minutes to send a periodic event, until cancelTimeout removes it. None of the state is
 * synchronized; the class is annotated for main-thread use.
 */
package com.google.android.gms.internal.cast;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import session.CastContextProvider;
import app.cast.session.CastSession;

import com.google.android.gms.cast.CastDevice;

import common.Preconditions;

import logging.Logger;

import org.checkerframework.checker.nullness.qual.EnsuresNonNull;
import org.checkerframework.checker.nullness.qual.EnsuresNonNullIf;
import org.checkerframework.dataflow.qual.Pure;

@MainThread
public final class ApplicationAnalyticsManager {
  private static final Logger analyticsLogger = new Logger("ApplicationAnalytics");
  private final SharedPreferences preferences;
  private final o00OOOOo_2 eventSender;
  private final oo0oO0 sessionCallback;
  private final j eventBuilder;
  @Nullable private CastSession castSession;
  private final Handler handler;
  private final Runnable timeoutTask;
  /**
   * The current session. It is null until one is created or restored. clearAnalyticsSession sets
   * it back to null, and so does endSessionWithError unless keepAnalyticsSession is true.
   */
  @Nullable private ApplicationAnalyticsSession analyticsSession;
  /**
   * When true, endSessionWithError leaves analyticsSession in place instead of clearing it, so
   * later events keep the same session.
   */
  private boolean keepAnalyticsSession; // default false

  /**
   * Passed to every session created here, and pushed into the current session by
   * updateAppVisibility; restored sessions read their own value from storage instead.
   */
  private boolean appBackgrounded; // Initially at the foreground.

  public ApplicationAnalyticsManager(
      SharedPreferences sharedPreferences,
      o00OOOOo_2 eventSender,
      Bundle analyticsSessionOptions,
      String metricsId) {
    this.preferences = sharedPreferences;
    this.eventSender = eventSender;
    eventBuilder = new j(analyticsSessionOptions, metricsId);
    sessionCallback = new oo0oO0(this);
    // Bound to the main looper, so timeoutTask runs on the same thread as the rest of this
    // @MainThread class.
    handler = new o00O0OOO_2(Looper.getMainLooper());
    // Logs the periodic session event and schedules itself again.
    timeoutTask =
        () -> {
          if (analyticsSession != null) {
            b0 event = eventBuilder.OooO00o(analyticsSession);
            eventSender.OooO0Oo(event, 223);
          }
          // Rescheduling even when there is no session keeps the five-minute loop running until
          // cancelTimeout removes it.
          scheduleTimeout();
        };
  }

  static void setKeepSession(ApplicationAnalyticsManager manager, boolean keepSession) {
    manager.keepAnalyticsSession = keepSession;
  }

  static void clearAnalyticsSession(
      ApplicationAnalyticsManager manager, ApplicationAnalyticsSession session) {
    manager.analyticsSession = null;
  }

  static void createSessionFor(ApplicationAnalyticsManager manager) {
    manager.createNewSession();
  }

  static void scheduleTimeoutFor(ApplicationAnalyticsManager manager) {
    manager.scheduleTimeout();
  }

  static void cancelTimeoutFor(ApplicationAnalyticsManager manager) {
    manager.cancelTimeout();
  }

  static void ensureSession(ApplicationAnalyticsManager manager) {
    manager.ensureAnalyticsSession();
  }

  /**
   * ensureAnalyticsSession runs first so the event builder never gets a null session; if none
   * matches, a fresh one is created just to carry this error. The periodic task is then stopped,
   * and the session is dropped unless keepAnalyticsSession asks to keep it.
   */
  static void endSessionWithError(ApplicationAnalyticsManager manager, int error) {
    analyticsLogger.debug("log session ended with error = %d", error);
    manager.ensureAnalyticsSession();
    b0 event = manager.eventBuilder.OooO0o0(manager.analyticsSession, error);
    manager.eventSender.OooO0Oo(event, 228);
    manager.cancelTimeout();
    if (!manager.keepAnalyticsSession) {
      manager.analyticsSession = null;
    }
  }

  static SharedPreferences getPreferences(ApplicationAnalyticsManager manager) {
    return manager.preferences;
  }

  static Logger getLogger() {
    return analyticsLogger;
  }

  public final oo0oO0 getSessionCallback() {
    return sessionCallback;
  }

  /**
   * Picks the session in three steps: keep the in-memory one if it matches both the application ID
   * and receiverSessionId, else try the copy in preferences under the same test, else create a new
   * one. The new one is stamped with the current application ID and the given receiverSessionId,
   * so a repeat call with the same ID reuses it.
   */
  static void restoreOrCreateSession(
      ApplicationAnalyticsManager manager, SharedPreferences preferences, String receiverSessionId) {
    if (manager.matchesReceiverSessionId(receiverSessionId)) {
      analyticsLogger.debug("Use the existing ApplicationAnalyticsSession if it is available and valid.");
      Preconditions.checkNotNull(manager.analyticsSession);
    } else {
      manager.analyticsSession = ApplicationAnalyticsSession.restoreFromPreferences(preferences);
      if (manager.matchesReceiverSessionId(receiverSessionId)) {
        analyticsLogger.debug("Use the restored ApplicationAnalyticsSession if it is valid.");
        Preconditions.checkNotNull(manager.analyticsSession);
        // Moves the counter past the restored ID so the next created session cannot reuse it; for
        // example, a restored ID of 5000 sets the counter to 5001.
        ApplicationAnalyticsSession.sessionIdCounter = manager.analyticsSession.analyticsSessionId + 1L;
      } else {
        analyticsLogger.debug("The restored ApplicationAnalyticsSession is not valid, create a new one.");
        manager.analyticsSession = Preconditions.checkNotNull(ApplicationAnalyticsSession.createSession(manager.appBackgrounded));
        Preconditions.checkNotNull(manager.analyticsSession).outputSwitcherEnabled =
            (manager.castSession != null && manager.castSession.isFollowSessionEnabled());
        Preconditions.checkNotNull(manager.analyticsSession).applicationId = getApplicationId();
        Preconditions.checkNotNull(manager.analyticsSession).receiverSessionId = receiverSessionId;
      }
    }
  }

  /**
   * Fills a fresh session from the current CastSession: the output-switcher flag, device fields
   * when a device is attached, and the start type. Without a CastSession these fall back to false
   * and 0. receiverSessionId stays null, so matchesReceiverSessionId returns false for this
   * session until a value is set.
   */
  @EnsuresNonNull("analyticsSession")
  private final void createNewSession() {
    analyticsLogger.debug("Create a new ApplicationAnalyticsSession based on CastSession");
    analyticsSession = Preconditions.checkNotNull(ApplicationAnalyticsSession.createSession(appBackgrounded));
    Preconditions.checkNotNull(analyticsSession).outputSwitcherEnabled =
        (castSession != null && castSession.isFollowSessionEnabled());
    Preconditions.checkNotNull(analyticsSession).applicationId = getApplicationId();
    CastDevice castDevice = (castSession == null ? null : castSession.getCastDevice());
    if (castDevice != null) {
      updateDeviceInfo(castDevice);
    }
    Preconditions.checkNotNull(analyticsSession).analyticsSessionStartType =
        (castSession != null ? castSession.getSessionStartType() : 0);
    Preconditions.checkNotNull(analyticsSession);
  }

  static void saveSession(ApplicationAnalyticsManager manager) {
    manager.analyticsSession.saveToPreferences(manager.preferences);
  }

  /**
   * 300000 ms is five minutes. Each call adds another pending post, while cancelTimeout's
   * removeCallbacks drops every pending copy of timeoutTask.
   */
  private final void scheduleTimeout() {
    Preconditions.checkNotNull(handler).postDelayed(Preconditions.checkNotNull(timeoutTask), 300000L);
  }

  /**
   * True only when the application ID matches and both the given and the stored receiver session
   * IDs are non-null and equal; a null argument never matches.
   */
  private final boolean matchesReceiverSessionId(String receiverSessionId) {
    if (!matchesApplicationId()) {
      return false;
    }
    Preconditions.checkNotNull(analyticsSession);
    if (receiverSessionId != null
        && analyticsSession.receiverSessionId != null
        && TextUtils.equals(analyticsSession.receiverSessionId, receiverSessionId)) {
      return true;
    }
    analyticsLogger.debug("The analytics session doesn't match the receiver session ID %s.",
        receiverSessionId);
    return false;
  }

  /**
   * Both IDs must be non-null and equal, so a session with no application ID, or a null ID from
   * the Cast options, never matches. A true result guarantees analyticsSession is non-null.
   */
  @EnsuresNonNullIf(expression = "analyticsSession", result = true)
  private final boolean matchesApplicationId() {
    if (analyticsSession == null) {
      analyticsLogger.debug("The analytics session is null when matching with application ID.");
      return false;
    }
    String applicationId = getApplicationId();
    if (applicationId != null
        && analyticsSession.applicationId != null
        && TextUtils.equals(analyticsSession.applicationId, applicationId)) {
      Preconditions.checkNotNull(analyticsSession);
      return true;
    }
    analyticsLogger.debug("The analytics session doesn't match the application ID %s", applicationId);
    return false;
  }

  /**
   * Reuses the session when the application ID matches, refreshing the device fields only if the
   * attached device's metrics ID differs from the stored one. Otherwise it replaces the session
   * with a new one built by createNewSession.
   */
  @EnsuresNonNull("analyticsSession")
  private final void ensureAnalyticsSession() {
    if (matchesApplicationId()) {
      CastDevice castDevice = (castSession == null ? null : castSession.getCastDevice());
      if (castDevice != null
          && !TextUtils.equals(analyticsSession.receiverMetricsId, castDevice.OooOooO())) {
        updateDeviceInfo(castDevice);
      }
      Preconditions.checkNotNull(analyticsSession);
    } else {
      analyticsLogger.warn("The analyticsSession should not be null for logging. Create a dummy one.");
      createNewSession();
    }
  }

  /**
   * Does nothing when there is no session, so callers need not check first.
   */
  private final void updateDeviceInfo(CastDevice castDevice) {
    if (analyticsSession == null) {
      return;
    }
    analyticsSession.receiverMetricsId = castDevice.OooOooO();
    analyticsSession.deviceCapabilities = castDevice.OooOoo0();
    analyticsSession.deviceModelName = castDevice.OooOo();
  }

  private final void cancelTimeout() {
    handler.removeCallbacks(timeoutTask);
  }

  /**
   * Records the flag for sessions created later and also updates the live session, so events sent
   * after a visibility change report the new state.
   */
  static void updateAppVisibility(ApplicationAnalyticsManager manager, boolean background) {
    analyticsLogger.debug("update app visibility to %s", background ? "background" : "foreground");
    manager.appBackgrounded = background;
    if (manager.analyticsSession != null) {
      manager.analyticsSession.appBackgrounded = background;
    }
  }

  static void setCastSession(ApplicationAnalyticsManager manager, CastSession castSession) {
    manager.castSession = castSession;
  }

  /**
   * Reads the receiver application ID from the Cast options; checkNotNull throws if
   * CastContextProvider has no instance.
   */
  @Pure
  private static String getApplicationId() {
    return Preconditions.checkNotNull(CastContextProvider.getInstance()).getOptions().getApplicationId();
  }

  static o00OOOOo_2 getEventSender(ApplicationAnalyticsManager manager) {
    return manager.eventSender;
  }

  static ApplicationAnalyticsSession getAnalyticsSession(ApplicationAnalyticsManager manager) {
    return manager.analyticsSession;
  }

  static j getEventBuilder(ApplicationAnalyticsManager manager) {
    return manager.eventBuilder;
  }
}
