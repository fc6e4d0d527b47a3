/*
 * Bundles the register and unregister methods for one registration with a runnable, so they can be
 * passed around as a single value. The constructor only stores the three references. Each
 * parameter is annotated as non-null.
 */
package internal.api;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.OooOOO0_2;
import com.google.android.gms.common.api.internal.OooO_2;

/** Holds a register method, an unregister method and a completion runnable together. */
public final class RegistrationHolder {
    /**
     * Method used to register, typed for any client.
     */
    public final OooO_2<Api.AnyClient, ?> registerHolder;
    /**
     * Matching method used to undo that registration.
     */
    public final OooOOO0_2<Api.AnyClient, ?> unregisterHolder;
    public final Runnable completion;

    public RegistrationHolder(@NonNull OooO_2<Api.AnyClient, ?> registerHolder,
                              @NonNull OooOOO0_2<Api.AnyClient, ?> unregisterHolder,
                              @NonNull Runnable completion) {
        this.registerHolder = registerHolder;
        this.unregisterHolder = unregisterHolder;
        this.completion = completion;
    }
}
