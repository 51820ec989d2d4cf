/*
 * Confirm handler for a map-location dialog: it closes the dialog, then asks MapsActivity to
 * locate trails at the stored LatLng with the stored flag.
 */
package app.listeners;

import android.content.DialogInterface;

import com.galmenia.thenexttrail.MapsActivity;
import com.google.android.gms.maps.model.LatLng;

public final class MapLocationConfirmListener implements DialogInterface.OnClickListener {
    public final MapsActivity activity;
    public final LatLng location;
    public final boolean flag;

    public MapLocationConfirmListener(MapsActivity activity, LatLng location, boolean flag) {
        this.activity = activity;
        this.location = location;
        this.flag = flag;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog is cancelled first, so it is gone before the trail lookup starts.
        dialog.cancel();
        activity.locateTrailsAt(location, flag);
    }
}
