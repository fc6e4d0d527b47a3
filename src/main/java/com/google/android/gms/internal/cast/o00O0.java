/*
 * Server-side Binder stub for ICastRemoteDisplayCallbacks. OooOOOO maps incoming transaction codes
 * 1 to 5 onto abstract handler calls, reading each code's arguments from the parcel in fixed
 * order. A handled call gets a no-exception reply.
 */
package com.google.android.gms.internal.cast;

import android.os.Parcel;
import android.os.RemoteException;
import android.view.Surface;

public abstract class o00O0 extends o00oO0o_2 implements o00O0O00_2 {
    public o00O0() {
        super("com.google.android.gms.cast.remote_display.ICastRemoteDisplayCallbacks");
    }

    @Override
    protected final boolean OooOOOO(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                int width = data.readInt();
                int height = data.readInt();
                // Code 1 reads width, then height, then a Surface built through Surface.CREATOR,
                // matching the sender's write order.
                Surface surface = (Surface) o0000O0_2.OooO00o(data, Surface.CREATOR);
                o0000O0_2.OooO0O0(data);
                o000oOoO(width, height, surface);
                break;
            case 2:
                int orientation = data.readInt();
                o0000O0_2.OooO0O0(data);
                OooOO0O(orientation);
                break;
            case 3:
                OooO0OO();
                break;
            case 4:
                OooO00o();
                break;
            case 5:
                // Code 5 reads a single boolean through the o0000O0_2 helper rather than a raw
                // int.
                boolean flag = o0000O0_2.OooO0o(data);
                o0000O0_2.OooO0O0(data);
                OooOoO0(flag);
                break;
            default:
                // Unknown codes return false and write nothing to the reply.
                return false;
        }
        reply.writeNoException();
        return true;
    }
}
