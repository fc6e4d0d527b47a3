/*
 * Binder interface for the cast context, through which callers reach the discovery and session
 * managers, register a lifecycle callback and turn logging on or off.
 */
package app.cast.session;

import android.os.IInterface;
import android.os.RemoteException;

public interface CastContext extends IInterface {
    int getVersion() throws RemoteException;

    DiscoveryManager getDiscoveryManager() throws RemoteException;

    SessionManager2 getSessionManager() throws RemoteException;

    void registerCallback(LifecycleCallback2 lifecycleCallback) throws RemoteException;

    void setLoggingEnabled(boolean z) throws RemoteException;
}
