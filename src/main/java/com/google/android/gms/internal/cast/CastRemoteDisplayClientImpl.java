/*
 * A client for a remote Cast display service, built on a Google Play services client base class.
 * It keeps the CastDevice, extras and display callbacks given at construction, and passes the
 * connection callbacks and the value 83 up to the base class. The subclass supplies the conversion
 * from a binder to the service interface, the service strings, and a disconnect that calls the
 * service before the base teardown.
 */
package com.google.android.gms.internal.cast;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.cast.CastDevice;

import common.ClientSettings;

import logging.Logger;

@Deprecated
public final class CastRemoteDisplayClientImpl extends com.google.android.gms.common.internal.OooO0OO_2
    implements IBinder.DeathRecipient {
  private static final Logger logger = new Logger("CastRemoteDisplayClientImpl");
  private final com.google.android.gms.cast.OooO00o_2.OooO0O0_2 remoteDisplayCallbacks;
  private final CastDevice castDevice;
  private final Bundle extras;

  public CastRemoteDisplayClientImpl(Context context,
      Looper looper,
      ClientSettings gmsServiceBrokerHolder,
      CastDevice castDevice,
      Bundle extras,
      com.google.android.gms.cast.OooO00o_2.OooO0O0_2 remoteDisplayCallbacks,
      com.google.android.gms.common.api.OooO0o_2.OooO00o_2 connectionCallbacks,
      com.google.android.gms.common.api.OooO0o_2.OooO0O0_2 connectionFailedListener) {
    super(context, looper, 83, gmsServiceBrokerHolder, connectionCallbacks, connectionFailedListener);
    logger.debug("instance created");
    this.remoteDisplayCallbacks = remoteDisplayCallbacks;
    this.castDevice = castDevice;
    this.extras = extras;
  }

  /**
   * Returns null for a null binder. Otherwise it reuses a local object of the expected type found
   * under the interface descriptor, as happens when the service runs in the same process, or else
   * wraps the binder in a new o00O0O0_2.
   */
  @Override
  public final IInterface OooOOOo(IBinder binder) {
    if (binder == null) {
      return null;
    }
    IInterface proxy = binder.queryLocalInterface("com.google.android.gms.cast.remote_display.ICastRemoteDisplayService");
    if (proxy instanceof o00O0O0_2) {
      return (o00O0O0_2) proxy;
    } else {
      return new o00O0O0_2(binder);
    }
  }

  /**
   * A RemoteException or IllegalStateException from the service call is swallowed, and the finally
   * block runs super.disconnect() on every path, including the early return.
   */
  @Override
  public final void disconnect() {
    logger.debug("disconnect");
    try {
      ((o00O0O0_2) OooOoOO()).o0000Ooo();
    } catch (RemoteException | IllegalStateException e) {
      return;
    } finally {
      super.disconnect();
    }
  }

  @Override
  public final int OooO() {
    return 12451000;
  }

  /**
   * Death of the remote binder triggers no action in this class.
   */
  @Override
  public final void binderDied() {
  }

  @Override
  protected final String OooOoo() {
    return "com.google.android.gms.cast.remote_display.service.START";
  }

  /**
   * Returns the same descriptor string that OooOOOo passes to queryLocalInterface.
   */
  @Override
  protected final String OooOoo0() {
    return "com.google.android.gms.cast.remote_display.ICastRemoteDisplayService";
  }
}
