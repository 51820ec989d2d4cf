/*
 * Handles popup-menu picks for the trip button row, the map options menu and the maps-available
 * filters, chosen by mode. Mode 0 rewrites one slot of the stored buttonPrefs list. Mode 1 matches
 * the item title, updates preferences and then redraws through MapsActivity or hands work to
 * MapActionTask, MapsActivityTask or MapsTask. Any other mode sets a filter or starts a state
 * download on MapsAvailableActivity. The threading varies by branch: some work runs on the calling
 * thread, some is posted to the UI thread and some runs on a new thread.
 */
package app.listeners;

import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.fragment.app.FragmentActivity;

import app.database2.DatabaseHelper;
import app.tiles.RegionData;
import com.galmenia.thenexttrail.MapsActivity;
import com.galmenia.thenexttrail.MapsAvailableActivity;

import java.util.ArrayList;

/**
 * The mode decides how the activity is cast. Modes 0 and 1 need a MapsActivity and any other mode
 * a MapsAvailableActivity, so a different activity type throws ClassCastException.
 */
public final class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final int mode;
    public final FragmentActivity activity;

    public MenuItemClickListener(FragmentActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (mode) {
            case 0:
                MapsActivity activity = (MapsActivity) this.activity;
                int id = item.getItemId();
                String[] buttonPrefs;
                // The group id is the slot in the comma-separated buttonPrefs list, and the item
                // id is stored in that slot. A group id past the end of the list throws
                // ArrayIndexOutOfBoundsException.
                int position = item.getGroupId();
                if (AppUtils.debugEnabled) {
                    Log.d("TNT/MapsActivity","tripMenu onmenuitemclick");
                }

                // An empty stored list splits into one empty slot. For example, group 0 with item
                // 4 then saves "4".
                buttonPrefs = activity.preferences.getString("buttonPrefs").split(",");
                buttonPrefs[position] = String.valueOf(id);
                PreferenceStore prefs = activity.preferences;
                // The list is rejoined in its original order so every other slot keeps its
                // position. For example, "3,5,7" with group 1 and item 9 becomes "3,9,7".
                StringBuilder joined = new StringBuilder();
                if (buttonPrefs.length > 0) {
                    joined.append(buttonPrefs[0]);
                    for (int i = 1; i < buttonPrefs.length; i++) {
                        joined.append(",").append(buttonPrefs[i]);
                    }
                }
                prefs.putString("buttonPrefs", joined.toString());

                // This menu always reports the click as handled.
                return true;

            case 1:
                MapsActivity mainInterface = (MapsActivity) this.activity;

                // id2 is read before the title switch and decides only the return value.
                int id2 = item.getItemId();

                // Branches match the visible menu title exactly, so renaming a title in the menu
                // changes which branch runs.
                switch (String.valueOf(item.getTitle())) {
                    case "Show Location Info":
                        mainInterface.tripScrollView.setVisibility(View.VISIBLE);
                        if (mainInterface.tripScrollView.getVisibility() == View.VISIBLE ||
                                mainInterface.recording) {
                            // Location stats are refreshed from currentLocation as soon as the
                            // panel is shown.
                            mainInterface.updateLocationStats(mainInterface.currentLocation);
                        }
                        break;
                    case "Hide Location Info":
                        mainInterface.tripScrollView.setVisibility(View.GONE);
                        break;
                    case "Show Map Images":
                        mainInterface.preferences.putBoolean("showMapImages", true);
                        // Both layers get new empty RegionData before processTrails, so the redraw
                        // does not reuse earlier region data.
                        mainInterface.mapLayer = new RegionData();
                        mainInterface.insetLayer = new RegionData();
                        // processTrails redraws with showMapImages already true, so the images are
                        // drawn again from the fresh layers.
                        mainInterface.processTrails();
                        break;

                    case "Show GPS Trails":
                        // Here overlayOrder stores the menu title itself. The reset listener
                        // stores "Trails > Images > My Trails" instead.
                        mainInterface.preferences.putString("overlayOrder", "Show GPS Trails");
                        // overlayOrder is stored before processTrails runs, so the redraw reads
                        // the new value.
                        mainInterface.processTrails();
                        break;
                    case "Hide Map Images":
                        mainInterface.preferences.putBoolean("showMapImages", false);
                        // Hiding images posts task 19 to the UI thread rather than redrawing all
                        // trails.
                        mainInterface.runOnUiThread(
                                new MapActionTask(mainInterface, 19));
                        break;
                    case "Hide GPS Trails":
                        mainInterface.preferences.putString("overlayOrder", "Hide GPS Trails");
                        mainInterface.processTrails();
                        break;
                    case "Show Tile Boundaries":
                        mainInterface.preferences.putBoolean("showTileBoundaries", true);
                        // Overlays are cleared before the redraw so boundaries from the previous
                        // setting are not left on the map.
                        mainInterface.clearMapOverlays(true);
                        mainInterface.processTrails();
                        break;
                    case "Hide Tile Boundaries":
                        mainInterface.preferences.putBoolean("showTileBoundaries", false);
                        // The clearing matches the show branch, so boundaries drawn earlier
                        // disappear before the redraw.
                        mainInterface.clearMapOverlays(true);
                        mainInterface.processTrails();
                        break;
                    case "Download all State/County Borders":
                        // The dialog entry uses the "title::message::button" form and is queued
                        // before showAlertBox so the box has something to show. The download
                        // itself runs on its own thread.
                        mainInterface.pendingDialogs.add("Downloading Borders::Will let you know when done::OK");
                        mainInterface.showAlertBox();
                        // When every state is done, MapsTask 18 queues a "Borders Downloaded"
                        // dialog of its own.
                        new Thread(new MapsTask(mainInterface, 18)).start();
                        break;
                    // The Show Deleted and Hide Deleted titles are matched but change nothing.
                    case "Show Deleted":
                        break;
                    case "Hide Deleted":
                        break;
                    case "Show My Trails":
                        mainInterface.preferences.putBoolean("showMyTrails", true);
                        DatabaseHelper database = mainInterface.trailDatabase;
                        mainInterface.preferences.getString("keyCurrentRideType");
                        mainInterface.preferences.getString("currentState");
                        // The query runs on the calling thread. Only the dialog that uses its rows
                        // is posted to the UI thread.
                        ArrayList table = database.queryRoutes("show", "","",false);
                        // MapsDialogRunnable kind 1 receives the route rows that were just
                        // queried.
                        mainInterface.runOnUiThread(
                                new MapsDialogRunnable(mainInterface, table,1));
                        break;
                    case "Hide My Trails":
                        mainInterface.preferences.putBoolean("showMyTrails", false);
                        // Hiding user trails removes their polylines directly, without a full
                        // processTrails redraw.
                        mainInterface.clearUserTrailPolylines();
                        break;
                    case "Show POI":
                        mainInterface.preferences.putBoolean("showPOI", true);
                        // MapsActivityTask 18 reloads the POIs; task 17 below clears poiBounds and
                        // the cluster markers.
                        mainInterface.runOnUiThread(
                                new MapsActivityTask(mainInterface, 18));
                        break;
                    case "Hide POI":
                        mainInterface.preferences.putBoolean("showPOI", false);
                        mainInterface.runOnUiThread(
                                new MapsActivityTask(mainInterface, 17));
                        break;
                    case "Draw all county tiles for borders downloaded":
                        // Drawing all county tiles runs on a new background thread, not the UI
                        // thread.
                        new Thread(new MapActionTask(mainInterface, 20)).start();
                        break;
                    default:
                        // Titles that match no branch are only logged, and only in debug.
                        if (AppUtils.debugEnabled) {
                            Log.d("TNT/MapsActivity","no menu option");
                        }
                        break;
                }

                // Only item ids 1 and 2 report the click as handled, even when a branch above has
                // already acted.
                return id2 == 1 || id2 == 2;

            default:
                // Every mode other than 0 and 1 lands here, so modes such as 2 or 6 set
                // activityFilter.
                MapsAvailableActivity availableActivity = (MapsAvailableActivity) this.activity;
                // Mode 5 switches to the state named; 3 and 4 set the map type and status filters.
                if (mode == 5) {
                    // The picked title names the state, and the user's stored location is passed
                    // with it.
                    availableActivity.downloadAvailable(item.getTitle().toString(), availableActivity.userLocation);
                    return true;
                }
                // The item title becomes the filter before the table reloads, so the reload sees
                // the new filter.
                if (mode == 3) availableActivity.mapTypeFilter = item.getTitle().toString();
                else if (mode == 4) availableActivity.statusFilter = item.getTitle().toString();
                else availableActivity.activityFilter = item.getTitle().toString();
                availableActivity.reloadTable();
                return true;
        }
    }
}
