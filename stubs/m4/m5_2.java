// Stand-in for the analytics (measurement) library: the analytics front end, which resets sessions and logs events.
package m4;

import android.os.Bundle;

public final class m5_2 extends s4 {
    public long sessionStart;

    public m5_2(u4_2 k) {
        super(k);
    }

    /** Starts a new session at the given time. */
    public void p(boolean reset, long time) {
        sessionStart = time;
    }

    public void o(String origin, String name, long timestamp, Bundle params, boolean pending, boolean persistent, boolean forced, String appId) {
        k.d().x.a("Logging event " + origin + "/" + name + " " + params);
    }
}
