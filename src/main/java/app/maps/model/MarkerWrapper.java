package app.maps.model;

import app.maps.delegate.MarkerDelegate;

/**
 * Map shape reached through its delegate. Two wrappers are equal when they hold the same binder.
 */
public final class MarkerWrapper {
    public final MarkerDelegate delegate;

    public MarkerWrapper(MarkerDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MarkerWrapper && java.util.Objects.equals(binder(delegate), binder(((MarkerWrapper) other).delegate));
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(binder(delegate));
    }

    private static Object binder(android.os.IInterface delegate) {
        return delegate == null ? null : delegate.asBinder();
    }
}
