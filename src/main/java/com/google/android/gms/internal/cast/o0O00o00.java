/*
 * Message class built on a6: a single default instance is registered with a6 at class init.
 * OooOOO0 answers a6's numbered requests with that instance, fresh instances, a builder, or a
 * descriptor array. The descriptor ties the class's twelve int fields and one boolean to objects
 * from six other classes.
 */
package com.google.android.gms.internal.cast;

public final class o0O00o00 extends a6 implements f7 {
    /**
     * The shared default instance: returned by dispatch index 6 and passed as the first argument
     * of the descriptor call.
     */
    static final o0O00o00 zzb = new o0O00o00();

    private int zzd;
    private int zze;
    private int zzf;
    private int zzg;
    private int zzh;
    private int zzi;
    private int zzj;
    private int zzk;
    private int zzl;
    private int zzm;
    private int zzn;
    private int zzo;
    private boolean zzp;

    /**
     * Private, so new instances come only from this class's own code, such as dispatch index 4.
     */
    private o0O00o00() {
    }

    // Dispatches the generated message operations by their index
    @Override
    protected final Object OooOOO0(int method, Object arg1, Object arg2) {
        // Indices are 1-based: method 4 becomes case 3 and returns a new empty instance; method 1
        // returns the byte 1.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                // The array interleaves string entries with the OooO00o objects of o0O00O,
                // o0O00OO, o0OoO00O, o0O00OOO, o0oO0Ooo and o0O00, in the order a6 expects.
                return a6.OooO0o0(
                        zzb,
                        "",
                        new Object[]{
                                "",
                                "",
                                "",
                                "",
                                o0O00O.OooO00o,
                                "",
                                o0O00OO.OooO00o,
                                "",
                                o0OoO00O.OooO00o,
                                "",
                                o0O00OOO.OooO00o,
                                "",
                                o0oO0Ooo.OooO00o,
                                "",
                                o0O00.OooO00o,
                                "",
                                "",
                                "",
                                ""
                        }
                );
            case 3:
                return new o0O00o00();
            case 4:
                // A builder, constructed with a null argument.
                return new o0O00O0o(null);
            case 5:
                return zzb;
            default:
                // Any method outside 1 to 6 yields null.
                return null;
        }
    }

    static {
        // Runs once when the class initializes, registering the class with its default instance
        // before any dispatch is used.
        a6.OooO0oo(o0O00o00.class, zzb);
    }
}
