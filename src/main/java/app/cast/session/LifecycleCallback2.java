/*
 * Binder interface for a lifecycle callback that supplies a wrapped context and receives start and
 * stop notifications.
 */
package app.cast.session;

import android.os.IInterface;
import android.os.RemoteException;

import dynamic.IObjectWrapper;

public interface LifecycleCallback2 extends IInterface {
    IObjectWrapper getContext() throws RemoteException;

    void onStart() throws RemoteException;

    void onStop() throws RemoteException;
}
