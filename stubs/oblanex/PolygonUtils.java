package oblanex;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * Stand-in for maps-utils' PolyUtil.containsLocation with straight (rhumb) edges: whether a point
 * lies inside a polygon, by counting the edges that a ray from it crosses on the Mercator plane.
 */
public final class PolygonUtils {
    public static boolean containsLocation(LatLng point, List<LatLng> polygon) {
        boolean inside = false;
        double py = mercatorY(point.latitude);
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            LatLng a = polygon.get(i);
            LatLng b = polygon.get(j);
            double ay = mercatorY(a.latitude);
            double by = mercatorY(b.latitude);
            if ((ay > py) != (by > py)) {
                double x = a.longitude + (py - ay) / (by - ay) * wrap(b.longitude - a.longitude);
                if (wrap(point.longitude - x) < 0.0) {
                    inside = !inside;
                }
            }
        }
        return inside;
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return Math.log((1.0 + sin) / (1.0 - sin)) / 2.0;
    }

    private static double wrap(double degrees) {
        return ((degrees + 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
    }
}
