package layers;

/** Stand-in for maps-utils' Renderer adapter for taps on drawn polylines; it works as {@link FeatureClickListener}. */
public class FeatureInfoListener extends FeatureClickListener {
    public FeatureInfoListener(PolygonRenderer renderer, MapPolygons.OnFeatureClickListener listener) {
        super(renderer, listener);
    }
}
