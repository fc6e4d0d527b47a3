/*
 * Binder interface that exposes a discovery manager's underlying object as an IObjectWrapper.
 */
package app.cast.session;

import android.os.IInterface;
import android.os.RemoteException;

import dynamic.IObjectWrapper;

public interface DiscoveryManager extends IInterface {
  IObjectWrapper getNativeHandle() throws RemoteException;
}
