/*
 * Handles long presses on the map (code 1) by reading the pressed LatLng and handing it to
 * MapsActivity.handleMapTap with the outer activity of the MapLongClickHandler and true. The plain
 * tap path in MapClickListenerStub calls onMapClick instead.
 */
package app.maps.remote;

import android.os.Parcel;
import android.util.Log;

import com.galmenia.thenexttrail.MapsActivity;
import com.google.android.gms.maps.model.LatLng;

import app.listeners.AppUtils;
import app.maps.MapLongClickListener;
import app.maps.delegate.BinderStub;
import app.maps.delegate.ParcelUtils;

/**
 * Binder stub for com.google.android.gms.maps.internal.IOnMapLongClickListener
 */
public abstract class MapLongClickListenerStub extends BinderStub {

    public MapLongClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnMapLongClickListener");
    }


    @Override
    public final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1) {
            return false;
        } else {
            LatLng latLng = (LatLng) ParcelUtils.readTyped(data, LatLng.CREATOR);
            ParcelUtils.enforceNoDataAvail(data);
            // The listener must be a MapsActivity.MapLongClickHandler, or this cast throws
            // ClassCastException.
            MapsActivity.MapLongClickHandler handler = (MapsActivity.MapLongClickHandler) ((MapLongClickListener) this).listener;
            // Logs only when AppUtils.debugEnabled is set.
            if (AppUtils.debugEnabled) Log.d("TNT/MapsActivity", "onMapLongClick " + latLng);
            // True is passed on this long-press path; handleMapTap works on the handler's outer
            // activity.
            MapsActivity.handleMapTap(handler.outer, latLng, true);
            reply.writeNoException();
            return true;
        }
    }
}
