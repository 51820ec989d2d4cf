package geojson;

import layers.PolygonFeature;

/** Stand-in for maps-utils' GeoJsonFeature. */
public class GeoJsonFeature extends PolygonFeature {
}
