/*
 * Receives incoming binder calls for the connection controller and routes each transaction code to
 * the CastConnectionController method that a subclass supplies. Arguments are read from the
 * request parcel in the order the sender wrote them. o0000O0_2.OooO0O0 is called on that parcel
 * before dispatch, and an empty exception header is written to the reply once the method returns.
 */
package app.cast.session;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.internal.cast.o0000O0_2;
import com.google.android.gms.internal.cast.o00oO0o_2;

public abstract class CastConnectionControllerStub extends o00oO0o_2 implements CastConnectionController {
    public CastConnectionControllerStub() {
        super("com.google.android.gms.cast.framework.ICastConnectionController");
    }

    @Override
    protected final boolean OooOOOO(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        String readString;
        if (i != 1) {
            if (i != 2) {
                if (i == 3) {
                    readString = parcel.readString();
                    o0000O0_2.OooO0O0(parcel);
                    joinApplication(readString);
                } else if (i != 4) {
                    if (i != 5) {
                        // Any code outside 1 to 5 returns false, which reports it as unhandled.
                        return false;
                    }
                    parcel2.writeNoException();
                    // Code 5 replies only with the fixed value 12451000 and calls no interface
                    // method.
                    parcel2.writeInt(12451000);
                    return true;
                } else {
                    int readInt = parcel.readInt();
                    o0000O0_2.OooO0O0(parcel);
                    onError(readInt);
                }
                parcel2.writeNoException();
                return true;
            }
            String readString2 = parcel.readString();
            LaunchOptions launchOptions = (LaunchOptions) o0000O0_2.OooO00o(parcel, LaunchOptions.CREATOR);
            o0000O0_2.OooO0O0(parcel);
            launchApplication(readString2, launchOptions);
            parcel2.writeNoException();
            return true;
        }
        String readString3 = parcel.readString();
        readString = parcel.readString();
        o0000O0_2.OooO0O0(parcel);
        joinApplicationWithSession(readString3, readString);
        parcel2.writeNoException();
        return true;
    }
}
