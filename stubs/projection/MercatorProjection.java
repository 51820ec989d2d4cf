package projection;

import com.google.android.gms.maps.model.LatLng;

import geometry.ProjectedPoint;

/**
 * Stand-in for maps-utils' SphericalMercatorProjection: the Web Mercator plane of the given world
 * width, x growing east from the 180th meridian and y growing south from the top.
 */
public class MercatorProjection {
    public final double worldWidth;

    public MercatorProjection(double worldWidth) {
        this.worldWidth = worldWidth;
    }

    public ProjectedPoint toPoint(LatLng latLng) {
        double x = (latLng.longitude / 360.0 + 0.5) * worldWidth;
        double sin = Math.sin(Math.toRadians(latLng.latitude));
        double y = (0.5 - Math.log((1.0 + sin) / (1.0 - sin)) / (4.0 * Math.PI)) * worldWidth;
        return new ProjectedPoint(x, y);
    }
}
