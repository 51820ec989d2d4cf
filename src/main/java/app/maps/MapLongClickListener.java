package app.maps;

import app.maps.remote.MapLongClickListenerStub;

/**
 * Binder-side adapter that passes the map service's calls on to the listener.
 */
public final class MapLongClickListener extends MapLongClickListenerStub {
    public final GoogleMapWrapper.OnMapLongClickListener listener;

    public MapLongClickListener(GoogleMapWrapper.OnMapLongClickListener listener) {
        this.listener = listener;
    }
}
