/*
 * Runnable that forwards an origin, name, timestamp, parameter Bundle and three flags to m5_2.o,
 * always with a null final argument. The Bundle is held by reference, so changes made before run()
 * are seen.
 */
package m4;

import android.os.Bundle;

public final class b5_2 implements Runnable {
    public final m5_2 s;
    public final String k;
    public final String l;
    public final long m;
    public final Bundle n;
    public final boolean o;
    public final boolean p;
    public final boolean q;
    public final String r;

    public b5_2(m5_2 owner, String origin, String name, long timestamp, Bundle params, boolean pending, boolean persistent, boolean forced) {
        s = owner;
        k = origin;
        l = name;
        m = timestamp;
        n = params;
        o = pending;
        p = persistent;
        q = forced;
        r = null;
    }

    @Override
    public final void run() {
        s.o(k, l, m, n, o, p, q, r);
    }
}
