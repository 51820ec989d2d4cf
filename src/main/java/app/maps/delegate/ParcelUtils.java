/*
 * Writers and readers must use the same helpers in the same order, since readTyped trusts the
 * creator to consume exactly what writeToParcel wrote.
 */
package app.maps.delegate;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel helpers shared by the binder stubs and proxies. A typed value is an int presence flag
 * followed by the value itself.
 */
public final class ParcelUtils {
    public static void writeTyped(Parcel parcel, Parcelable value) {
        if (value == null) {
            // null writes only flag 0, which readTyped turns back into null.
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }

    public static Object readTyped(Parcel parcel, Parcelable.Creator<?> creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }

    public static void enforceNoDataAvail(Parcel parcel) {
        // E.g. 8 unread bytes throw with size 8 in the message; 0 passes.
        int left = parcel.dataAvail();
        if (left > 0) {
            throw new BadParcelableException("Parcel data not fully consumed, unread size: " + left);
        }
    }
}
