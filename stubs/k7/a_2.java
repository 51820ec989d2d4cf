package k7;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for maps-utils' Cluster (shrunk name): items near each other; {@code b} is getItems. */
public final class a_2<T extends b_2> {
    public final LatLng position;
    public final List<T> items = new ArrayList<>();

    public a_2(LatLng position) {
        this.position = position;
    }

    public List<T> b() {
        return items;
    }
}
