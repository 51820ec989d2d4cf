package app.listeners;

import android.os.RemoteException;

import app.overlays.GroundOverlay;
import app.overlays.MapException;
import app.wrap.ObjectWrapper;
import com.galmenia.thenexttrail.MapsActivity;

import java.util.ArrayList;

/**
 * Removes one ground overlay from the map. For non-local overlays, the id at the index is checked
 * first so a list that changed since scheduling does not lose the wrong entry.
 */
public final class TrailRemovalTask implements Runnable {
    public final MapsActivity activity;
    public final boolean isLocal;
    public final String expectedId;
    public final ArrayList list;
    public final int index;
    public final GroundOverlay task;

    public TrailRemovalTask(MapsActivity activity, boolean isLocal, String expectedId, ArrayList list, int index, GroundOverlay task) {
        this.activity = activity;
        this.isLocal = isLocal;
        this.expectedId = expectedId;
        this.list = list;
        this.index = index;
        this.task = task;
    }

    @Override
    public void run() {
        if (!isLocal) {
            GroundOverlay overlay = (GroundOverlay) list.get(index);
            Object overlayId;
            try {
                // Ids are compared after unwrapping the delegate's id. A RemoteException is
                // rethrown as an unchecked MapException.
                overlayId = ObjectWrapper.unwrap(overlay.delegate.getId());
            } catch (RemoteException e) {
                throw new MapException(e);
            }
            // Only remove the overlay if it is still the expected one
            if (!expectedId.equals(overlayId)) {
                return;
            }
        }
        try {
            task.delegate.remove();
        } catch (RemoteException e) {
            throw new MapException(e);
        }
        if (!isLocal) {
            // The list entry is dropped only after the map removal has succeeded, and only for
            // non-local overlays.
            activity.mapImageOverlays.remove(index);
        }
    }
}
