/*
 * Parcelables built on this always report no special contents.
 */
package parcel;

import android.os.Parcelable;

/**
 * Base of the parcelables that write their fields by numeric id (see util.SafeParcelWriter).
 */
public abstract class ParcelableBase implements Parcelable {
    @Override
    public int describeContents() {
        // Zero means none of the parcelables built on this write file descriptors.
        return 0;
    }
}
