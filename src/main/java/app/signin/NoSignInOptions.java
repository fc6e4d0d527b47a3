/*
 * Option type for the internal sign-in API; it declares no fields, so it carries no option values.
 */
package app.signin;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.OooO00o_2;

public final class NoSignInOptions implements OooO00o_2.OooO0o_2 {
    @Override
    public final boolean equals(@Nullable Object obj) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
