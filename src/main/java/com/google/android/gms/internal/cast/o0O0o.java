/*
 * Holds a key and two values seen for it. OooO00o builds, but does not throw, an
 * IllegalArgumentException such as "Multiple entries with same key: k=a and k=b", leaving the
 * throw to the caller.
 */
package com.google.android.gms.internal.cast;

final class o0O0o {
    private final Object OooO00o;
    private final Object OooO0O0;
    private final Object OooO0OO;

    final IllegalArgumentException OooO00o() {
        return new IllegalArgumentException(
                "Multiple entries with same key: " + OooO00o + "=" + OooO0O0 + " and " + OooO00o + "=" + OooO0OO
        );
    }

    o0O0o(Object key, Object firstValue, Object secondValue) {
        OooO00o = key;
        OooO0O0 = firstValue;
        OooO0OO = secondValue;
    }
}
