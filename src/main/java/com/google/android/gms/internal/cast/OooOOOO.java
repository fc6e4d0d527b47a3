/*
 * Declares a remote factory whose five methods each build and return a cast framework object: a
 * reconnection service, a context, a session or a bitmap fetch service. Several arguments are
 * passed as ObjectWrapper handles. Since it extends IInterface, every method is declared to throw
 * RemoteException for calls across a Binder.
 */
package com.google.android.gms.internal.cast;

import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.google.android.gms.cast.framework.CastOptions;

import java.util.Map;

import app.cast.session.CastConnectionController;
import app.cast.session.CastContext;
import app.cast.session.CastSession2;
import app.cast.session.ReconnectionService;
import app.cast.session.Session;
import app.cast.session.SessionProxy;

import cast.media.bitmap.BitmapFetchService;
import cast.media.bitmap.FetchProgressPublisher;

import wrapper.ObjectWrapper;

public interface OooOOOO extends IInterface {
    ReconnectionService OooOoOO(ObjectWrapper context, ObjectWrapper firstArg, ObjectWrapper secondArg) throws RemoteException;

    CastContext OooOoo(ObjectWrapper context, CastOptions options, OooOo_2 listener, Map extras) throws RemoteException;

    CastSession2 Oooo000(CastOptions options, ObjectWrapper context, CastConnectionController controller) throws RemoteException;

    Session OoooO0O(String sessionId, @Nullable String deviceId, SessionProxy proxy) throws RemoteException;

    /**
     * The many positional primitives must be passed in exactly this order, since several share the
     * type int.
     */
    BitmapFetchService OooooO0(ObjectWrapper context, FetchProgressPublisher publisher, int width, int height, boolean progressive, long frameInterval, int format, int bitmapWidth, int cacheSize) throws RemoteException;
}
