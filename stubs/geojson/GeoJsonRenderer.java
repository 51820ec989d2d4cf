package geojson;

import java.util.Observable;
import java.util.Observer;

import layers.PolygonRenderer;

/** Stand-in for maps-utils' GeoJsonRenderer; it observes its features. */
public class GeoJsonRenderer extends PolygonRenderer implements Observer {
    public GeoJsonRenderer(i4.a_2 map) {
        super(map);
    }

    @Override
    public void update(Observable feature, Object arg) {
        if (layerOnMap && features.containsKey(feature)) {
            h(features.get(feature));
            addFeature((GeoJsonFeature) feature);
        }
    }
}
