/*
 * Wraps one OnGroundOverlayClickListener, such as a GroundOverlayRegistry, in a binder stub that
 * setOnGroundOverlayClickListener sends under code 83.
 */
package app.maps;

import app.maps.remote.GroundOverlayClickListenerStub;

/**
 * Binder-side adapter that passes the map service's calls on to the listener.
 */
public final class GroundOverlayClickListener extends GroundOverlayClickListenerStub {
    public final GoogleMapWrapper.OnGroundOverlayClickListener listener;

    public GroundOverlayClickListener(GoogleMapWrapper.OnGroundOverlayClickListener listener) {
        this.listener = listener;
    }
}
