/*
 * Runnable that acts on an m5_2 owner according to its mode. Mode 0 treats the stored long as a
 * timeout duration. Any other mode passes it to p(true, ...) and then hands a new, empty
 * AtomicReference to w.
 */
package m4;

import java.util.concurrent.atomic.AtomicReference;

public final class a5_2 implements Runnable {
    public final int k;
    public final m5_2 m;
    public final long l;

    @Override
    public final void run() {
        switch (k) {
            case 0:
                // Stores the session timeout and logs it
                m.k.r().t.b(l);
                m.k.d().w.b(l, "Session timeout duration set");
                return;
            default:
                // Resets the session
                m.p(true, l);
                m.k.v().w(new AtomicReference<>());
                return;
        }
    }

    public a5_2(m5_2 owner, long timestampMillis, int mode) {
        k = mode;
        m = owner;
        l = timestampMillis;
    }
}
