/*
 * Binder interface for cast session callbacks that carry application connection results,
 * connection failures, data bundles, and mute, status and volume updates.
 */
package app.cast.session;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.common.ConnectionResult;

public interface CastSession2 extends IInterface {
    /**
     * The first string may be null, as may the bundle passed to sendData.
     */
    void onApplicationConnected(ApplicationMetadata applicationMetadata, @Nullable String str, String str2, boolean z) throws RemoteException;

    void onConnectionFailed(ConnectionResult connectionResult) throws RemoteException;

    void sendData(@Nullable Bundle bundle) throws RemoteException;

    void setMuted(int i) throws RemoteException;

    void setStatus(boolean z, int i) throws RemoteException;

    void setVolume(int i) throws RemoteException;
}
