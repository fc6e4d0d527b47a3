/*
 * Remote interface through which a session provider reports recoverability, builds a session
 * wrapped as an ObjectWrapper, and names its category.
 */
package app.cast.session;

import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import wrapper.ObjectWrapper;

public interface SessionProvider extends IInterface {

    boolean isSessionRecoverable() throws RemoteException;

    @Nullable
    ObjectWrapper getSession(@Nullable String arg) throws RemoteException;

    String getCategory() throws RemoteException;
}
