/*
 * Wraps one OnPolygonClickListener in a binder stub that setOnPolygonClickListener sends to the
 * map service under code 85.
 */
package app.maps;

import app.maps.remote.PolygonClickListenerStub;

/**
 * Binder-side adapter that passes the map service's calls on to the listener.
 */
public final class PolygonClickListener extends PolygonClickListenerStub {
    public final GoogleMapWrapper.OnPolygonClickListener listener;

    public PolygonClickListener(GoogleMapWrapper.OnPolygonClickListener listener) {
        this.listener = listener;
    }
}
