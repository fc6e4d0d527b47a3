/*
 * Answers incoming transactions for the IAppVisibilityListener descriptor by calling the
 * LifecycleCallback2 methods a subclass supplies. Code 1 replies with the wrapper from getContext,
 * codes 2 and 3 call onStop and onStart, and code 4 replies with a fixed integer.
 */
package app.cast.session;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.cast.o00oO0o_2;
import com.google.android.gms.internal.cast.o0000O0_2;

import wrapper.ObjectWrapper;

public abstract class AppVisibilityListenerStub extends o00oO0o_2 implements LifecycleCallback2 {

    public AppVisibilityListenerStub() {
        super( "com.google.android.gms.cast.framework.IAppVisibilityListener" );

    }

    @Override
    protected final boolean OooOOOO(final int b, final Parcel p, final Parcel p0 , final int c )  throws RemoteException {
        // Any other code returns false and writes nothing. Each handled code writes the
        // no-exception header before any payload.
        switch(b) {
            case 1:
                ObjectWrapper context = getContext();
                p0.writeNoException();
                o0000O0_2.OooO0o0( p0 , context);
                break;
            case 2:
                onStop();
                p0.writeNoException();
            break;
            case 3:
                onStart();
                p0.writeNoException();
            break;
            case 4:
                p0.writeNoException();
                p0.writeInt(12451000);
            break;
            default:
                return false;
        }

        return true;
    }

}
