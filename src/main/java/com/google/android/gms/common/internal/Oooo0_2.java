/*
 * Client-side Binder proxy for the IGmsServiceBroker interface. Its one call marshals a callback
 * binder and an optional request and sends them as transaction 46 on the wrapped IBinder.
 */
package com.google.android.gms.common.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.annotation.Nullable;

final class Oooo0_2 implements o0000O0O.OooOO0_2 {
    private final IBinder OooO0OO;

    @Override
    public final void Oooo0OO(o0000O0O.OooO_2 callback, @Nullable GetServiceRequest request) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.google.android.gms.common.internal.IGmsServiceBroker");
            // A null callback is sent as a null binder, not skipped, so the field order stays
            // fixed.
            data.writeStrongBinder(callback != null ? callback.asBinder() : null);

            // A leading 1 marks that a request follows, 0 that it is absent
            if (request != null) {
                data.writeInt(1);
                o0Oo0oo_2.OooO00o(request, data, 0);
            } else {
                data.writeInt(0);
            }

            // Flag 0 makes this a two-way call that blocks until the reply parcel is filled.
            OooO0OO.transact(46, data, reply, 0);
            // Rethrows any exception the remote side recorded in the reply.
            reply.readException();
        } finally {
            // Both parcels are recycled in finally, so they are returned even when transact or
            // readException throws.
            reply.recycle();
            data.recycle();
        }
    }

    Oooo0_2(IBinder remote) {
        OooO0OO = remote;
    }

    @Override
    public final IBinder asBinder() {
        return OooO0OO;
    }
}
