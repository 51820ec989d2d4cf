/*
 * Handles map taps (code 1) by reading a LatLng with ParcelUtils.readTyped and LatLng.CREATOR. It
 * passes that LatLng to onMapClick on the listener of the MapClickListener subclass and then
 * writes an empty reply; other codes return false.
 */
package app.maps.remote;

import android.os.Parcel;

import com.google.android.gms.maps.model.LatLng;

import app.maps.MapClickListener;
import app.maps.delegate.BinderStub;
import app.maps.delegate.ParcelUtils;

/**
 * Binder stub for com.google.android.gms.maps.internal.IOnMapClickListener
 */
public abstract class MapClickListenerStub extends BinderStub {

    public MapClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnMapClickListener");
    }

    @Override
    public final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1) {
            return false;
        } else {
            // The CREATOR is what rebuilds the LatLng from the parcel, and the result is cast to
            // LatLng here.
            LatLng latLng = (LatLng) ParcelUtils.readTyped(data, LatLng.CREATOR);
            ParcelUtils.enforceNoDataAvail(data);
            ((MapClickListener) this).listener.onMapClick(latLng);
            reply.writeNoException();
            return true;
        }
    }
}
