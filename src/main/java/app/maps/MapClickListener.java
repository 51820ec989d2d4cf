/*
 * Wraps one OnMapClickListener in a binder stub; setOnMapClickListener sends it to the map service
 * under code 28.
 */
package app.maps;

import app.maps.remote.MapClickListenerStub;

/**
 * Binder-side adapter that passes the map service's calls on to the listener.
 */
public final class MapClickListener extends MapClickListenerStub {
    public final GoogleMapWrapper.OnMapClickListener listener;

    public MapClickListener(GoogleMapWrapper.OnMapClickListener listener) {
        this.listener = listener;
    }
}
