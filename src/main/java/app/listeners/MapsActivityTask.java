package app.listeners;

import com.galmenia.thenexttrail.MapsActivity;

/**
 * A map-screen job on the UI thread, chosen by code: 17 hides the businesses and events, 18 shows
 * them again.
 */
public final class MapsActivityTask implements Runnable {
    public final MapsActivity activity;
    public final int code;

    public MapsActivityTask(MapsActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void run() {
        switch (code) {
            case 17 -> {
                activity.poiBounds = null;
                activity.clusterManager.a();
                activity.clusterManager.c();
            }
            case 18 -> activity.checkForGajIdSetting();
        }
    }
}
