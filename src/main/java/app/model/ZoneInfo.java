package app.model;

import com.google.android.gms.maps.model.LatLng;

/**
 * One zone of an admin's trail area: its number in the list, where it lies, and its points as
 * "lon lat" pairs joined by commas; the centre is the mean of the points.
 */
public final class ZoneInfo {
    public final int zoneNumber;
    public final String type, state, county, rideType, zoneName, coordinates;
    public final LatLng center;

    public ZoneInfo(int zoneNumber, String type, String state, String county, String rideType, String zoneName, String coordinates) {
        this.zoneNumber = zoneNumber;
        this.type = type;
        this.state = state;
        this.county = county;
        this.rideType = rideType;
        this.zoneName = zoneName;
        this.coordinates = coordinates;
        double lat = 0, lon = 0;
        int points = 0;
        for (String point : coordinates.split(",")) {
            String[] pair = point.trim().split(" ");
            if (pair.length > 1) {
                lon += Double.parseDouble(pair[0]);
                lat += Double.parseDouble(pair[1]);
                points++;
            }
        }
        this.center = points == 0 ? null : new LatLng(lat / points, lon / points);
    }
}
