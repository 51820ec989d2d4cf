package k4;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Maps SDK's Polyline (shrunk name): a getTag, b remove, c setPoints, d setTag;
 * {@code a} is its delegate, whose {@code z} shows the line.
 */
public final class l_2 {
    public final class Delegate {
        public void z() {
            visible = true;
        }
    }

    public final Delegate a = new Delegate();
    public final i4.a_2 map;
    public final m_2 options;
    public List<LatLng> points = new ArrayList<>();
    public Object tag;
    public boolean visible;

    public l_2(i4.a_2 map, m_2 options) {
        this.map = map;
        this.options = options;
        this.visible = options.o;
    }

    public Object a() {
        return tag;
    }

    public void b() {
        map.polylines.remove(this);
    }

    public void c(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public void d(Object tag) {
        this.tag = tag;
    }
}
