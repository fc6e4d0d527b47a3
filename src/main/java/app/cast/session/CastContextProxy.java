/*
 * Proxy over a binder, built with the ICastContext descriptor, that maps each method to a numbered
 * code and turns replies into typed objects. Getters take a reply parcel from OooOo00 with code 5
 * (session manager), 6 (discovery manager) or 13 (version), read it and recycle it. Setters fill a
 * parcel from OooOOOO and pass it to OooOo0 with code 14 or 3, and read no reply.
 */
package app.cast.session;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.cast.OooO00o_2;
import com.google.android.gms.internal.cast.o0000O0_2;

public final class CastContextProxy extends OooO00o_2 implements CastContext  {
    CastContextProxy(final IBinder  b ) {
        super( b , "com.google.android.gms.cast.framework.ICastContext");
    }

    @Override
    public final DiscoveryManager getDiscoveryManager() throws RemoteException {
        final Parcel p = OooOo00(6,OooOOOO());
        final IBinder binder = p.readStrongBinder();
        final DiscoveryManager result;

        // A null binder in the reply yields null rather than a proxy, so callers must check the
        // result.
        if(binder == null) {
           result = null;
        }
        else {
            // queryLocalInterface returns the implementation directly when the binder lives in
            // this process; otherwise the binder is wrapped in a DiscoveryManagerProxy.
            final IInterface iface = binder.queryLocalInterface("com.google.android.gms.cast.framework.IDiscoveryManager");

            if(iface instanceof DiscoveryManager ) {
                result = (DiscoveryManager) iface;
            }
            else {
                result = new DiscoveryManagerProxy( binder );
            }

        }

        // The parcel is recycled only after the binder has been read from it, since a recycled
        // parcel may be reused.
        p.recycle();

        return result;
    }

    @Override
    public final int getVersion() throws RemoteException {

        final Parcel p = OooOo00(13, OooOOOO());
        final int r = p.readInt();

        p.recycle();
        return r;

    }

    @Override
    public final SessionManager2 getSessionManager() throws RemoteException {
        final Parcel p = OooOo00(5,OooOOOO());
        final IBinder binder = p.readStrongBinder();
        final SessionManager2 result;

        // Same null, local and proxy handling as the discovery manager, keyed on the
        // ISessionManager descriptor.
        if(binder == null) {
           result = null;
        }
        else {
            final IInterface iface = binder.queryLocalInterface("com.google.android.gms.cast.framework.ISessionManager");

            if(iface instanceof SessionManager2 ) {
                result = (SessionManager2) iface;
            }
            else {
                result = new SessionManagerProxy( binder );
            }

        }

        p.recycle();

        return result;

    }

    @Override
    public final void setLoggingEnabled( final boolean en) throws RemoteException {
        final Parcel p = OooOOOO();
        final int ignored = o0000O0_2.OooO0O0;
        // the flag is sent as 1 for true and 0 for false
        p.writeInt(en ? 1 : 0);
        OooOo0(14, p);
    }

    @Override
    public final void registerCallback( final LifecycleCallback2 callback ) throws RemoteException {
        final Parcel p = OooOOOO();
        o0000O0_2.OooO0o0( p , callback );
        OooOo0( 3 , p);
    }

}
