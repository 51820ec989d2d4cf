/*
 * Wraps one OnMarkerDragListener, such as a MarkerRegistry, in a stub that setOnMarkerDragListener
 * sends under code 31.
 */
package app.maps;

import app.maps.remote.MarkerDragListenerStub;

/**
 * Binder-side adapter that passes the map service's calls on to the listener.
 */
public final class MarkerDragListener extends MarkerDragListenerStub {
    public final GoogleMapWrapper.OnMarkerDragListener listener;

    public MarkerDragListener(GoogleMapWrapper.OnMarkerDragListener listener) {
        this.listener = listener;
    }
}
