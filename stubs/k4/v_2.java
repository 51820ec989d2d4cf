package k4;

/** Stand-in for the Maps SDK's TileProvider (shrunk name); {@code a} is getTile(x, y, zoom). */
public interface v_2 {
    s_2 a(int x, int y, int zoom);
}
