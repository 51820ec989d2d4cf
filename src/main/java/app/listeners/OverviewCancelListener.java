package app.listeners;

import android.content.DialogInterface;
import android.util.Log;

import com.galmenia.thenexttrail.MapsActivity;

// This is onCancelListener for Overview Alert Dialog
// which marks the Overview as shown and no longer showing when the dialog is canceled

public final class OverviewCancelListener implements DialogInterface.OnCancelListener {
    public final MapsActivity activity;
    public OverviewCancelListener(MapsActivity mapsActivity) {
        this.activity = mapsActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        if (AppUtils.debugEnabled) {
            Log.d("TNT/MapsActivity", "Overview on cancel");
        }
        // Both flags are set before checkStartupDialogs runs, so it sees the overview as already
        // shown and no longer showing.
        activity.preferences.put("overViewShown", true);
        activity.overviewShowing = false;
        activity.checkStartupDialogs();
    }
}
