/*
 * Downloads and stores one row of the batch. It counts the download as stored only if the reply
 * contains "Done". On success it copies the matching image entries into gps_trail_images. It
 * always reports the outcome to the screen, so the batch can move on after a failure too.
 */
package app.listeners;

import android.content.ContentValues;

import com.galmenia.thenexttrail.MapsAvailableActivity;
import com.galmenia.thenexttrail.Models.User_Download_Status;

import java.util.ArrayList;

import app.database.DispatchRunnable;
import app.model.TrailImage;
import app.network.NetworkQuery;

/**
 * Mode 0: downloads one map image of a batch into filesDir/state, records it in gps_trail_images
 * and reports it to the screen.
 */
public final class DownloadTask implements Runnable {
    public final MapsAvailableActivity activity;
    public final ArrayList<User_Download_Status> items;
    public final int index;
    public final NetworkQuery networkQuery;
    public final int mode;

    public DownloadTask(MapsAvailableActivity activity, ArrayList<User_Download_Status> items, int index, NetworkQuery networkQuery, int mode) {
        this.activity = activity;
        this.items = items;
        this.index = index;
        this.networkQuery = networkQuery;
        this.mode = mode;
    }

    @Override
    public final void run() {
        // The index must be valid for items; the row gives the state, county, activity and image
        // name.
        User_Download_Status row = items.get(index);
        // Success is detected by the text "Done" in the reply. Any other reply counts as a
        // failure, and nothing is inserted for it.
        boolean stored = networkQuery.fetchImage(row.getState(), row.getImageName(), true).contains("Done");
        if (stored) {
            // The image list for this state, county and activity is fetched again, and only
            // entries with the downloaded name are kept.
            for (TrailImage image : networkQuery.getTrailImages(row.getState(), row.getCounty(), row.getActivity())) {
                // Every entry with the same name is inserted, so duplicate names give duplicate
                // rows.
                if (row.getImageName().equals(image.imageName)) {
                    ContentValues values = new ContentValues();
                    values.put("state", image.state);
                    values.put("county", image.county);
                    values.put("activity", image.activity);
                    values.put("effdate", image.effDate);
                    values.put("expdate", image.expDate);
                    values.put("north", image.north);
                    values.put("south", image.south);
                    values.put("east", image.east);
                    values.put("west", image.west);
                    values.put("rotation", image.rotation);
                    values.put("imageName", image.imageName);
                    values.put("advertiser_layer", image.advertiserLayer);
                    values.put("Description", image.description);
                    values.put("mapEdges", image.mapEdges);
                    activity.dbHelper.db().insert("gps_trail_images", null, values);
                }
            }
        }
        // The report runs on both outcomes and carries the stored flag.
        DispatchRunnable.report(activity, row, stored);
    }
}
