/*
 * Wraps one OnPolylineClickListener in a binder stub that setOnPolylineClickListener sends to the
 * map service under code 87.
 */
package app.maps;

import app.maps.remote.PolylineClickListenerStub;

/**
 * Binder-side adapter that passes the map service's calls on to the listener.
 */
public final class PolylineClickListener extends PolylineClickListenerStub {
    public final GoogleMapWrapper.OnPolylineClickListener listener;

    public PolylineClickListener(GoogleMapWrapper.OnPolylineClickListener listener) {
        this.listener = listener;
    }
}
