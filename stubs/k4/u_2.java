package k4;

/** Stand-in for the Maps SDK's TileOverlayOptions (shrunk name). */
public final class u_2 {
    public v_2 provider;
    public float zIndex;

    public u_2 tileProvider(v_2 provider) {
        this.provider = provider;
        return this;
    }

    public u_2 zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }
}
