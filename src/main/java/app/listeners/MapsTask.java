package app.listeners;

import android.widget.Toast;

import com.galmenia.thenexttrail.MapsActivity;

/**
 * A map-screen job on the UI thread, chosen by code: 14 the zone change was not stored on this
 * device, 16 the club was saved on the server, 17 the server refused or missed the club.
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
            case 14 -> Toast.makeText(activity, "ERROR saving the zones on this device", Toast.LENGTH_LONG).show();
            case 16 -> Toast.makeText(activity, "Club saved on the server", Toast.LENGTH_SHORT).show();
            case 17 -> Toast.makeText(activity, "ERROR saving the club on the server", Toast.LENGTH_LONG).show();
        }
    }
}
