/*
 * Client-side proxy for the IMediaRouterCallback interface named in its constructor. Each method
 * takes a parcel from OooOOOO(), writes the route id, any extra string, then the Bundle via
 * o0000O0_2.OooO0OO and any trailing int, and sends it with a fixed transaction code through an
 * inherited call. The remote side reads arguments in this order.
 */
package com.google.android.gms.internal.cast;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class Oooo000_2 extends OooO00o_2 implements Oooo0_2 {
    Oooo000_2(IBinder remote) {
        super(remote, "com.google.android.gms.cast.framework.internal.IMediaRouterCallback");
    }

    @Override
    public final int OooO0o() throws RemoteException {
        // Code 7 is the only call here that returns data: the reply's int is read before the
        // parcel is recycled.
        Parcel parcel = OooOo00(7, OooOOOO());
        int result = parcel.readInt();
        parcel.recycle();
        return result;
    }

    @Override
    public final void Ooooo0o(String routeId, Bundle extras) throws RemoteException {
        Parcel parcel = OooOOOO();
        parcel.writeString(routeId);
        o0000O0_2.OooO0OO(parcel, extras);
        OooOo0(4, parcel);
    }

    @Override
    public final void Oooooo0(String routeId, Bundle extras) throws RemoteException {
        Parcel parcel = OooOOOO();
        parcel.writeString(routeId);
        o0000O0_2.OooO0OO(parcel, extras);
        // Four methods send an identical payload. Only the transaction code (4, 3, 2 or 1) tells
        // the remote which event occurred, so swapping codes would route it to the wrong handler.
        OooOo0(3, parcel);
    }

    @Override
    public final void OoooooO(String routeId, Bundle extras) throws RemoteException {
        Parcel parcel = OooOOOO();
        parcel.writeString(routeId);
        o0000O0_2.OooO0OO(parcel, extras);
        OooOo0(2, parcel);
    }

    @Override
    public final void Ooooooo(String routeId, Bundle extras) throws RemoteException {
        Parcel parcel = OooOOOO();
        parcel.writeString(routeId);
        o0000O0_2.OooO0OO(parcel, extras);
        OooOo0(1, parcel);
    }

    @Override
    public final void o0OOO0o(String routeId, String message, Bundle extras) throws RemoteException {
        Parcel parcel = OooOOOO();
        parcel.writeString(routeId);
        parcel.writeString(message);
        o0000O0_2.OooO0OO(parcel, extras);
        // The second string sits between the route id and the Bundle; code 8.
        OooOo0(8, parcel);
    }

    @Override
    public final void oo000o(String routeId, Bundle extras, int whichEvent) throws RemoteException {
        Parcel parcel = OooOOOO();
        parcel.writeString(routeId);
        o0000O0_2.OooO0OO(parcel, extras);
        // The int goes after the Bundle; code 6 carries this ordering.
        parcel.writeInt(whichEvent);
        OooOo0(6, parcel);
    }
}
