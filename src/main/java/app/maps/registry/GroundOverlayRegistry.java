package app.maps.registry;

import java.util.HashMap;
import java.util.Map;

import app.maps.GoogleMapWrapper;
import app.maps.model.GroundOverlay;

/**
 * Listens for the whole map and keeps which group each shape was added to.
 */
public class GroundOverlayRegistry implements GoogleMapWrapper.OnGroundOverlayClickListener {
    public final Map<GroundOverlay, Group> entries = new HashMap<>();

    /** The shapes added under one name. */
    public static class Group {
    }
}
