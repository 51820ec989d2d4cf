/*
 * Wraps one OnInfoWindowLongClickListener, fixed at construction, in a binder stub that
 * setOnInfoWindowLongClickListener sends to the map service under code 84.
 */
package app.maps;

import app.maps.remote.InfoWindowLongClickListenerStub;

/**
 * Binder-side adapter that passes the map service's calls on to the listener.
 */
public final class InfoWindowLongClickListener extends InfoWindowLongClickListenerStub {
    public final GoogleMapWrapper.OnInfoWindowLongClickListener listener;

    public InfoWindowLongClickListener(GoogleMapWrapper.OnInfoWindowLongClickListener listener) {
        this.listener = listener;
    }
}
