/*
 * Base class for a local session object, plus the factory that turns a binder into a Session.
 */
package app.cast.session;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.cast.o00oO0o_2;

public abstract class SessionStub2 extends o00oO0o_2 implements Session {
    /**
     * A null binder gives null. A Session in the same process is returned directly, and any other
     * binder is wrapped in a SessionProxy2.
     */
    public static Session asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.cast.framework.ISession");
        return queryLocalInterface instanceof Session ? (Session) queryLocalInterface : new SessionProxy2(iBinder);
    }

    protected SessionStub2() {
        super("com.google.android.gms.cast.framework.ISession");
    }
}
