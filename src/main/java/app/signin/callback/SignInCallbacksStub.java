/*
 * Binder receiver registered under the ISignInCallbacks descriptor. dispatchTransaction reads the
 * parcelables that each known transaction code carries and passes the code 8 response to
 * onSignInResult, which subclasses provide through SignInResultListener. Every handled code then
 * gets a no-exception reply.
 */
package app.signin.callback;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.signin.internal.zaa;
import com.google.android.gms.signin.internal.zag;
import com.google.android.gms.signin.internal.zak;

import app.binder.BinderStub;
import app.binder.ParcelHelper;

public abstract class SignInCallbacksStub extends BinderStub implements SignInResultListener {
    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    // Only transaction 8 is delivered; the other known ones are read and dropped.
    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Parcel reads are sequential, so each case reads its parcelables in payload order; for
        // code 3 the ConnectionResult comes before the zaa.
        switch (code) {
            case 3: {
                final ConnectionResult connectionResult = ParcelHelper.readParcelable(data, ConnectionResult.CREATOR);
                final zaa resolveAccountResponse = ParcelHelper.readParcelable(data, zaa.CREATOR);
            }
            break;
            case 4:
                final Status status = ParcelHelper.readParcelable(data, Status.CREATOR);
                break;
            case 6:
                final Status status3 = ParcelHelper.readParcelable(data, Status.CREATOR);
                break;
            case 7:
                final Status status2 = ParcelHelper.readParcelable(data, Status.CREATOR);
                // For code 7 the Status comes before the GoogleSignInAccount, and the read order
                // must match.
                final GoogleSignInAccount lastSignedInAccount = ParcelHelper.readParcelable(data, GoogleSignInAccount.CREATOR);
                break;
            case 8: {
                final zak signInResponse = ParcelHelper.readParcelable(data, zak.CREATOR);
                // If onSignInResult throws RemoteException, it leaves dispatchTransaction before
                // writeNoException, so the reply gets nothing.
                onSignInResult(signInResponse);
            }
            break;
            case 9: {
                final zag checkServerAuthResult = ParcelHelper.readParcelable(data, zag.CREATOR);
                break;
            }
            // Unrecognized codes return false and leave reply untouched.
            default:
                return false;
        }

        // Every handled code ends here, the dropped ones too, unless a read or onSignInResult
        // throws first.
        reply.writeNoException();
        return true;
    }
}
