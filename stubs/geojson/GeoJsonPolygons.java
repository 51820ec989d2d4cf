package geojson;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import layers.MapPolygons;
import overlays.GroundOverlayRegistry;

/**
 * Stand-in for maps-utils' GeoJsonLayer: reads a GeoJSON FeatureCollection, Feature, Polygon or
 * MultiPolygon into features (a bare geometry is one feature without properties) for its renderer.
 * Only polygon outer rings are kept.
 */
public class GeoJsonPolygons extends MapPolygons {
    /**
     * The markers and groundOverlays arguments are ignored.
     */
    public GeoJsonPolygons(i4.a_2 map, JSONObject json, n7.c markers, GroundOverlayRegistry groundOverlays) {
        GeoJsonRenderer geoJsonRenderer = new GeoJsonRenderer(map);
        renderer = geoJsonRenderer;
        try {
            read(json, geoJsonRenderer);
        } catch (JSONException e) {
            throw new IllegalArgumentException("GeoJSON could not be read", e);
        }
    }

    private static void read(JSONObject json, GeoJsonRenderer renderer) throws JSONException {
        String type = json.optString("type");
        if (type.equals("FeatureCollection")) {
            JSONArray features = json.getJSONArray("features");
            for (int i = 0; i < features.length(); i++) {
                read(features.getJSONObject(i), renderer);
            }
            return;
        }
        GeoJsonFeature feature = new GeoJsonFeature();
        JSONObject geometry = json;
        if (type.equals("Feature")) {
            JSONObject properties = json.optJSONObject("properties");
            for (Iterator<String> keys = properties == null ? null : properties.keys(); keys != null && keys.hasNext(); ) {
                String key = keys.next();
                feature.properties.put(key, properties.getString(key));
            }
            // A feature with a null or missing geometry makes this throw and fails the whole read,
            // whereas maps-utils accepts such a feature without geometry.
            geometry = json.getJSONObject("geometry");
            type = geometry.getString("type");
        }
        if (type.equals("Polygon")) {
            feature.polygons.add(ring(geometry.getJSONArray("coordinates").getJSONArray(0)));
        } else if (type.equals("MultiPolygon")) {
            JSONArray polygons = geometry.getJSONArray("coordinates");
            for (int i = 0; i < polygons.length(); i++) {
                feature.polygons.add(ring(polygons.getJSONArray(i).getJSONArray(0)));
            }
        } else {
            // Points, lines and other geometries yield no feature, unlike in maps-utils.
            return;
        }
        renderer.features.put(feature, null);
        feature.addObserver(renderer);
    }

    private static List<LatLng> ring(JSONArray points) throws JSONException {
        List<LatLng> ring = new ArrayList<>();
        for (int i = 0; i < points.length(); i++) {
            ring.add(new LatLng(points.getJSONArray(i).getDouble(1), points.getJSONArray(i).getDouble(0)));
        }
        return ring;
    }
}
