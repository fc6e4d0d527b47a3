/*
 * Base class for a local cast context object, plus the factory that turns a binder into a
 * CastContext.
 */
package app.cast.session;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.cast.o00oO0o_2;

public abstract class CastContextStub extends o00oO0o_2 implements CastContext {
    /**
     * A null binder gives null. An object in the same process is returned as it is, and any other
     * binder is wrapped in a CastContextProxy that forwards calls over binder.
     */
    public static CastContext asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.cast.framework.ICastContext");
        return queryLocalInterface instanceof CastContext ? (CastContext) queryLocalInterface : new CastContextProxy(iBinder);
    }

    protected CastContextStub() {
        super("com.google.android.gms.cast.framework.ICastContext");
    }
}
