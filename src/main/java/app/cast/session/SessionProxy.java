/*
 * Remote interface to a session. getWrapper returns it wrapped, getDuration returns a long and
 * setMuted takes a flag, while the start, resume, end, suspend and options calls each take a
 * Bundle that may be null.
 */
package app.cast.session;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import wrapper.ObjectWrapper;

public interface SessionProxy extends IInterface {


    ObjectWrapper getWrapper() throws RemoteException;

    long getDuration() throws RemoteException;

    void setSessionOptions(@Nullable Bundle bundle) throws RemoteException;

    void setMuted(boolean bool) throws RemoteException;

    void startSession(@Nullable Bundle bundle)  throws RemoteException;

    void resumeSession(@Nullable Bundle  bundle) throws RemoteException;

    void endSession(@Nullable Bundle bundle) throws RemoteException;

    void suspendSession(@Nullable Bundle bundle) throws RemoteException;

}
