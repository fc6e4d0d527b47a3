/*
 * Binder interface through which the remote side asks this app to join or launch a receiver
 * application, or reports an error code.
 */
package app.cast.session;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.cast.LaunchOptions;

public interface CastConnectionController extends IInterface {
    void joinApplicationWithSession(String str, String str2) throws RemoteException;

    void launchApplication(String str, LaunchOptions launchOptions) throws RemoteException;

    void joinApplication(String str) throws RemoteException;

    void onError(int i) throws RemoteException;
}
