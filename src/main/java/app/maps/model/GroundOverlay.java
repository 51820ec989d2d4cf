/*
 * Ground overlay shape whose binder-based equality lets it key GroundOverlayRegistry.entries.
 */
package app.maps.model;

import app.maps.delegate.GroundOverlayDelegate;

public final class GroundOverlay extends BinderHandle {
    public final GroundOverlayDelegate delegate;

    public GroundOverlay(GroundOverlayDelegate delegate) {
        super(delegate);
        this.delegate = delegate;
    }
}
