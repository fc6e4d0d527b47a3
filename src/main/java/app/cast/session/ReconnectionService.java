/*
 * Binder interface that mirrors a service's bind and start-command entry points, plus start and
 * stop calls. onBind may return null.
 */
package app.cast.session;

import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.Nullable;

public interface ReconnectionService extends IInterface {
    @Nullable
    IBinder onBind(Intent intent) throws RemoteException;

    int onStartCommand(Intent intent, int i, int i2) throws RemoteException;

    void start() throws RemoteException;

    void stop() throws RemoteException;
}
