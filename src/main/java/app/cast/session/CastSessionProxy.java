/*
 * Client side of the cast session interface. Each method gets a request parcel from OooOOOO,
 * writes its arguments in a fixed order and sends the parcel with a transaction code through
 * OooOo0, reading no reply. The codes and the write order must match what the receiving stub
 * reads, so reordering the writes or renumbering a call breaks the other side.
 */
package app.cast.session;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.internal.cast.OooO00o_2;
import com.google.android.gms.internal.cast.o0000O0_2;

public final class CastSessionProxy extends OooO00o_2 implements CastSession2 {
    CastSessionProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.ICastSession");
    }

    @Override
    public final void setVolume(int i) throws RemoteException {
        Parcel data = OooOOOO();
        data.writeInt(i);
        OooOo0(2, data);
    }

    @Override
    public final void setMuted(int i) throws RemoteException {
        Parcel data = OooOOOO();
        data.writeInt(i);
        OooOo0(5, data);
    }

    @Override
    public final void sendData(Bundle bundle) throws RemoteException {
        Parcel data = OooOOOO();
        // the bundle itself is written as the payload
        o0000O0_2.OooO0OO(data, bundle);
        OooOo0(1, data);
    }

    @Override
    public final void onApplicationConnected(ApplicationMetadata applicationMetadata, String str, String str2, boolean z) throws RemoteException {
        Parcel data = OooOOOO();
        // Parcelable arguments are written through o0000O0_2.OooO0OO ahead of the plain fields, so
        // the receiver must read them first.
        o0000O0_2.OooO0OO(data, applicationMetadata);
        data.writeString(str);
        data.writeString(str2);
        // The boolean is encoded as the int 1 for true and 0 for false.
        data.writeInt(z ? 1 : 0);
        OooOo0(4, data);
    }

    @Override
    public final void setStatus(boolean z, int i) throws RemoteException {
        Parcel data = OooOOOO();
        int unused = o0000O0_2.OooO0O0;
        data.writeInt(z ? 1 : 0);
        // the second argument is sent as given
        data.writeInt(i);
        OooOo0(6, data);
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) throws RemoteException {
        Parcel data = OooOOOO();
        o0000O0_2.OooO0OO(data, connectionResult);
        OooOo0(3, data);
    }
}
