/*
 * Runs one of two follow-up jobs for ListAnEventActivity, chosen by mode. Mode 0 fetches the event
 * image through utilityHelper. When the result contains "Done", it loads path as a drawable and
 * posts it to the UI thread with DispatchRunnable code 11. Any other mode treats path as the
 * upload response. On success it reloads the saved entries, rebuilds the event list and, for an
 * event just created, selects and loads the newest one. This mode changes views directly, which
 * Android allows only on the UI thread.
 */
package app.listeners;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.galmenia.thenexttrail.ListAnEventActivity;

import java.util.ArrayList;

import org.json.JSONException;

import app.ui.tasks.DispatchRunnable;

public final class ListingUploadRunnable implements Runnable {
    public final int mode;
    public final ListAnEventActivity activity;
    public final String path;

    public ListingUploadRunnable(ListAnEventActivity activity, String path, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.path = path;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            case 0:
            // The fetch and the drawable decode run on whatever thread runs this; only showing the
            // drawable is posted to the UI thread.
            String result = activity.utilityHelper.fetchImage("", activity.imageFileName, false);
            if (result.contains("Done")) {
                Drawable loadDrawable = Drawable.createFromPath(path);
                activity.runOnUiThread(new DispatchRunnable(this.activity, 11, loadDrawable));
            }
            return;
            default:
                String payload = path;
                // In this mode the path field carries the response text, and only the exact text
                // "ERROR" counts as a failure.
                if (!payload.equals("ERROR")) {
                    activity.showAlert("Success", "Event Information Saved");
                    activity.savedEvents.clear();
                    activity.events.clear();
                    // Both lists were cleared just before, so they now hold only this query's
                    // entries; events keeps those whose category is "POI".
                    activity.savedEvents = activity.database.searchPois("POI", "entry", null, null, "", 0, new ArrayList());
                    for (int i = 0; i < activity.savedEvents.size(); ++i) {
                        if (activity.savedEvents.get(i).category.equals("POI")) {
                            activity.events.add(activity.savedEvents.get(i));
                        }
                    }
                    // With no saved entries, the listing row and the creation flags are left as
                    // they were.
                    if (activity.savedEvents.size() > 0) {
                        activity.listingLayout.setVisibility(View.VISIBLE);
                        if (!activity.events.isEmpty() && activity.isCreatingEvent) {
                            // The last entry of the rebuilt event list is the one selected.
                            activity.selectedIndex = activity.events.size() - 1;
                            // The form is cleared first, as for a pick from the listings, so the
                            // pit stop rows are not added twice.
                            ListAnEventActivity.resetForm(activity);
                            try {
                                activity.loadEvent(activity.events.get(activity.selectedIndex));
                            } catch (JSONException e) {
                                if (AppUtils.debugEnabled) {
                                    Log.d("TNT/ListAnEventActivity", "json error " + e.getMessage());
                                }
                                e.printStackTrace();
                            }
                        }
                        // The counter shows the selected entry's place of the total, e.g. a new
                        // fourth event gives "4/4 " followed by its name.
                        activity.listingsText.setText("" + (activity.selectedIndex + 1) + "/" + activity.events.size() + " " + activity.events.get(activity.selectedIndex).name);
                        activity.isCreatingEvent = false;
                        activity.hasNewEventPending = false;
                    }
                } else {
                    activity.showAlert("ERROR", "There was an error uploading your listing, please try again");
                }
        }
    }
}
