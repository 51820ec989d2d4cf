/*
 * Handles several unrelated callbacks in one class; an untyped target and an int kind, both fixed
 * at construction, decide the role. Each callback casts target to the type it needs, so a handler
 * built for one role throws ClassCastException if it is invoked through another.
 * onNavigationItemReselected drives the MapsActivity bottom bar: starting and stopping a
 * recording, the location mode cycle, two preference-driven popups and opening
 * MapsAvailableActivity. The other callbacks read cursor rows, supply container-built objects,
 * expand a county group on a marker click, and turn a result Bundle into a string or an
 * IOException.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.galmenia.thenexttrail.LocationUpdatesService;
import com.galmenia.thenexttrail.MapsActivity;
import com.galmenia.thenexttrail.MapsAvailableActivity;
import com.galmenia.thenexttrail.R;
import com.google.android.material.navigation.NavigationBarView;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;

// Shared callback handler; a(MenuItem) handles the bottom navigation bar items
public final class TrailActionHandler implements
        NavigationBarView.OnItemReselectedListener, k7.c.e_2, y2.p_2.a_2,
        j0.d_2, r4.a_2, r4.d_2, p6.e_2 {

    /**
     * Holds a MapsActivity for reselection, an Intent for e, a Map or y2.p_2 for apply, a p6.s_2
     * or any value for c, a MapsAvailableActivity for h and a g7.o_2 for d.
     */
    public final Object target;
    /**
     * Only apply (2 versus anything else) and c (0 versus anything else) branch on kind; the other
     * callbacks ignore it.
     */
    public final int kind;

    @Override
    public void onNavigationItemReselected(MenuItem menuItem) {
        // Runs when the bottom-bar item that is already selected is tapped, so each repeated tap
        // of the same item comes through here.
        MapsActivity activity = (MapsActivity) target;
        Location location = activity.currentLocation;
        // Without a current fix, a fixed fallback Location is built; only the getMaps branch uses
        // it, as the Location extra.
        if (location == null) {
            location = new Location("gps");
            location.setLatitude(44.583198);
            location.setLongitude(-88.235576);
        }
        switch (menuItem.getItemId()) {
            case R.id.recordTrail:
                boolean debugging = AppUtils.debugEnabled;
                if (debugging) {
                    Log.d("TNT/MapsActivity", "recordTrail");
                }
                // Start path: the icon turns to stop and the trip info becomes visible. With
                // quickRecord set, recording starts at once; otherwise a title and description
                // dialog comes first.
                if (activity.recording == false) {
                    menuItem.setIcon(androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.ic_baseline_stop_24));
                    activity.tripScrollView.setVisibility(View.VISIBLE);

                    if (activity.preferences.getBoolean("quickRecord")) {
                        activity.startRecording();
                    }
                    else {
                        if (debugging) {
                            Log.d("TNT/MapsActivity", "createTrailDialog");
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        LayoutInflater inflater = activity.getLayoutInflater();
                        builder.setView(inflater.inflate(R.layout.custom_dialog, null));

                        // Add action buttons
                        builder.setCancelable(false);
                        // The dialog is not cancelable, so back or an outside tap cannot close it.
                        // The user must pick save, handled by DialogActionListener type 1, or
                        // cancel, whose listener also receives the menu item.
                        builder.setPositiveButton(R.string.save, new DialogActionListener(activity, 1));
                        builder.setNegativeButton(R.string.cancel, new OptionClickListener(activity, menuItem, 1));
                        AlertDialog dialog = builder.create();
                        dialog.setOnShowListener(new DialogButtonLayoutListener());
                        dialog.show();

                        // Buttons are looked up after show(); AlertDialog.getButton returns null
                        // before the dialog is created.
                        Button buttonCancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                        buttonCancel.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.light_blue));

                        Button buttonSave = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        buttonSave.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.light_blue));

                        // The title and description fields are found on the shown dialog and kept
                        // on the activity, replacing any fields from an earlier dialog.
                        activity.titleInput = dialog.findViewById(R.id.trail_title);
                        activity.subtitleInput = dialog.findViewById(R.id.trail_description);
                    }
                } else {

                    // Stop path: saveRun is called before the service's routePoints and
                    // routeSegments are cleared, so the recorded points are still held in the
                    // service when it runs.
                    menuItem.setIcon(androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.ic_outline_radio_button_checked_24));
                    activity.tripScrollView.setVisibility(View.GONE);
                    activity.recording = false;
                    if (debugging) {
                        Log.d("TNT/MapsActivity", "stopRun");
                    }
                    activity.saveRun();

                    activity.recordLayout.setVisibility(View.GONE);
                    LocationUpdatesService service = activity.locationService;
                    if (service != null) {
                        service.routePoints.clear();
                        service.routeSegments.clear();
                        activity.locationService.stopRecording();
                    }
                    if (activity.preferences.getString("splitViewShowing").equals("splitViewUserTrails")) {
                        activity.showUserTrailList();
                    }
                }
                break;

            case R.id.notification:
                 activity.showNotifications();
                break;

            case R.id.userLocation:

                // locationMode cycles 1, 2, 3. From 3 the increment gives 4, which exceeds 3, so
                // it wraps to 1 and the last location is requested; starting from 0 it simply
                // becomes 1.
                activity.locationMode++;
                if (activity.locationMode > 3) {
                    // get current location
                    if (activity.locationService != null) {
                        activity.locationService.getLastLocation();
                    }
                    activity.locationMode = 1;
                }
                activity.updateLocationIcon();
                break;
            case R.id.tools:
                if (AppUtils.debugEnabled) {
                    Log.d("TNT/MapsActivity", "toolsMenu");
                }
                // Entry ids come from num starting at 0 and labels from count starting at 1, so
                // the numbering stays consecutive whatever flags are off. With only open_closed
                // set, the items are 0 "1. Define County Zones", 1 "2. Open/Close Trails", 2 "3.
                // Reset All". Reset All is always last, so its id shifts with the flags.
                PopupMenu popup = new PopupMenu(activity.getApplicationContext(), activity.findViewById(R.id.tools));
                int num = 0;
                int count = 1;
                if (activity.preferences.getBoolean("club_admin")) {
                    popup.getMenu().add(0, num, num, count + ". Assign Trail areas to my club");
                    num++;
                    count++;
                }
                if (activity.preferences.getBoolean("open_closed")) {
                    popup.getMenu().add(0, num, num, count + ". Define County Zones");
                    num++;
                    count++;
                    popup.getMenu().add(0, num, num, count + ". Open/Close Trails (under development)");
                    num++;
                    count++;
                }
                if (activity.preferences.getBoolean("edit_trails")) {
                    popup.getMenu().add(0, num, num, count + ". Add my recordings to the Map (under development)");
                    num++;
                    count++;
                    popup.getMenu().add(0, num, num, count + ". Show Trim/Split Unsaved Changes (under Development)");
                    num++;
                    count++;
                }
                popup.getMenu().add(0, num, num, count + ". Reset All");
                popup.show();
                popup.setOnMenuItemClickListener(new AdminToolsMenuListener(activity, 1));
                break;

            case R.id.mapOptions: {
                if (AppUtils.debugEnabled) {
                    Log.d("TNT/MapsActivity", "optionsMenu");
                }
                PopupMenu popup2 = new PopupMenu(activity.getApplicationContext(), activity.findViewById(R.id.mapOptions));

                // Each entry's id is its position num2, which counts up only when an entry is
                // added. Each label names the action opposite to the current preference state.
                int num2 = 0;
                if (activity.preferences.getBoolean("AdminEdit")) {
                    if (activity.preferences.getBoolean("showHideDeleted")) {
                        popup2.getMenu().add(0, num2, num2, "Hide Deleted");
                    } else {
                        popup2.getMenu().add(0, num2, num2, "Show Deleted");
                    }
                    num2++;
                }
                // Because && binds tighter than ||, this reads ((free_user or sub) and
                // mapImagesAvailable) or inTrial or super_admin. For example, inTrial alone shows
                // the entry even when mapImagesAvailable is false.
                if ((activity.preferences.getBoolean("free_user") || (activity.preferences.getBoolean("sub"))) && activity.preferences.getBoolean("mapImagesAvailable")
                        || activity.preferences.getBoolean("inTrial") || activity.preferences.getBoolean("super_admin")) {
                    if (activity.preferences.getBoolean("showMapImages")) {
                        popup2.getMenu().add(0, num2, num2, "Hide Map Images");
                    } else {
                        popup2.getMenu().add(0, num2, num2, "Show Map Images");
                    }
                    num2++;
                }
                // The GPS trails entry is shown only while map images are on, and its label
                // depends on the overlayOrder string rather than a boolean flag.
                if (activity.preferences.getBoolean("showMapImages")) {
                    if (Objects.equals(activity.preferences.getString("overlayOrder"), "Hide GPS Trails")) {
                        popup2.getMenu().add(0, num2, num2, "Show GPS Trails");
                    } else {
                        popup2.getMenu().add(0, num2, num2, "Hide GPS Trails");
                    }
                    num2++;
                }
                if (!activity.preferences.getBoolean("AdminEdit")) {
                    if (activity.preferences.getBoolean("showMyTrails")) {
                        popup2.getMenu().add(0, num2, num2, "Hide My Trails");
                    } else {
                        popup2.getMenu().add(0, num2, num2, "Show My Trails");
                    }
                    num2++;
                    if (!activity.preferences.getBoolean("AdminEdit")) {
                        if (activity.preferences.getBoolean("free_user") || (activity.preferences.getBoolean("sub") || activity.preferences.getBoolean("inTrial"))) {
                            if (activity.preferences.getBoolean("showPOI")) {
                                popup2.getMenu().add(0, num2, num2, "Hide POI");
                            } else {
                                popup2.getMenu().add(0, num2, num2, "Show POI");
                            }
                            num2++;
                        }
                    }
                }
                if (activity.preferences.getBoolean("super_admin2")) {
                    popup2.getMenu().add(0, num2, num2, "Download all State/County Borders");
                    num2++;
                    popup2.getMenu().add(0, num2, num2, "Draw all county tiles for borders downloaded");
                    num2++;
                    if (activity.preferences.getBoolean("showTileBoundaries")) {
                        popup2.getMenu().add(0, num2, num2, "Hide Tile Boundaries");
                    } else {
                        popup2.getMenu().add(0, num2, num2, "Show Tile Boundaries");
                    }
                    num2++;
                }
                if (activity.tripScrollView.getVisibility() == View.VISIBLE) {
                    popup2.getMenu().add(0, num2, num2, "Hide Location Info");
                } else {
                    popup2.getMenu().add(0, num2, num2, "Show Location Info");
                }
                popup2.show();
                popup2.setOnMenuItemClickListener(new MenuItemClickListener(activity, 1));
                break;
            }
            case R.id.getMaps:
                // The permission flag and the Location, real or fallback, travel as extras;
                // Location is Parcelable, so putExtra accepts it.
                Intent maData = new Intent(activity, MapsAvailableActivity.class);
                maData.putExtra("Permission", activity.hasLocationPermission);
                maData.putExtra("Location", location);
                activity.startActivity(maData);
                break;
        }
    }

    public TrailActionHandler(int type, Object object) {
        this.kind = type;
        this.target = object;
    }

    /**
     * Casts target to an Intent and passes it to g7.g0_2.a; the requestContext argument is not
     * read.
     */
    @Override
    public void e(r4.i_2 requestContext) {
        Intent intent = (Intent) this.target;
        g7.g0_2.a(intent);
    }

    @Override
    public Object apply(Object target) {
        switch (this.kind) {
            case 2:
                // Kind 2 groups rows by the long in column 0: the first row for an id creates its
                // Set in the target Map, and every row adds a pair built from columns 1 and 2.
                // Rows (5, a, b) and (5, c, d) leave key 5 with both pairs. The cursor is read to
                // its end and is not closed here.
                Map speciesMap = (Map) this.target;
                Cursor cursor = (Cursor) target;
                n2.b_2 logger2 = y2.p_2.p;
                while (cursor.moveToNext()) {
                    final long speciesId = cursor.getLong(0);
                    Set<y2.p_2.b_2> names = (Set) speciesMap.get(speciesId);
                    if (names == null) {
                        names = new HashSet();
                        speciesMap.put(speciesId, names);
                    }

                    final String commonName = cursor.getString(1);
                    final String scientificName = cursor.getString(2);

                    names.add(new y2.p_2.b_2(commonName, scientificName));
                }
                return null;
            default:
                // Any other kind calls databaseHelper.a for each row, with the row's int id from
                // column 0, MAX_RETRIES_REACHED and the string in column 1.
                y2.p_2 databaseHelper = (y2.p_2) this.target;
                Cursor cursor2 = (Cursor) target;
                n2.b_2 logger22 = y2.p_2.p;
                while (cursor2.moveToNext()) {
                    final int id = cursor2.getInt(0);
                    final String name = cursor2.getString(1);

                    databaseHelper.a(id, t2.c.a_2.MAX_RETRIES_REACHED, name);
                }
                return null;
        }
    }

    /**
     * Kind 0 returns the stored target unchanged. Otherwise target is a p6.s_2 passed to
     * container.f; that result is cast to Executor and passed, with four other container lookups,
     * to a new y6.d_2.
     */
    @Override
    public Object c(p6.t_2 container) {
        switch (this.kind) {
            case 0:
                return this.target;
            default:
                p6.s_2 owner = (p6.s_2) this.target;
                return new y6.d_2(
                        container.a(Context.class),
                        container.a(k6.e_2.class).c(),
                        container.d(p6.s_2.a(y6.e_2.class)),
                        container.e(i7.g_2.class),
                        (Executor) container.f(owner));
        }
    }

    /**
     * A null item is ignored. The first group title containing the marker title plus " County"
     * becomes selectedGroup, so the title Brown matches a group titled Brown County. If none
     * matches, the previously selected group is expanded and selected instead.
     */
    @Override
    public void h(k7.b_2 clusterItem) {
        MapsAvailableActivity activity = (MapsAvailableActivity) target;
        if (clusterItem != null) {
            MapMarkerItem offsetItem = (MapMarkerItem) clusterItem;
            Toast.makeText(activity, offsetItem.title + " has been clicked " + offsetItem.title, Toast.LENGTH_SHORT).show();
            String countyNameTitle = offsetItem.title + " County";
            for (int position = 0; position < activity.groupTitles.size(); position++) {
                if (activity.groupTitles.get(position).contains(countyNameTitle)) {
                    Log.d("TNT/MapsAvailable", "Found county in listtitle at position " + position);
                    activity.selectedGroup = position;
                    break;
                }
            }
            activity.countyListView.expandGroup(activity.selectedGroup);
            activity.countyListView.setSelectedGroup(activity.selectedGroup);
        }
    }


    /**
     * The value of requestContext.i, cast to Bundle, is checked for registration_id and then for
     * unregistered, each returned as soon as it is non-null. An error of RST becomes IOException
     * INSTANCE_ID_RESET, and any other error text is thrown as is. A Bundle with none of these
     * keys is logged and, like a null Bundle, becomes SERVICE_NOT_AVAILABLE.
     */
    @Override
    public Object d(r4.i_2 requestContext) throws IOException {
        g7.o_2 tokenService = (g7.o_2) target;

        Bundle result = (Bundle) requestContext.i(IOException.class);
        if (result != null) {
            String registrationId = result.getString("registration_id");
            if (registrationId != null) {
                return registrationId;
            }
            String unregistered = result.getString("unregistered");
            if (unregistered != null) {
                return unregistered;
            }
            String error = result.getString("error");
            if ("RST".equals(error)) {
                throw new IOException("INSTANCE_ID_RESET");
            } else if (error != null) {
                throw new IOException(error);
            } else {
                Log.w("FirebaseMessaging", "Unexpected response: " + result, new Throwable());
                throw new IOException("SERVICE_NOT_AVAILABLE");
            }
        }
        throw new IOException("SERVICE_NOT_AVAILABLE");
    }
}
