package l1;

/**
 * Stand-in for two Maps SDK classes merged under one shrunk name, as the code uses it: a
 * CameraUpdate, whose {@code k} is the CameraPosition to move to, and UiSettings, whose {@code k}
 * is the settings delegate ({@code j4.e_2}) and whose {@code d} turns all gestures on.
 */
public final class t_2 {
    public final Object k;

    public t_2(Object k) {
        this.k = k;
    }

    public void d() {
        ((j4.e_2) k).allGesturesEnabled = true;
    }
}
