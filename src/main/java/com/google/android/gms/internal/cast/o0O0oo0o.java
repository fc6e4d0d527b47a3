/*
 * Message class on the same a6 pattern: a registered default instance and an index-based dispatch
 * returning a flag byte, null, a descriptor, a new instance, a builder or the default instance. It
 * holds six int fields and a nested o0O00o00 in zzi.
 */
package com.google.android.gms.internal.cast;

public final class o0O0oo0o extends a6 implements f7 {
    /**
     * Default instance returned by dispatch index 6 and used by the descriptor call.
     */
    static final o0O0oo0o zzb = new o0O0oo0o();

    private int zzd;
    private int zze;
    private int zzf;
    private int zzg;
    private int zzh;
    private o0O00o00 zzi;
    private int zzj;

    private o0O0oo0o() {
    }

    // Dispatches the generated message operations by their index
    @Override
    protected final Object OooOOO0(int method, Object arg1, Object arg2) {
        // Method 1 maps to case 0, and so on, up to method 6 returning zzb.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                // Descriptor array mixing string entries with the OooO00o objects of o0oO0O0o and
                // o0O0O0O, passed with zzb to a6.OooO0o0.
                return a6.OooO0o0(
                        zzb,
                        "",
                        new Object[]{
                                "",
                                "",
                                "",
                                o0oO0O0o.OooO00o,
                                "",
                                "",
                                "",
                                "",
                                o0O0O0O.OooO00o
                        }
                );
            case 3:
                return new o0O0oo0o();
            case 4:
                // Builder created with a null argument.
                return new o0O00oO0(null);
            case 5:
                return zzb;
            default:
                return null;
        }
    }

    static {
        // Registers the class and its default instance with a6 during class initialization.
        a6.OooO0oo(o0O0oo0o.class, zzb);
    }
}
