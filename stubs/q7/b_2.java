package q7;

import layers.PolygonRenderer;

/** Stand-in for maps-utils' KmlRenderer (shrunk name); the app makes none. */
public final class b_2 extends PolygonRenderer {
    public b_2(i4.a_2 map) {
        super(map);
    }
}
