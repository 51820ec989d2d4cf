package k4;

/** Stand-in for the Maps SDK's PolylineOptions (shrunk name): m color, n width, o visible, p geodesic, q clickable. */
public final class m_2 {
    public int m = 0xff000000;
    public float n = 10.0F;
    public boolean o = true;
    public boolean p;
    public boolean q;
}
