/*
 * Each add call thus sends flag 1 and no payload; describeContents returns 0, declaring no file
 * descriptors inside.
 */
package app.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of the options sent with an add call. The options carry no settings of their own yet, so
 * they write nothing after the presence flag.
 */
public abstract class ShapeOptions implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
