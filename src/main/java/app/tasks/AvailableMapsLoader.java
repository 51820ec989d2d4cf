/*
 * Finds the state at the activity's user location and passes it, with that location, to the
 * activity's download of available maps. Both calls are made directly from run, so this runs off
 * the UI thread.
 */
package app.tasks;

import com.galmenia.thenexttrail.MapsAvailableActivity;

import java.util.ArrayList;

import app.model.StateBounds;
import app.network.NetworkQuery;

/**
 * Mode 17: finds the state at the user's location (else the last current state) and loads the
 * maps available there.
 */
public final class AvailableMapsLoader implements Runnable {
    public final MapsAvailableActivity activity;
    public final int mode;
    public final NetworkQuery networkQuery;

    public AvailableMapsLoader(MapsAvailableActivity activity, int mode, NetworkQuery networkQuery) {
        this.activity = activity;
        this.mode = mode;
        this.networkQuery = networkQuery;
    }

    @Override
    public final void run() {
        ArrayList<StateBounds> states = networkQuery.fetchStates("Unknown",
                String.valueOf(activity.userLocation.getLatitude()), String.valueOf(activity.userLocation.getLongitude()));
        // An empty result falls back to the stored current state; otherwise the first state
        // returned is used.
        String state = states.isEmpty() ? activity.prefs.getString("currentState") : states.get(0).name;
        activity.downloadAvailable(state, activity.userLocation);
    }
}
