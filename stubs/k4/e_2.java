package k4;

/** Stand-in for the Maps SDK's GroundOverlay (shrunk name); its state is in the delegate {@code a}. */
public final class e_2 {
    public final c4.u_2 a;

    public e_2(c4.u_2 delegate) {
        this.a = delegate;
    }
}
