/*
 * Builds a zone record from its outline string and works out a centre once, at construction, from
 * the points that DatabaseHelper.parseZoneOutline returns.
 */
package app.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import app.database2.DatabaseHelper;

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
        ArrayList<LatLng> points = DatabaseHelper.parseZoneOutline(coordinates);
        double lat = 0, lon = 0;
        for (LatLng point : points) {
            lat += point.latitude;
            lon += point.longitude;
        }
        // The centre is the plain arithmetic mean of the points; e.g. points (10,20) and (12,24)
        // give (11,22). With no points, center is null, which also avoids dividing by zero.
        this.center = points.isEmpty() ? null : new LatLng(lat / points.size(), lon / points.size());
    }
}
