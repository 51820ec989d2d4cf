package layers;

import com.google.android.gms.maps.model.LatLng;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oblanex.PolygonUtils;

/**
 * Stand-in for maps-utils' data Renderer. {@code features} maps each feature to the shape drawn for
 * it; a tap inside a drawn polygon goes to the polygon collection's click listener. {@code h}
 * removes one drawn shape from the map, {@code g} several.
 */
public class PolygonRenderer {
    /** The shapes of one kind and the listener for taps on them. */
    public static final class Collection {
        public FeatureClickListener clickListener;
        public FeatureClickListener markerClickListener;
    }

    public final i4.a_2 map;
    public final Map<PolygonFeature, Object> features = new LinkedHashMap<>();
    public boolean layerOnMap;
    public final Collection polygonCollection = new Collection();
    public final Collection markerCollection = new Collection();
    public final Collection polylineCollection = new Collection();

    public PolygonRenderer(i4.a_2 map) {
        this.map = map;
    }

    public void addFeature(PolygonFeature feature) {
        i4.a_2.Shape shape = point -> tap(feature, point);
        features.put(feature, shape);
        if (layerOnMap) {
            map.shapes.add(shape);
        }
    }

    public void h(Object shape) {
        map.shapes.remove(shape);
    }

    public void g(java.util.Collection<Object> shapes) {
        for (Object shape : shapes) {
            h(shape);
        }
    }

    /**
     * Only polygon outlines take taps here, and only through the polygon collection's listener; in
     * the library, taps on the layer's polylines and markers also reach its feature click
     * listener.
     */
    private boolean tap(PolygonFeature feature, LatLng point) {
        for (List<LatLng> polygon : feature.polygons) {
            if (polygonCollection.clickListener != null && PolygonUtils.containsLocation(point, polygon)) {
                polygonCollection.clickListener.onClick(feature);
                return true;
            }
        }
        return false;
    }
}
