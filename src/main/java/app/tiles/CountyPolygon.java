/*
 * Plain holder for one county outline, with state and county names, a type tag and the LatLng
 * points, plus getters and a debug string.
 */
package app.tiles;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class CountyPolygon {

    public String county;
    public String type;
    public List<LatLng> coordinates;
    public String state;

    /**
     * The raw list is stored as given, not copied, and type is always set to county here; the
     * no-argument constructor leaves every field null.
     */
    public CountyPolygon(String state, String county, ArrayList coordinates) {
        this.type = "county";
        this.state = state;
        this.county = county;
        this.coordinates = coordinates;
    }
    
    public CountyPolygon() {
    }
    
    public List<LatLng> getPolygon() { 
        return coordinates;
    }

    public String getState() {
        return state;
    }

    /**
     * Coordinates print through the list's own toString, so large outlines give very long strings.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("MyPolygon{");
        sb.append("type='").append(type).append('\'');
        sb.append(", state='").append(state).append('\'');
        sb.append(", county='").append(county).append('\'');
        sb.append(", coordinates='").append(coordinates).append('\'');
        sb.append('}');
        return sb.toString();
    }
    
}
