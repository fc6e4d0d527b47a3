/*
 * Rebuilds a zag from a Parcel by looping over tagged fields until the parcel position reaches the
 * bound from Oooo00O. Field 1 becomes a string list read by OooOOo0, field 2 becomes a string read
 * by OooOOOO, and any other field goes to Oooo000.
 */
package app.signin.callback;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.signin.internal.zag;

import java.util.ArrayList;

public final class SignInResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.Oooo00O(parcel);
        // Both values stay null when their field is absent, and zag receives those nulls.
        ArrayList<String> arrayList = null;
        String str = null;

        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.OooOoO(parcel);
            int fieldId = SafeParcelReader.OooOo0(header);

            if (fieldId != 1) {
                if (fieldId != 2) {
                    SafeParcelReader.Oooo000(parcel, header);
                } else {
                    str = SafeParcelReader.OooOOOO(parcel, header);
                }
            } else {
                arrayList = SafeParcelReader.OooOOo0(parcel, header);
            }
        }

        // OooOo00 gets the same end bound after the loop.
        SafeParcelReader.OooOo00(parcel, end);
        return new zag(arrayList, str);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zag[i];
    }
}
