/*
 * Holds the delegate only; not a BinderHandle, so equals and hashCode stay by identity.
 */
package app.maps.model;

import app.maps.delegate.PolygonDelegate;

/**
 * Map shape reached through its delegate.
 */
public final class PolygonWrapper {
    public final PolygonDelegate delegate;

    public PolygonWrapper(PolygonDelegate delegate) {
        this.delegate = delegate;
    }
}
