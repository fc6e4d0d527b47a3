/*
 * Binder interface for a cast session. It reads the device handle, state, volume and the active,
 * connected and muted flags, and sets display mode, playback state and volume as integers.
 */
package app.cast.session;

import android.os.IInterface;
import android.os.RemoteException;

import dynamic.IObjectWrapper;

public interface Session extends IInterface {
    IObjectWrapper getCastDeviceHandle() throws RemoteException;

    int getState() throws RemoteException;

    int getVolume() throws RemoteException;

    boolean isActive() throws RemoteException;

    boolean isConnected() throws RemoteException;

    boolean isMuted() throws RemoteException;

    void setDisplayMode(int i) throws RemoteException;

    void setPlaybackState(int i) throws RemoteException;

    void setVolume(int i) throws RemoteException;
}
