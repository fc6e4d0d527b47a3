/*
 * Client side of the discovery manager interface. It sends transaction 5 with an empty request and
 * unwraps the binder that comes back.
 */
package app.cast.session;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.cast.OooO00o_2;

import dynamic.IObjectWrapper;

public final class DiscoveryManagerProxy extends OooO00o_2 implements DiscoveryManager {
    DiscoveryManagerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.IDiscoveryManager");
    }

    @Override
    public final IObjectWrapper getNativeHandle() throws RemoteException {
        // The binder is read before the reply is recycled, because a recycled parcel must not be
        // read.
        Parcel reply = OooOo00(5, OooOOOO());
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return wrapper;
    }
}
