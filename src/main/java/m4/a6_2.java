/*
 * Scheduled l_2 callback whose b() runs one of two jobs chosen by mode e, with f holding the
 * owner. Mode 0 checks an f6_2 and calls v() when m() is true. Any other mode calls a(false,
 * false, now) on an m6_2.
 */
package m4;

import android.os.SystemClock;

public final class a6_2 extends l_2 {
    public final int e;
    public final Object f;

    @Override
    public final void b() {
        switch (e) {
            case 0:
                {
                    f6_2 manager = (f6_2) this.f;
                    manager.g();
                    if (manager.m()) {
                        manager.k.d().x.a("Inactivity, disconnecting from the service");
                        manager.v();
                    }
                    return;
                }
            default:
                {
                    m6_2 flusher = (m6_2) this.f;
                    flusher.d.g();
                    flusher.a(false, false, SystemClock.elapsedRealtime());
                    x1_2 tracker = flusher.d.k.l();
                    // The clock is read a second time, so the tracker's time can be slightly later
                    // than the one passed to a().
                    tracker.j(SystemClock.elapsedRealtime());
                    return;
                }
        }
    }

    public a6_2(Object owner, u4_2 scheduler, int mode) {
        super(scheduler);
        e = mode;
        f = owner;
    }
}
