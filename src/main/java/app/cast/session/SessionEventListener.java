/*
 * Remote interface for session lifecycle events, each carrying the session as an ObjectWrapper,
 * while getWrapper returns a wrapper for the receiving side. Depending on the event, the extra
 * argument is an int reason, a String or a boolean.
 */
package app.cast.session;

import android.os.IInterface;
import android.os.RemoteException;

import wrapper.ObjectWrapper;

public interface SessionEventListener extends  IInterface {

    ObjectWrapper getWrapper() throws RemoteException;
    void onSessionStarting( ObjectWrapper wrapper) throws RemoteException;
    void onSessionSuspended( ObjectWrapper wrapper , int reason) throws RemoteException;
    void onSessionStarted( ObjectWrapper wrapper , String st ) throws RemoteException;
    void onSessionResuming( ObjectWrapper wrapper , String st ) throws RemoteException;
    void onSessionResumeFailed( ObjectWrapper wrapper , int reason) throws RemoteException;
    void onSessionResumed( ObjectWrapper wrapper , boolean n ) throws RemoteException;
    void onSessionEnding( ObjectWrapper  wrapper ) throws RemoteException;
    void onSessionStartFailed( ObjectWrapper wrapper , int reason) throws RemoteException;
    void onSessionEnded(  ObjectWrapper wrapper , int reason) throws RemoteException;


}
