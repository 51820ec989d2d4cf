package layers;

/** Stand-in for maps-utils' Renderer adapter that passes a tap on a drawn polygon to the layer's feature click listener. */
public class FeatureClickListener {
    public final PolygonRenderer renderer;
    public final MapPolygons.OnFeatureClickListener listener;

    public FeatureClickListener(PolygonRenderer renderer, MapPolygons.OnFeatureClickListener listener) {
        this.renderer = renderer;
        this.listener = listener;
    }

    public void onClick(PolygonFeature feature) {
        listener.a(feature);
    }
}
