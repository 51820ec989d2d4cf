// Stand-in for the analytics (measurement) library: the session and engagement-time tracker of the front end d.
package m4;

public final class m6_2 {
    public final s4 d;
    public long engagedUntil;

    public m6_2(s4 d) {
        this.d = d;
    }

    /** Records engagement time up to the given time. */
    public boolean a(boolean force, boolean send, long time) {
        engagedUntil = time;
        return true;
    }
}
