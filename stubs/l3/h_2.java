// Stand-in for Play services' GmsClientSupervisor (shrunk name): the one supervisor of service connections.
package l3;

import android.content.Context;

public final class h_2 {
    private static h_2 instance;

    public static synchronized h_2 a(Context context) {
        if (instance == null) {
            instance = new h_2();
        }
        return instance;
    }
}
