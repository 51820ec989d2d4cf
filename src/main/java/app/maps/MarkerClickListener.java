/*
 * Wraps one OnMarkerClickListener, whose answer is a boolean, in a stub that
 * setOnMarkerClickListener sends under code 30.
 */
package app.maps;

import app.maps.remote.MarkerClickListenerStub;

/**
 * Binder-side adapter that passes the map service's calls on to the listener.
 */
public final class MarkerClickListener extends MarkerClickListenerStub {
    public final GoogleMapWrapper.OnMarkerClickListener listener;

    public MarkerClickListener(GoogleMapWrapper.OnMarkerClickListener listener) {
        this.listener = listener;
    }
}
