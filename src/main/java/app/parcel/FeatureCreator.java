/*
 * Rebuilds a Feature from a Parcel by reading tagged fields in a loop until the parcel position
 * reaches the bound returned by Oooo00O. Field 1 becomes the key string, field 2 the int version
 * and field 3 the long version. newArray supplies Feature arrays of the requested size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class FeatureCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        final int numberToReserve = SafeParcelReader.Oooo00O(parcel);
        // Fields missing from the parcel keep these defaults: -1 for the long version, 0 for the
        // int version and null for the key.
        long longVersionCode = -1;
        int version = 0;
        String key = null;

        while (parcel.dataPosition() < numberToReserve) {
            final int valueResult = SafeParcelReader.OooOoO(parcel);
            final int fieldType = SafeParcelReader.OooOo0(valueResult);

            // The field number comes from the value OooOoO returned; any number other than 1, 2 or
            // 3 is passed to Oooo000 with that value instead of being stored.
            if (fieldType != 1) {
                if (fieldType != 2) {
                    if (fieldType != 3) {
                        SafeParcelReader.Oooo000(parcel, valueResult);
                    } else {
                        longVersionCode = SafeParcelReader.OooOooO(parcel, valueResult);
                    }
                } else {
                    version = SafeParcelReader.OooOoo0(parcel, valueResult);
                }
            } else {
                key = SafeParcelReader.OooOOOO(parcel, valueResult);
            }
        }

        // OooOo00 gets the same bound the loop used, after every field has been handled.
        SafeParcelReader.OooOo00(parcel, numberToReserve);
        return new Feature(key, version, longVersionCode);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new Feature[size];
    }
}
