package app.listeners;

import android.view.Menu;
import android.widget.Toast;

import com.galmenia.thenexttrail.MapsActivity;
import com.galmenia.thenexttrail.R;

/**
 * A map-screen job on the UI thread, chosen by code: 11 the club data is synced (the navigation
 * bar, emptied for the sync, comes back); 12 admin edit mode starts (admin legend); 14 the permissions could not be fetched; 15 the club was
 * not stored on this device.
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
            case 11 -> {
                Menu menu = activity.navigationView.getMenu();
                if (menu.size() == 0) activity.navigationView.inflateMenu(R.menu.maps_navigation);
            }
            case 12 -> activity.refreshLegend();
            case 14 -> {
                activity.pendingDialogs.add(activity.getString(R.string.ERROR) + "::" + activity.getString(R.string.Internet) + "::" + activity.getString(R.string.OK));
                activity.showAlertBox();
            }
            case 15 -> Toast.makeText(activity, "ERROR saving the club on this device", Toast.LENGTH_LONG).show();
        }
    }
}
