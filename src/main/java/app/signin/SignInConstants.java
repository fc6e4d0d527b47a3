/*
 * Holds the static wiring for two sign-in APIs, plus the profile and email scopes. Each OooO00o_2
 * pairs a name with a builder and its own OooOO0O_2 key: API uses SignInClientBuilder with
 * SignInOptions, and INTERNAL_API uses SignInLegacyClientBuilder with NoSignInOptions.
 */
package app.signin;

import com.google.android.gms.common.api.OooO00o_2;
import com.google.android.gms.common.api.Scope;

public final class SignInConstants {
    /**
     * Each API gets its own key instance, although both keys are typed to the same internal client
     * class.
     */
    public static final OooO00o_2.OooOO0O_2<com.google.android.gms.signin.internal.OooO00o_2> CLIENT_KEY = new OooO00o_2.OooOO0O_2<>();
    public static final OooO00o_2.OooOO0O_2<com.google.android.gms.signin.internal.OooO00o_2> INTERNAL_CLIENT_KEY = new OooO00o_2.OooOO0O_2<>();
    public static final OooO00o_2.OooO00o_3<com.google.android.gms.signin.internal.OooO00o_2, SignInOptions> CLIENT_BUILDER = new SignInClientBuilder();
    static final OooO00o_2.OooO00o_3<com.google.android.gms.signin.internal.OooO00o_2, NoSignInOptions> INTERNAL_CLIENT_BUILDER = new SignInLegacyClientBuilder();
    public static final Scope PROFILE_SCOPE = new Scope("profile");
    public static final Scope EMAIL_SCOPE = new Scope("email");
    /**
     * Static fields initialize in textual order, so the builders and keys above must stay declared
     * before the two API fields that read them.
     */
    public static final OooO00o_2<SignInOptions> API = new OooO00o_2<>("SignIn.API", CLIENT_BUILDER, CLIENT_KEY);
    public static final OooO00o_2<NoSignInOptions> INTERNAL_API = new OooO00o_2<>("SignIn.INTERNAL_API", INTERNAL_CLIENT_BUILDER, INTERNAL_CLIENT_KEY);
}
