/*
 * Deprecated RemoteDisplayApi implementation holding an API client, an oOO00O callback built with
 * this instance, and an optional VirtualDisplay. Static helpers release that display and expose
 * the shared logger.
 */
package com.google.android.gms.internal.cast;

import android.hardware.display.VirtualDisplay;

import androidx.annotation.Nullable;

import client.RemoteDisplayApi;

import logging.Logger;

@Deprecated
public final class o00O00OO implements RemoteDisplayApi {
    private static final Logger OooO0Oo = new Logger("CastRemoteDisplayApiImpl");

    private final o00O0OO0_2 OooO0OO = new oOO00O(this);
    private final com.google.android.gms.common.api.OooO00o_2 OooO00o;
    @Nullable
    private VirtualDisplay OooO0O0;

    public o00O00OO(com.google.android.gms.common.api.OooO00o_2 apiClient) {
        this.OooO00o = apiClient;
    }

    /**
     * Releases the display if present, logging its id only when it has a Display. The field is
     * cleared either way, so a repeated call finds null and does nothing.
     */
    static void OooO0O0(o00O00OO impl) {
        VirtualDisplay display = impl.OooO0O0;
        if (display != null) {
            if (display.getDisplay() != null) {
                OooO0Oo.OooO00o("releasing virtual display: " + display.getDisplay().getDisplayId());
            }
            display.release();
        }
        impl.OooO0O0 = null;
    }

    static Logger OooO00o() {
        return OooO0Oo;
    }
}
