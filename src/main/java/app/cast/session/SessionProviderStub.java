/*
 * Decodes transaction codes for the ISessionProvider descriptor and answers them with the abstract
 * SessionProvider methods. Code 1 returns the wrapped session for a String, 2 the recoverable
 * flag, 3 the category and 4 a fixed integer. Unknown codes return false.
 */
package app.cast.session;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.cast.o00oO0o_2;
import com.google.android.gms.internal.cast.o0000O0_2;

import wrapper.ObjectWrapper;

public abstract class SessionProviderStub
    extends  o00oO0o_2 implements SessionProvider {

    public SessionProviderStub() {
        super( "com.google.android.gms.cast.framework.ISessionProvider");
    }


    @Override
    protected final boolean OooOOOO(final int b, final Parcel p , final Parcel p0 , final int c ) throws RemoteException {
        switch(b) {
            case 1:
                final String s = p.readString();
                // The String is read first, then o0000O0_2.OooO0O0 runs on the request before
                // getSession is called.
                o0000O0_2.OooO0O0(p);
                final ObjectWrapper w = getSession(s);

                p0.writeNoException();
                o0000O0_2.OooO0o0(p0,w);

                break;
            case 2:
                final boolean bbb = isSessionRecoverable();
                p0.writeNoException();
                final int ignored = o0000O0_2.OooO0O0;
                // The flag travels as an int: 1 for true, 0 for false.
                p0.writeInt( bbb ? 1 : 0 );

            break;
            case 3:
                final String l = getCategory();

                p0.writeNoException();
                p0.writeString(l);

            break;
            case 4:
                p0.writeNoException();
                p0.writeInt( 12451000 );
                break;
            default:
                return false;
        }

        return true;

    }


}
