package layers;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/** Stand-in for maps-utils' data Feature: properties and polygon outlines; {@code a} is getProperty. */
public class PolygonFeature extends Observable {
    public final Map<String, String> properties = new HashMap<>();
    public final List<List<LatLng>> polygons = new ArrayList<>();

    public String a(String key) {
        return properties.get(key);
    }
}
