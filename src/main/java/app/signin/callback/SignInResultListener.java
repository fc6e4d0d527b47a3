/*
 * Binder interface with one callback that receives a zak sign-in result and may throw
 * RemoteException.
 */
package app.signin.callback;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.signin.internal.zak;

public interface SignInResultListener extends IInterface {
    void onSignInResult(zak result) throws RemoteException;
}
