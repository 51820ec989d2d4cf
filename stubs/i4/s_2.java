package i4;

/** Stand-in for the Maps SDK's internal wrapper that carries an OnCameraIdleListener to the map delegate. */
public final class s_2 {
    public final a_2.d_2 listener;

    public s_2(a_2.d_2 listener) {
        this.listener = listener;
    }
}
