/*
 * Reacts to a tap on a trail card from GpsEditViewAdapter by starting edit work for that trail on
 * a new thread.
 */
package app.trail.ui;

import android.util.Log;
import android.view.View;

import com.galmenia.thenexttrail.MapsActivity;

import app.listeners.AppUtils;
import app.listeners.MapsUiRunnable;
import app.model.TrailParcelable;

/**
 * Opens a trail for editing by passing its index to MapsUiRunnable on a new thread.
 */
public final class GpsEditClickListener implements
        View.OnClickListener {
    public final GpsEditViewAdapter adapter;
    public final TrailParcelable detail;

    public GpsEditClickListener(GpsEditViewAdapter adapter, TrailParcelable detail) {
        this.adapter = adapter;
        this.detail = detail;
    }

    @Override
    public void onClick(View view) {

        if (AppUtils.debugEnabled)
        {
            Log.d("TNT/GpsEditViewAdapter", "LinearLayout onclick");
        }

        // host is set by the adapter's owner; while it is null the tap does nothing, and once set
        // it must be a MapsActivity for the cast below.
        GpsEditViewAdapter.GpsEditHost mapsActivity = adapter.host;
        if (mapsActivity != null)
        {
            int index = detail.index;

            // Only the trail's stored index is passed along, not the TrailParcelable itself.
            Runnable editRunnable = new MapsUiRunnable(index,0, (MapsActivity)mapsActivity);
            Thread threadSave = new Thread(editRunnable);
            threadSave.start();
        }
    }
}
