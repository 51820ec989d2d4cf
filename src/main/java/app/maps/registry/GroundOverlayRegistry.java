/*
 * entries maps each GroundOverlay to its Group; since GroundOverlay keys compare by binder, an
 * overlay handed back by the map finds the entry made when it was added.
 */
package app.maps.registry;

import java.util.HashMap;
import java.util.Map;

import app.maps.GoogleMapWrapper;
import app.maps.model.GroundOverlay;

/**
 * Listens for the whole map and keeps which group each ground overlay was added to; a click is
 * passed on to the click listener of the overlay's group.
 */
public class GroundOverlayRegistry implements GoogleMapWrapper.OnGroundOverlayClickListener {
    public final Map<GroundOverlay, Group> entries = new HashMap<>();

    /** The ground overlays added under one name, with the listener for their clicks. */
    public static class Group {
        /**
         * Starts null and can be set at any time.
         */
        public ClickListener clickListener;
    }

    public interface ClickListener {
        void onGroundOverlayClick(GroundOverlay overlay);
    }
}
