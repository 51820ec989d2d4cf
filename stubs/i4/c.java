package i4;

/** Stand-in for the Maps SDK's OnMapReadyCallback (shrunk name); {@code o} is onMapReady. */
public interface c {
    void o(a_2 map);
}
