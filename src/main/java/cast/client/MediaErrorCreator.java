/*
 * Parcelable creator that rebuilds a MediaError from a SafeParcel. It reads field headers until
 * the parcel position reaches the end that SafeParcelReader.Oooo00O reports, picks each value by
 * its field id, and builds the MediaError from whatever was read. Fields that are absent keep
 * their defaults.
 */
package cast.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cast.MediaError;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import cast.core.CastUtils;

public final class MediaErrorCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.Oooo00O(parcel);
        String type = null;
        long requestId = 0;
        Integer detailedErrorCode = null;
        String reason = null;
        String customDataJson = null;
        // Field ids 2, 5 and 6 are strings, 3 is the long request id, and 4 is the nullable
        // integer code; any other id is passed to Oooo000.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.OooOoO(parcel);
            switch (SafeParcelReader.OooOo0(header)) {
                case 2:
                    type = SafeParcelReader.OooOOOO(parcel, header);
                    break;
                case 3:
                    requestId = SafeParcelReader.OooOooO(parcel, header);
                    break;
                case 4:
                    detailedErrorCode = SafeParcelReader.OooOoo(parcel, header);
                    break;
                case 5:
                    reason = SafeParcelReader.OooOOOO(parcel, header);
                    break;
                case 6:
                    customDataJson = SafeParcelReader.OooOOOO(parcel, header);
                    break;
                default:
                    SafeParcelReader.Oooo000(parcel, header);
                    break;
            }
        }
        SafeParcelReader.OooOo00(parcel, end);
        // customDataJson is turned into a JSON object by CastUtils.toJsonObject; when field 6 is
        // absent it passes null, and requestId stays 0 when field 3 is absent.
        return new MediaError(type, requestId, detailedErrorCode, reason, CastUtils.toJsonObject(customDataJson));
    }

    @Override
    public final Object[] newArray(int i) {
        return new MediaError[i];
    }
}
