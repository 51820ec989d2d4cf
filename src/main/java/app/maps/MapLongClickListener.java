/*
 * Wraps one i4.a_2.i_2 listener, the type MapEventListener implements, in a stub sent under code
 * 29.
 */
package app.maps;

import app.maps.remote.MapLongClickListenerStub;

/**
 * Binder-side adapter that passes the map service's calls on to the listener.
 */
public final class MapLongClickListener extends MapLongClickListenerStub {
    public final i4.a_2.i_2 listener;

    public MapLongClickListener(i4.a_2.i_2 listener) {
        this.listener = listener;
    }
}
