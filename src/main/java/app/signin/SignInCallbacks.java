/*
 * Adds two callbacks to OooOO0_2: one for sign-in completion and one that receives a
 * SignInResultListener.
 */
package app.signin;

import com.google.android.gms.common.api.OooO00o_2;

import app.signin.callback.SignInResultListener;

public interface SignInCallbacks extends OooO00o_2.OooOO0_2 {
    void onSignInComplete();
    void onAuthorizationResult(SignInResultListener result);
}
