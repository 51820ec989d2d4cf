package k4;

import android.os.RemoteException;

/** Stand-in for the Maps SDK's Marker (shrunk name): {@code a} its delegate, {@code b} getTitle. */
public final class g_2 {
    /** The marker delegate; {@code g} is getTag, wrapped. */
    public final class Delegate {
        public t3.d_2<Object> g() throws RemoteException {
            return new t3.d_2<>(tag);
        }
    }

    public final Delegate a = new Delegate();
    public final i4.a_2 map;
    public final h_2 options;
    public Object tag;

    public g_2(i4.a_2 map, h_2 options) {
        this.map = map;
        this.options = options;
    }

    public String b() {
        return options.title;
    }

    public void remove() {
        map.markers.remove(this);
    }
}
