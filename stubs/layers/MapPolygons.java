package layers;

/** Stand-in for maps-utils' data Layer: its renderer draws its features. */
public class MapPolygons {
    /** OnFeatureClickListener. */
    public interface OnFeatureClickListener {
        void a(PolygonFeature feature);
    }

    public PolygonRenderer renderer;
}
