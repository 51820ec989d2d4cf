package c4;

import android.os.RemoteException;

/** Stand-in for the Maps SDK's ground overlay delegate (shrunk name): F setTag, j remove, getId (wrapped). */
public final class u_2 {
    public final i4.a_2 map;
    public final k4.f_2 options;
    public final String id = "go" + count++;
    public Object tag;
    private static int count;

    public u_2(i4.a_2 map, k4.f_2 options) {
        this.map = map;
        this.options = options;
    }

    public void F(t3.d_2<?> tag) throws RemoteException {
        this.tag = tag.value;
    }

    public t3.d_2<String> getId() throws RemoteException {
        return new t3.d_2<>(id);
    }

    public void j() throws RemoteException {
        map.groundOverlays.remove(this);
    }
}
