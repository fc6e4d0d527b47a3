/*
 * Client side of the session interface. Setters write one int into a request parcel and send it
 * with OooOo0 without reading a reply. Getters send an empty request with OooOo00 and read one
 * value from the reply it returns. The transaction codes are 1 device handle, 5 active, 6 muted, 9
 * connected, 12 playback state, 13 display mode, 15 set volume, 17 state and 18 get volume, and
 * they must match the remote implementation.
 */
package app.cast.session;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.cast.OooO00o_2;
import com.google.android.gms.internal.cast.o0000O0_2;

import dynamic.IObjectWrapper;

public final class SessionProxy2 extends OooO00o_2 implements Session {
    SessionProxy2(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.ISession");
    }

    @Override
    public final void setVolume(int i) throws RemoteException {
        Parcel data = OooOOOO();
        data.writeInt(i);
        OooOo0(15, data);
    }

    @Override
    public final int getVolume() throws RemoteException {
        Parcel reply = OooOo00(18, OooOOOO());
        // Each getter reads its value before calling recycle, because the reply parcel must not be
        // read once it is returned to the pool.
        int readInt = reply.readInt();
        reply.recycle();
        return readInt;
    }

    @Override
    public final IObjectWrapper getCastDeviceHandle() throws RemoteException {
        Parcel reply = OooOo00(1, OooOOOO());
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return wrapper;
    }

    @Override
    public final int getState() throws RemoteException {
        Parcel reply = OooOo00(17, OooOOOO());
        int readInt = reply.readInt();
        reply.recycle();
        return readInt;
    }

    @Override
    public final boolean isMuted() throws RemoteException {
        Parcel reply = OooOo00(6, OooOOOO());
        // Boolean replies are decoded by o0000O0_2.OooO0o rather than by a plain readInt.
        boolean readString = o0000O0_2.OooO0o(reply);
        reply.recycle();
        return readString;
    }

    @Override
    public final void setPlaybackState(int i) throws RemoteException {
        Parcel data = OooOOOO();
        data.writeInt(i);
        OooOo0(12, data);
    }

    @Override
    public final boolean isConnected() throws RemoteException {
        Parcel reply = OooOo00(9, OooOOOO());
        boolean readString = o0000O0_2.OooO0o(reply);
        reply.recycle();
        return readString;
    }

    @Override
    public final boolean isActive() throws RemoteException {
        Parcel reply = OooOo00(5, OooOOOO());
        boolean readString = o0000O0_2.OooO0o(reply);
        reply.recycle();
        return readString;
    }

    @Override
    public final void setDisplayMode(int i) throws RemoteException {
        Parcel data = OooOOOO();
        data.writeInt(i);
        OooOo0(13, data);
    }
}
