/*
 * Implements a(LatLng), which logs the received LatLng only when AppUtils.debugEnabled is set and
 * otherwise does nothing; MapLongClickListener accepts this same listener type.
 */
package app.maps;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import app.listeners.AppUtils;

/**
 * Map clicks; mode 1 is the maps-available map, where a click only logs (the county markers and
 * borders carry their own clicks).
 */
public final class MapEventListener implements i4.a_2.i_2 {
    public final int mode;

    public MapEventListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void a(LatLng latLng) {
        if (AppUtils.debugEnabled) {
            Log.d("TNT/MapsAvailable", "onMapClick " + latLng);
        }
    }
}
