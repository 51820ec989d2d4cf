/*
 * Holds a fixed map position and title for one cluster item. getPosition returns the LatLng built
 * once in the constructor, so every call yields the same object.
 */
package app.listeners;

import com.google.android.gms.maps.model.LatLng;

/**
 * One county marker on the maps-available map; its title is the county name.
 */
public final class MapMarkerItem implements k7.b_2 {
    public final LatLng position;
    public final String title;

    public MapMarkerItem(double lat, double lon, String title) {
        this.position = new LatLng(lat, lon);
        this.title = title;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }
}
