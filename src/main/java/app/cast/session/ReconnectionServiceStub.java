/*
 * Base class for a local reconnection service object, plus the factory that turns a binder into a
 * ReconnectionService.
 */
package app.cast.session;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.cast.o00oO0o_2;

public abstract class ReconnectionServiceStub extends o00oO0o_2 implements ReconnectionService {
    /**
     * A null binder gives null. A ReconnectionService in the same process is used directly, and
     * any other binder is wrapped in an AppContextHolder.
     */
    public static ReconnectionService asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.cast.framework.IReconnectionService");
        return queryLocalInterface instanceof ReconnectionService ? (ReconnectionService) queryLocalInterface : new AppContextHolder(iBinder);
    }

    protected ReconnectionServiceStub() {
        super("com.google.android.gms.cast.framework.IReconnectionService");
    }
}
