/*
 * Base class for a local cast session callback, plus the factory that turns a binder into a
 * CastSession2.
 */
package app.cast.session;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.cast.o00oO0o_2;

public abstract class CastSessionStub extends o00oO0o_2 implements CastSession2 {
    /**
     * A null binder gives null. A CastSession2 in the same process is used directly, and any other
     * binder is wrapped in a CastSessionProxy.
     */
    public static CastSession2 asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.cast.framework.ICastSession");
        return queryLocalInterface instanceof CastSession2 ? (CastSession2) queryLocalInterface : new CastSessionProxy(iBinder);
    }

    protected CastSessionStub() {
        super("com.google.android.gms.cast.framework.ICastSession");
    }
}
