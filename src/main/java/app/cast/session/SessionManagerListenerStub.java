/*
 * Receives session lifecycle events over binder and dispatches each transaction code to the
 * SessionEventListener method that a subclass implements. Events 2 to 10 each start with the
 * session as a strong binder wrapped into an IObjectWrapper, and some add one string, int or
 * boolean. o0000O0_2.OooO0O0 is called on the request before the listener runs, and the reply gets
 * an empty exception header afterwards. Code 1 instead returns a wrapper to the caller, and code
 * 11 replies with a fixed int.
 */
package app.cast.session;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.cast.o0000O0_2;
import com.google.android.gms.internal.cast.o00oO0o_2;

import dynamic.IObjectWrapper;

public abstract class SessionManagerListenerStub extends o00oO0o_2 implements SessionEventListener {
    public SessionManagerListenerStub() {
        super("com.google.android.gms.cast.framework.ISessionManagerListener");
    }

    @Override
    protected final boolean OooOOOO(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        IObjectWrapper wrapper;
        switch (i) {
            // Code 1 is the only case that writes a result object. The no-exception header must
            // precede the wrapper, which o0000O0_2.OooO0o0 writes into the reply.
            case 1:
                wrapper = getWrapper();
                parcel2.writeNoException();
                o0000O0_2.OooO0o0(parcel2, wrapper);
                break;
            case 2:
                wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                o0000O0_2.OooO0O0(parcel);
                onSessionStarting(wrapper);
                parcel2.writeNoException();
                break;
            // Codes 3 (started) and 7 (resuming) carry a string after the binder. Codes 4, 6, 9
            // and 10 (start failed, ended, resume failed and suspended) carry an int.
            case 3: {
                wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                String readString = parcel.readString();
                o0000O0_2.OooO0O0(parcel);
                onSessionStarted(wrapper, readString);
                parcel2.writeNoException();
                break;
            }
            case 4: {
                wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                int readInt = parcel.readInt();
                o0000O0_2.OooO0O0(parcel);
                onSessionStartFailed(wrapper, readInt);
                parcel2.writeNoException();
                break;
            }
            case 5:
                wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                o0000O0_2.OooO0O0(parcel);
                onSessionEnding(wrapper);
                parcel2.writeNoException();
                break;
            case 6: {
                wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                int readInt = parcel.readInt();
                o0000O0_2.OooO0O0(parcel);
                onSessionEnded(wrapper, readInt);
                parcel2.writeNoException();
                break;
            }
            case 7: {
                wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                String readString = parcel.readString();
                o0000O0_2.OooO0O0(parcel);
                onSessionResuming(wrapper, readString);
                parcel2.writeNoException();
                break;
            }
            case 8: {
                wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                // Code 8 alone carries a boolean, which is read through o0000O0_2.OooO0o.
                boolean readString = o0000O0_2.OooO0o(parcel);
                o0000O0_2.OooO0O0(parcel);
                onSessionResumed(wrapper, readString);
                parcel2.writeNoException();
                break;
            }
            case 9: {
                wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                int readInt = parcel.readInt();
                o0000O0_2.OooO0O0(parcel);
                onSessionResumeFailed(wrapper, readInt);
                parcel2.writeNoException();
                break;
            }
            case 10: {
                wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
                int readInt = parcel.readInt();
                o0000O0_2.OooO0O0(parcel);
                onSessionSuspended(wrapper, readInt);
                parcel2.writeNoException();
                break;
            }
            case 11:
                parcel2.writeNoException();
                // Replies with the fixed value 12451000 without calling the listener.
                parcel2.writeInt(12451000);
                break;
            default:
                // Unknown codes return false, which reports them as unhandled. Every handled case
                // breaks out and returns true.
                return false;
        }
        return true;
    }
}
