/*
 * Removes a ground overlay from the map. For a non-local removal, the id of the list entry at
 * index is checked against expectedId before the map is touched, and the entry is then dropped
 * from the activity's mapImageOverlays. A local removal skips both the check and the list update
 * and removes task's overlay straight away.
 */
package app.listeners;

import android.os.RemoteException;

import com.galmenia.thenexttrail.MapsActivity;

import java.util.ArrayList;

/**
 * Removes one ground overlay from the map. For non-local overlays, the id at the index is checked
 * first so a list that changed since scheduling does not lose the wrong entry.
 */
public final class ImageOverlayRemovalTask implements Runnable {
    public final MapsActivity activity;
    public final boolean isLocal;
    public final String expectedId;
    public final ArrayList list;
    public final int index;
    public final k4.e_2 task;

    public ImageOverlayRemovalTask(MapsActivity activity, boolean isLocal, String expectedId, ArrayList list, int index, k4.e_2 task) {
        this.activity = activity;
        this.isLocal = isLocal;
        this.expectedId = expectedId;
        this.list = list;
        this.index = index;
        this.task = task;
    }

    @Override
    public void run() {
        // list.get(index) throws IndexOutOfBoundsException if the list has shrunk to index entries
        // or fewer since scheduling.
        if (!isLocal) {
            k4.e_2 overlay = (k4.e_2) list.get(index);
            Object overlayId;
            try {
                // Ids are compared after unwrapping the delegate's id. A RemoteException is
                // rethrown as an unchecked k4.o_2.
                overlayId = t3.d_2.N1(overlay.a.getId());
            } catch (RemoteException e) {
                throw new k4.o_2(e);
            }
            // Only remove the overlay if it is still the expected one
            if (!expectedId.equals(overlayId)) {
                // On a mismatch, both the map and the list are left untouched.
                return;
            }
        }
        try {
            // A RemoteException here is rethrown before the list changes, so the entry stays when
            // removal from the map fails.
            task.a.j();
        } catch (RemoteException e) {
            throw new k4.o_2(e);
        }
        if (!isLocal) {
            // The list entry is dropped only after the map removal has succeeded, and only for
            // non-local overlays.
            activity.mapImageOverlays.remove(index);
        }
    }
}
