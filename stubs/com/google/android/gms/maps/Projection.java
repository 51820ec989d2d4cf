package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

import geometry.ProjectedPoint;
import projection.MercatorProjection;

/**
 * Stand-in for the Maps SDK's Projection: the region a camera shows on a view of the given size
 * in dp, on the Web Mercator world of 256 dp at zoom 0.
 */
public final class Projection {
    public final CameraPosition camera;
    public final float widthDp;
    public final float heightDp;

    public Projection(CameraPosition camera, float widthDp, float heightDp) {
        this.camera = camera;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public VisibleRegion getVisibleRegion() {
        // Ignores bearing and tilt, which the Maps SDK's projection applies, so the region is
        // always an upright box.
        double world = 256.0 * Math.pow(2.0, camera.zoom);
        ProjectedPoint centre = new MercatorProjection(world).toPoint(camera.target);
        double cx = centre.x;
        double cy = centre.y;
        LatLng sw = toLatLng(cx - widthDp / 2.0, cy + heightDp / 2.0, world);
        LatLng ne = toLatLng(cx + widthDp / 2.0, cy - heightDp / 2.0, world);
        return new VisibleRegion(new LatLngBounds(sw, ne));
    }

    private static LatLng toLatLng(double x, double y, double world) {
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0 - 2.0 * Math.max(0.0, Math.min(world, y)) / world))));
        return new LatLng(lat, x / world * 360.0 - 180.0);
    }
}
