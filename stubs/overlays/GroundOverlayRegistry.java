package overlays;

/** Stand-in for maps-utils' GroundOverlayManager: the map its layers draw ground overlays on. */
public final class GroundOverlayRegistry {
    public final i4.a_2 map;

    public GroundOverlayRegistry(i4.a_2 map) {
        this.map = map;
    }
}
