/*
 * Scheduled l_2 callback that chooses by mode e. Mode 0 logs through an f6_2. Any other mode calls
 * k() on a q6_2, logs, and then calls t() on its l.
 */
package m4;

public final class b6_2 extends l_2 {
    public final int e;
    public final s4 f;

    @Override
    public final void b() {
        switch (e) {
            case 0:
                ((f6_2) f).k.d().s.a("Tasks have been queued for a long time");
                return;
            default:
                ((q6_2) f).k();
                ((q6_2) f).k.d().x.a("Starting upload from DelayedRunnable");
                ((q6_2) f).l.t();
                return;
        }
    }

    public b6_2(s4 owner, u4_2 scheduler, int mode) {
        super(scheduler);
        e = mode;
        f = owner;
    }
}
