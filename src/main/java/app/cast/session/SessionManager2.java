/*
 * Binder interface for the session manager. It returns wrapped session handles, adds a session
 * event listener or sets one (setSessionListener accepts null), and sets two resume flags.
 */
package app.cast.session;

import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import dynamic.IObjectWrapper;

public interface SessionManager2 extends IInterface {
    void addSessionListener(SessionEventListener sessionEventListener) throws RemoteException;

    IObjectWrapper getCurrentSessionHandle() throws RemoteException;

    IObjectWrapper getSessionHandle() throws RemoteException;

    void setResumeOptions(boolean z, boolean z2) throws RemoteException;

    void setSessionListener(@Nullable SessionEventListener sessionEventListener) throws RemoteException;
}
