/*
 * entries maps each MarkerWrapper to its Group; keys compare by binder, so a marker received in a
 * drag callback finds the entry stored when it was added.
 */
package app.maps.registry;

import java.util.HashMap;
import java.util.Map;

import app.maps.GoogleMapWrapper;
import app.maps.model.MarkerWrapper;

/**
 * Listens for the whole map and keeps which group each marker was added to; a drag is passed on
 * to the drag listener of the marker's group.
 */
public class MarkerRegistry implements GoogleMapWrapper.OnMarkerDragListener {
    public final Map<MarkerWrapper, Group> entries = new HashMap<>();

    /** The markers added under one name, with the listener for their drags. */
    public static class Group {
        /**
         * Starts null and can be replaced at any time.
         */
        public DragListener dragListener;
    }

    public interface DragListener {
        void onMarkerDragStart(MarkerWrapper marker);

        void onMarkerDrag(MarkerWrapper marker);

        void onMarkerDragEnd(MarkerWrapper marker);
    }
}
