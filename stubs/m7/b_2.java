package m7;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for maps-utils' DefaultClusterRenderer (shrunk name): one marker per cluster, tagged
 * with its item when it holds one, else with the cluster; a click on the marker goes to {@code p}
 * (item) or {@code o} (cluster). {@code d} is the animate flag.
 */
public final class b_2<T extends k7.b_2> implements a_2 {
    public final i4.a_2 map;
    public final n7.c markers;
    public boolean d = true;
    public k7.c.b_2<T> o;
    public k7.c.e_2<T> p;
    private final List<k4.g_2> shown = new ArrayList<>();

    public b_2(i4.a_2 map, n7.c markers) {
        this.map = map;
        this.markers = markers;
    }

    public void show(List<k7.a_2<T>> clusters) {
        for (k4.g_2 marker : shown) {
            marker.remove();
            markers.owners.remove(marker);
        }
        shown.clear();
        for (k7.a_2<T> cluster : clusters) {
            k4.g_2 marker = map.a(new k4.h_2().v(cluster.position));
            // Clusters of two or three items get one marker here; the library's default renderer
            // draws clusters under four items as item markers.
            marker.tag = cluster.items.size() == 1 ? cluster.items.get(0) : cluster;
            markers.owners.put(marker, this);
            shown.add(marker);
        }
    }

    @SuppressWarnings("unchecked")
    public boolean click(k4.g_2 marker) {
        if (marker.tag instanceof k7.a_2) {
            if (o != null) o.d((k7.a_2<T>) marker.tag);
        } else if (p != null) {
            p.h((T) marker.tag);
        }
        return true;
    }
}
