/*
 * Builder registered as CLIENT_BUILDER for SignIn.API. Its OooO00o method constructs the internal
 * OooO00o_2 client from the context, looper, settings and both connection listeners, passing true
 * and the value that OooO00o_2.Oooooo derives from the settings.
 */
package app.signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.OooO00o_2;
import com.google.android.gms.common.api.OooO0o_2;

import app.common.ClientSettings;

final class SignInClientBuilder extends OooO00o_2.OooO00o_3 {
    @Override
    public final OooO00o_2.OooOO0_2 OooO00o(Context context, Looper looper, ClientSettings clientSettings, Object obj, OooO0o_2.OooO00o_2 connectionCallbacks, OooO0o_2.OooO0O0_2 connectionFailedListener) {
        // The cast throws ClassCastException unless obj is a SignInOptions, which ties this
        // builder to the SignInOptions-typed API.
        SignInOptions signInOptions = (SignInOptions) obj;
        return new com.google.android.gms.signin.internal.OooO00o_2(context, looper, true, clientSettings, com.google.android.gms.signin.internal.OooO00o_2.Oooooo(clientSettings), connectionCallbacks, connectionFailedListener);
    }
}
