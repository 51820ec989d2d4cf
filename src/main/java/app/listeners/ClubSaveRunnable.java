/*
 * Saves one club first through the map data loader and then to the device's trail database,
 * posting a UI task for each outcome. Results reach the UI only through runOnUiThread, so run can
 * execute on a worker thread.
 */
package app.listeners;

import com.galmenia.thenexttrail.MapsActivity;

import app.model.Club;

public final class ClubSaveRunnable implements Runnable {
    public final int mode;
    public final MapsActivity activity;
    public final Club club;

    public ClubSaveRunnable(MapsActivity activity, Club club, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.club = club;
    }

    @Override
    public final void run() {
        // Mode 0 and every other mode follow the same save order but post different task codes.
        // Mode 0 also posts MapActionTask code 18 at the end, whatever the outcome.
        switch (this.mode) {
            case 0:
                // The club is stored on this device only after the server saved it, so a failed upload never writes.
                if (!activity.mapDataLoader.saveClub(club).contains("ERROR")) {
                    activity.runOnUiThread(new MapsTask(activity, 16));
                    if (!activity.trailDatabase.saveClub(club).contains("ERROR")) {
                        activity.runOnUiThread(new MapActionTask(activity, 17));
                    } else {
                        activity.runOnUiThread(new MapsActivityTask(activity, 15));
                    }
                } else {
                    activity.runOnUiThread(new MapsTask(activity, 17));
                }

                activity.runOnUiThread(new MapActionTask(activity, 18));
                return;
            default:
                // A save counts as failed when its result contains "ERROR" and as successful
                // otherwise. A failed server save skips the local save entirely.
                if (!activity.mapDataLoader.saveClub(club).contains("ERROR")) {
                    activity.runOnUiThread(new MapActionTask(activity, 15));
                    if (!activity.trailDatabase.saveClub(club).contains("ERROR")) {
                        activity.runOnUiThread(new MapsActivityTask(activity, 13));
                    } else {
                        activity.runOnUiThread(new MapsTask(activity, 14));
                    }
                } else {
                    activity.runOnUiThread(new MapActionTask(activity, 16));
                }
        }
    }
}
