/*
 * Wraps one OnInfoWindowClickListener, fixed at construction, in a binder stub that
 * setOnInfoWindowClickListener sends to the map service under code 32.
 */
package app.maps;

import app.maps.remote.InfoWindowClickListenerStub;

/**
 * Binder-side adapter that passes the map service's calls on to the listener.
 */
public final class InfoWindowClickListener extends InfoWindowClickListenerStub {
    public final GoogleMapWrapper.OnInfoWindowClickListener listener;

    public InfoWindowClickListener(GoogleMapWrapper.OnInfoWindowClickListener listener) {
        this.listener = listener;
    }
}
