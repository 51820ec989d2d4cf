package layers;

/** Stand-in for maps-utils' Renderer adapter for taps on drawn markers; it works as {@link FeatureClickListener}. */
public class FeatureLongClickListener extends FeatureClickListener {
    public FeatureLongClickListener(PolygonRenderer renderer, MapPolygons.OnFeatureClickListener listener) {
        super(renderer, listener);
    }
}
