/*
 * Each corner goes through ParcelUtils as a presence flag plus LatLng, so any corner may be null.
 * createFromParcel reads them in the order writeToParcel writes them, nearLeft, nearRight,
 * farLeft, farRight, matching the constructor; all three must change together.
 */
package app.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import app.maps.delegate.ParcelUtils;

/**
 * The four corners of the part of the map on screen.
 */
public final class VisibleRegion implements Parcelable {
    public static final Creator<VisibleRegion> CREATOR = new Creator<VisibleRegion>() {
        @Override
        public VisibleRegion createFromParcel(Parcel in) {
            // Java evaluates the four read calls left to right, so each lands in its constructor
            // slot.
            return new VisibleRegion(read(in), read(in), read(in), read(in));
        }

        @Override
        public VisibleRegion[] newArray(int size) {
            return new VisibleRegion[size];
        }
    };
    public final LatLng nearLeft;
    public final LatLng nearRight;
    public final LatLng farLeft;
    public final LatLng farRight;

    public VisibleRegion(LatLng nearLeft, LatLng nearRight, LatLng farLeft, LatLng farRight) {
        this.nearLeft = nearLeft;
        this.nearRight = nearRight;
        this.farLeft = farLeft;
        this.farRight = farRight;
    }

    private static LatLng read(Parcel in) {
        // E.g. a region written with farRight null reads back with farRight null and the other
        // three intact.
        return (LatLng) ParcelUtils.readTyped(in, LatLng.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        ParcelUtils.writeTyped(out, nearLeft);
        ParcelUtils.writeTyped(out, nearRight);
        ParcelUtils.writeTyped(out, farLeft);
        ParcelUtils.writeTyped(out, farRight);
    }
}
