// Stand-in for the analytics (measurement) library: the manager of the connection to the measurement service.
package m4;

public final class f6_2 extends s4 {
    public boolean connected;

    public f6_2(u4_2 k) {
        super(k);
    }

    /** True while a connection is open. */
    public boolean m() {
        return connected;
    }

    public void v() {
        connected = false;
    }
}
