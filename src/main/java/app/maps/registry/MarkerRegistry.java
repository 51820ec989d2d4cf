package app.maps.registry;

import java.util.HashMap;
import java.util.Map;

import app.maps.GoogleMapWrapper;
import app.maps.model.MarkerWrapper;

/**
 * Listens for the whole map and keeps which group each shape was added to.
 */
public class MarkerRegistry implements GoogleMapWrapper.OnMarkerDragListener {
    public final Map<MarkerWrapper, Group> entries = new HashMap<>();

    /** The shapes added under one name. */
    public static class Group {
    }
}
