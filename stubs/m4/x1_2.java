// Stand-in for the analytics (measurement) library: the ad-exposure tracker: counts (m) and first times (l) per ad unit, and the time (n) of
// the first exposure.
package m4;

import java.util.HashMap;
import java.util.Map;

public final class x1_2 extends s4 {
    public final m.h_2 m = new m.h_2();
    public final Map<Object, Object> l = new HashMap<>();
    public long n;

    public x1_2(u4_2 k) {
        super(k);
    }

    /** Ends the exposures counted so far at the given time. */
    public void j(long time) {
        m.clear();
        m.m = 0;
        l.clear();
        n = time;
    }
}
