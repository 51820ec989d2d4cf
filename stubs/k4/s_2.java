package k4;

/** Stand-in for the Maps SDK's Tile (shrunk name), built here as (data, width, height). */
public final class s_2 {
    public final byte[] data;
    public final int width;
    public final int height;

    public s_2(byte[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }
}
