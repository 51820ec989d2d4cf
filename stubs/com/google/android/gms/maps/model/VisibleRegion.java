package com.google.android.gms.maps.model;

/** Stand-in for the Maps SDK's VisibleRegion: the part of the map the camera shows. */
public final class VisibleRegion {
    /**
     * Holds only the bounds, whereas the Maps SDK's class also keeps the four corner points.
     */
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
