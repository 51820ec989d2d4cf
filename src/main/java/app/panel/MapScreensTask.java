/*
 * Carries up to two untyped arguments for UI or database work that the screens post. Each mode
 * casts owner, first and second to the types it needs, so a mismatched mode or argument fails with
 * ClassCastException.
 */
package app.panel;

import android.app.AlertDialog;

import com.galmenia.thenexttrail.MapsActivity;
import com.galmenia.thenexttrail.MapsAvailableActivity;
import com.galmenia.thenexttrail.Models.User_Download_Status;

import java.util.ArrayList;

import app.listeners.MapsChoiceClickListener;

/**
 * The app's own Runnable, chosen by mode: 6 asks which of the listed clubs to administer (on the
 * map screen); 7 brings the map-images database up to date after a
 * batch of map images has been downloaded.
 */
public final class MapScreensTask implements Runnable {
    public final Object owner;
    public final Object first;
    public final Object second;
    public final int mode;

    public MapScreensTask(Object owner, Object first, Object second, int mode) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 6 -> {
                // first holds the club names shown as choices; second is passed on unchanged so
                // MapsChoiceClickListener can match the tapped index to its entry.
                ArrayList<String> names = (ArrayList<String>) first;
                new AlertDialog.Builder((MapsActivity) owner).setTitle("Administer which club?")
                        .setItems(names.toArray(new String[0]), new MapsChoiceClickListener((MapsActivity) owner, names, (ArrayList) second)).show();
            }
            case 7 -> {
                // Only second, the downloaded row, is used here; its state, county and activity
                // choose what gets updated.
                User_Download_Status item = (User_Download_Status) second;
                ((MapsAvailableActivity) owner).dbHelper.updateMapImagesDatabase(item.getState(), item.getCounty(), item.getActivity());
            }
        }
    }
}
