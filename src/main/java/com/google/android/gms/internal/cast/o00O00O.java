/*
 * Fallback monitor whose OooO0O0 always answers true and whose zza does nothing.
 */
package com.google.android.gms.internal.cast;

public final class o00O00O implements o0O0ooO {
    @Override
    public final boolean OooO0O0() {
        return true;
    }

    @Override
    public final void zza() {
    }
}
