/*
 * Marker shape; its binder-based equality lets a received marker find its MarkerRegistry entry.
 */
package app.maps.model;

import app.maps.delegate.MarkerDelegate;

public final class MarkerWrapper extends BinderHandle {
    public final MarkerDelegate delegate;

    public MarkerWrapper(MarkerDelegate delegate) {
        super(delegate);
        this.delegate = delegate;
    }
}
