package geometry;

/** Stand-in for maps-utils' Point: a position on a projected plane. */
public class ProjectedPoint {
    public final double x;
    public final double y;

    public ProjectedPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "Point{x=" + x + ", y=" + y + "}";
    }
}
