package n7;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for maps-utils' MarkerManager (shrunk name): the map's marker click listener, which
 * passes a click to the renderer that made the marker.
 */
public final class c implements i4.a_2.k_2 {
    public final Map<k4.g_2, m7.b_2<?>> owners = new HashMap<>();

    public c(i4.a_2 map) {
        map.markerClickListener = this;
    }

    @Override
    public boolean b(k4.g_2 marker) {
        m7.b_2<?> owner = owners.get(marker);
        return owner != null && owner.click(marker);
    }
}
