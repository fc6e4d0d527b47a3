/*
 * Decodes transaction codes for the ISessionProxy descriptor into SessionProxy calls and writes
 * each reply. Codes 2, 3, 7, 8 and 9 read a Bundle with Bundle.CREATOR through o0000O0_2.OooO00o
 * and apply o0000O0_2.OooO0O0 to the request. They then call startSession, setSessionOptions,
 * resumeSession, endSession and suspendSession respectively. Codes 1, 4 and 5 handle the wrapper,
 * the mute flag and the duration. Code 6 replies with a fixed integer, and any other code returns
 * false.
 */
package app.cast.session;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.cast.o00oO0o_2;
import com.google.android.gms.internal.cast.o0000O0_2;

import wrapper.ObjectWrapper;

public abstract class SessionProxyStub
      extends o00oO0o_2 implements SessionProxy {

    public SessionProxyStub() {
        super( "com.google.android.gms.cast.framework.ISessionProxy");
    }

    @Override
    protected final boolean OooOOOO(final int b, final Parcel p0 , final Parcel p1, final int c)
            throws RemoteException {
        switch(b) {
            case 1:
                final ObjectWrapper w = getWrapper();
                p1.writeNoException();
                o0000O0_2.OooO0o0(p1, w);
                break;

            case 2:
                final Bundle bw = (Bundle) o0000O0_2.OooO00o(p0, Bundle.CREATOR);
                o0000O0_2.OooO0O0(p0);
                startSession(bw);
                p1.writeNoException();

            break;

            case 3:

            final Bundle bb = (Bundle) o0000O0_2.OooO00o(p0, Bundle.CREATOR);
            o0000O0_2.OooO0O0(p0);

            setSessionOptions(bb);
            p1.writeNoException();
            break;

            case 4:
                // The flag is read with o0000O0_2.OooO0o rather than as a Bundle, then handed to
                // setMuted.
                final boolean kk = o0000O0_2.OooO0o(p0);
                o0000O0_2.OooO0O0(p0);
                setMuted(kk);
                p1.writeNoException();
                break;

            case 5:
                // The reply carries a long after the header, so the caller has to read it with
                // readLong, not readInt.
                final long l = getDuration();
                p1.writeNoException();
                p1.writeLong(l);
            break;

            case 6:
                p1.writeNoException();
                p1.writeInt(12451000);
            break;

            case 7:
                final Bundle bbb = (Bundle) o0000O0_2.OooO00o(p0, Bundle.CREATOR);
                o0000O0_2.OooO0O0(p0);

                resumeSession(bbb);

                p1.writeNoException();
            break;

            case 8:

                final Bundle bc = (Bundle) o0000O0_2.OooO00o(p0, Bundle.CREATOR);
                o0000O0_2.OooO0O0(p0);
                endSession(bc);
                p1.writeNoException();
            break;

            case 9:

                final Bundle bdd = (Bundle) o0000O0_2.OooO00o(p0, Bundle.CREATOR);
                o0000O0_2.OooO0O0(p0);
                suspendSession(bdd);
                p1.writeNoException();
            break;

            default:
                return false;
        }
        return true;

    }

}
