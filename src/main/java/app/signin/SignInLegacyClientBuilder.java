/*
 * Builder registered as INTERNAL_CLIENT_BUILDER for SignIn.INTERNAL_API. Its OooO00o method casts
 * the options object to NoSignInOptions, which throws ClassCastException for any other type, and
 * then reads the static Oooo0oo value of the internal client class.
 */
package app.signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.OooO00o_2;
import com.google.android.gms.common.api.OooO0o_2;

import app.common.ClientSettings;

final class SignInLegacyClientBuilder extends OooO00o_2.OooO00o_3 {
    @Override
    public final OooO00o_2.OooOO0_2 OooO00o(Context context, Looper looper, ClientSettings clientSettings, Object obj, OooO0o_2.OooO00o_2 connectionCallbacks, OooO0o_2.OooO0O0_2 connectionFailedListener) {
        NoSignInOptions noSignInOptions = (NoSignInOptions) obj;
        int value = com.google.android.gms.signin.internal.OooO00o_2.Oooo0oo;
        throw null;
    }
}
