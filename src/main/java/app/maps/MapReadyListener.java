/*
 * Wraps one OnMapReadyCallback in a binder stub; the callback receives the map as a
 * GoogleMapWrapper.
 */
package app.maps;

import app.maps.remote.MapReadyCallbackStub;

/**
 * Binder-side adapter that passes the map service's calls on to the listener.
 */
public final class MapReadyListener extends MapReadyCallbackStub {
    public final GoogleMapWrapper.OnMapReadyCallback listener;

    public MapReadyListener(GoogleMapWrapper.OnMapReadyCallback listener) {
        this.listener = listener;
    }
}
