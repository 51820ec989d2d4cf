package app.listeners;

import app.database2.MapUpdateTask;
import app.model.TrailParcelable;
import app.panel.TaskRunnable;

import com.galmenia.thenexttrail.MapsActivity;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.util.ArrayList;

/**
 * Runs either a trail map update on {@link MapsActivity} or a settle step of a {@link SideSheetBehavior}
 */
public final class MapsUiRunnable implements Runnable {
    /**
     * 0 selects the trail update; every other value selects the side sheet settle.
     */
    public final int type;
    public final Object target;

    /**
     * @param position Trail index for type 0, sheet state otherwise
     * @param type     Task code: 0=trail update, otherwise side sheet settle
     * @param target   MapsActivity for type 0, SideSheetBehavior otherwise
     */
    public MapsUiRunnable(int position, int type, Object target) {
        this.type = type;
        this.target = target;
        // For type 0 this is an index into nearbyTrails, otherwise the sheet state to settle into.
        this.position = position;
    }

    public final int position;

    /**
     * <p>{@code case 0:Trail} parse the trail's zone list and post the map updates to the UI thread
     *
     * <p>{@code default:SideSheet} settle the sheet view into the given state
     */
    @Override
    public final void run() {
        switch (type) {
            case 0 -> {
                MapsActivity activity = (MapsActivity) target;
                TrailParcelable trail = activity.nearbyTrails.get(position);
                // Zone data comes from the trail's coordinates field; both UI tasks below receive the
                // same list.
                ArrayList zoneData = AppUtils.parseLatLngArray(trail.coordinates);
                // The zone task is posted only when at least one point was parsed, while the map
                // update below is always posted.
                if (zoneData.size() > 0) activity.runOnUiThread(new TaskRunnable(activity, 15, zoneData));
                // Posted through runOnUiThread because this runnable may run off the UI thread and
                // the map must be changed on it.
                activity.runOnUiThread(new MapUpdateTask(activity, trail, zoneData));
            }
            default -> {
                SideSheetBehavior<?> behavior = (SideSheetBehavior<?>) target;
                // The behaviour settles its own sheet view, and none while it has no view.
                behavior.setState(position);
            }
        }
    }
}
