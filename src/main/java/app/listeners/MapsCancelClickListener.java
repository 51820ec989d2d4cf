/*
 * Dialog button handler that first cancels its dialog and then calls showGpsEditView on the
 * MapsActivity.
 */
package app.listeners;

import android.content.DialogInterface;

import com.galmenia.thenexttrail.MapsActivity;

public final class MapsCancelClickListener implements DialogInterface.OnClickListener {
    public final MapsActivity activity;

    public MapsCancelClickListener(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        activity.showGpsEditView();
    }
}
