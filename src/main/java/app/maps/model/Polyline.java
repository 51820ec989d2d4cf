/*
 * Not a BinderHandle: two Polyline objects on one delegate are still unequal.
 */
package app.maps.model;

import app.maps.delegate.PolylineDelegate;

/**
 * Map shape reached through its delegate.
 */
public final class Polyline {
    public final PolylineDelegate delegate;

    public Polyline(PolylineDelegate delegate) {
        this.delegate = delegate;
    }
}
