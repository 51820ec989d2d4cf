/*
 * Handles a pick in a MapsActivity dialog whose rows come from names. Picking the row named
 * "Cancel" posts DeferredTask 13. Any other row posts TaskRunnable 14 with the ClubPermissions at
 * the same index in listings, then AdminToastRunnable for the picked name.
 */
package app.listeners;

import android.content.DialogInterface;

import com.galmenia.thenexttrail.MapsActivity;

import java.util.ArrayList;

import app.model.ClubPermissions;
import app.panel.DeferredTask;
import app.panel.TaskRunnable;

public final class MapsChoiceClickListener implements DialogInterface.OnClickListener {
    public final MapsActivity activity;
    public final ArrayList names;
    public final ArrayList listings;

    public MapsChoiceClickListener(MapsActivity activity, ArrayList names, ArrayList listings) {
        this.activity = activity;
        this.names = names;
        this.listings = listings;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (((String) names.get(i)).equals("Cancel")) {
            activity.runOnUiThread(new DeferredTask(13, this));
            return;
        }
        // The same index i reads both lists, so names and listings must have equal length and
        // matching order.
        this.activity.runOnUiThread(new TaskRunnable(this.activity, 14, (ClubPermissions) listings.get(i)));
        this.activity.runOnUiThread(new AdminToastRunnable(this, this.names, i));
    }
}
