/*
 * Immutable value type holding nine sign-in options: offline access, ID token request, server
 * client ID, forced code refresh, waiting for an access token, account name, hosted domain, and a
 * start and an end time. equals compares the same nine fields that hashCode combines. The only
 * constructor assigns fixed values, so every instance, DEFAULT_OPTIONS included, holds identical
 * values and compares equal to every other.
 */
package app.signin;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.OooO00o_2;

import app.common.EqualityUtils;

public final class SignInOptions implements OooO00o_2.OooO0o_2 {
    @NonNull
    public static final SignInOptions DEFAULT_OPTIONS = new SignInOptions(false, false, null, false, null, null, false, null, null, null);
    private final boolean offlineAccess;
    private final boolean idTokenRequested;
    @Nullable
    private final String serverClientId;
    private final boolean forceCodeRefresh;
    private final boolean waitForAccessToken;
    @Nullable
    private final String accountName;
    @Nullable
    private final String hostedDomain;
    @Nullable
    private final Long startTime;
    @Nullable
    private final Long endTime;

    @Override
    public final boolean equals(@Nullable Object obj) {
        // The identity check comes first; a null or non-SignInOptions argument then fails
        // instanceof and returns false.
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof SignInOptions)) {
            return false;
        }

        SignInOptions signInOptions = (SignInOptions) obj;
        // The boolean flags compare with ==, and the nullable String and Long fields go through
        // EqualityUtils.equal. The nine fields checked here are the ones hashCode uses, so equal
        // objects hash equally.
        return offlineAccess == signInOptions.offlineAccess && idTokenRequested == signInOptions.idTokenRequested && EqualityUtils.equal(serverClientId, signInOptions.serverClientId) && forceCodeRefresh == signInOptions.forceCodeRefresh && waitForAccessToken == signInOptions.waitForAccessToken && EqualityUtils.equal(accountName, signInOptions.accountName) && EqualityUtils.equal(hostedDomain, signInOptions.hostedDomain) && EqualityUtils.equal(startTime, signInOptions.startTime) && EqualityUtils.equal(endTime, signInOptions.endTime);
    }

    @Override
    public final int hashCode() {
        // If a field is added to equals, it must be added here as well, or equal objects could
        // hash differently.
        return EqualityUtils.hash(offlineAccess, idTokenRequested, serverClientId, forceCodeRefresh, waitForAccessToken, accountName, hostedDomain, startTime, endTime);
    }

    // Every option is fixed to its default, whatever the arguments are.
    SignInOptions(boolean offlineAccess, boolean idTokenRequested, String serverClientId, boolean forceCodeRefresh, String accountName, String hostedDomain, boolean waitForAccessToken, Long startTime, Long endTime, SignInOptionsPlaceholder placeholder) {
        // The fields are final, so these constants never change after construction.
        this.offlineAccess = false;
        this.idTokenRequested = false;
        this.serverClientId = null;
        this.forceCodeRefresh = false;
        this.waitForAccessToken = false;
        this.accountName = null;
        this.hostedDomain = null;
        this.startTime = null;
        this.endTime = null;
    }
}
