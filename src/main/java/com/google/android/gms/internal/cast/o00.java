/*
 * Sets up a monitor chosen by API level and answers a boolean query from it. API 23+ gets o00O00_2
 * with a three-thread pool wrapped by t4.OooO00o; older releases get o00O00O. The monitor's zza()
 * is invoked right in the constructor.
 */
package com.google.android.gms.internal.cast;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.Executors;

import logging.Logger;

public final class o00 {
    protected final Logger OooO00o;
    @Nullable
    protected final o0O0ooO OooO0O0;

    public o00(@NonNull Context context) {
        o0O0ooO monitor = Build.VERSION.SDK_INT >= 23
                ? new o00O00_2(context, t4.OooO00o(Executors.newFixedThreadPool(3)))
                : new o00O00O();

        this.OooO00o = new Logger("BaseNetUtils");
        this.OooO0O0 = monitor;
        OooO0O0.zza();
    }

    public final boolean OooO00o() {
        // Returns false when no monitor is set; otherwise returns whatever the monitor's OooO0O0
        // reports.
        return OooO0O0 != null && OooO0O0.OooO0O0();
    }
}
