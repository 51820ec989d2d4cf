package app.listeners;

import com.galmenia.thenexttrail.MapsActivity;

import java.util.ArrayList;

import app.model.UserGpsTrailsModel;

/**
 * A map-screen job, chosen by code: 10 (on its own thread) uploads the archived user trail of the
 * "User Trail" alert and stores it once the server has it.
 */
public final class MapsTask implements Runnable {
    public final MapsActivity activity;
    public final int code;

    public MapsTask(MapsActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void run() {
        switch (code) {
            case 10 -> {
                ArrayList<UserGpsTrailsModel> trails = new ArrayList<>();
                trails.add(activity.scratchRecord);
                if (activity.mapDataLoader.upload(trails).equals("Success")) {
                    activity.trailDatabase.saveRoute(activity.scratchRecord);
                }
            }
        }
    }
}
