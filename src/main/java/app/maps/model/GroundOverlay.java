package app.maps.model;

import app.maps.delegate.GroundOverlayDelegate;

/**
 * Map shape reached through its delegate. Two wrappers are equal when they hold the same binder.
 */
public final class GroundOverlay {
    public final GroundOverlayDelegate delegate;

    public GroundOverlay(GroundOverlayDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof GroundOverlay && java.util.Objects.equals(binder(delegate), binder(((GroundOverlay) other).delegate));
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(binder(delegate));
    }

    private static Object binder(android.os.IInterface delegate) {
        return delegate == null ? null : delegate.asBinder();
    }
}
