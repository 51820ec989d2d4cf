/*
 * Tests MapsAvailableActivity, which lists downloadable maps grouped by county with an Entire
 * State group first, against the test server. Setup stores a user id, starts the server and marks
 * the user as in trial, and open() launches the screen with a location extra and waits for the
 * groups to load. label() and group() find a row's action text, whose words (Download, Waiting,
 * Delete, SUBSCRIBE) show the row's state and whose click starts a download, asks to delete or
 * sends the user to subscribe. count() checks the database rows those actions change.
 */
package com.galmenia.thenexttrail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.location.Location;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.galmenia.thenexttrail.Models.User_Download_Status;
import com.google.android.material.appbar.MaterialToolbar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.util.List;

import app.database2.DatabaseHelper;
import app.listeners.AppUtils;
import app.listeners.PreferenceStore;
import app.model.AvailableMap;
import geojson.GeoJsonFeature;
import trailserver.TrailServer;

@RunWith(RobolectricTestRunner.class)
public class MapsAvailableActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PreferenceStore prefs = new PreferenceStore(app);
    private TrailServer server;

    @Before
    public void start() throws Exception {
        prefs.putString("uuid", "200000000000000000001");
        server = TrailServer.start(app);
        // A user in the week of trial that the map screen took from the server's record.
        DatabaseHelper.getInstance(app, prefs.getString("dbName")).checkTrialUser(AppUtils.getDatePlusPeriod(System.currentTimeMillis(), "P1W"));
    }

    @After
    public void stop() {
        server.stop();
    }

    private MapsAvailableActivity open() throws InterruptedException {
        Location location = new Location("gps");
        location.setLatitude(44.5);
        location.setLongitude(-88.0);
        MapsAvailableActivity activity = Robolectric.buildActivity(MapsAvailableActivity.class,
                new Intent(app, MapsAvailableActivity.class).putExtra("Location", location)).setup().get();
        // Groups load asynchronously, so this waits until at least one title exists.
        AdminSignUpActivityTest.waitFor(() -> activity.groupTitles.size() > 0);
        return activity;
    }

    /** The action label of the row titled so, clicked as the user would. */
    private static TextView label(MapsAvailableActivity activity, String group, String row) {
        // Rows match by title prefix, so "ATV" finds the first row beginning with it; the view is
        // rebuilt through the adapter on each call, so tests re-read the label after every change
        // rather than keep one.
        int g = activity.groupTitles.indexOf(group);
        List<Object> rows = activity.groupedItems.get(group);
        for (int c = 0; c < rows.size(); c++) {
            if (((User_Download_Status) rows.get(c)).getRowTitle().startsWith(row)) {
                return activity.listAdapter.getChildView(g, c, false, null, activity.countyListView).findViewById(R.id.expandedListDownloadItem);
            }
        }
        // A missing row fails the test with the row text as the message.
        throw new AssertionError(row);
    }

    private static String group(MapsAvailableActivity activity, String county) {
        // County titles carry more text after the name, hence the prefix match on the name plus "
        // County ".
        for (String title : activity.groupTitles) if (title.startsWith(county + " County ")) return title;
        throw new AssertionError(county);
    }

    private static long count(String sql, String... args) {
        // Opens the helper for the database named in preferences and returns the first column of
        // the first result row, which is the count(*) value.
        return DatabaseUtils.longForQuery(DatabaseHelper.getInstance(RuntimeEnvironment.getApplication(),
                new PreferenceStore(RuntimeEnvironment.getApplication()).getString("dbName")).db(), sql, args);
    }

    @Test
    public void listsTheStatesMapsByCountyAndFiltersThemByActivity() throws Exception {
        MapsAvailableActivity activity = open();

        // Entire State comes first and the counties follow, four groups in all from the test
        // server's data.
        assertEquals("Entire State", activity.groupTitles.get(0));
        assertTrue(activity.groupTitles.get(1).startsWith("Brown County "));
        assertEquals(4, activity.groupTitles.size());
        // County borders arrive after the list, so the test waits for them and idles the main
        // looper so the map layers are drawn before cluster items and polygons are counted.
        AdminSignUpActivityTest.waitFor(() -> activity.countyBordersJson.has("coordinates"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, activity.clusterSupport.algorithm.items.size());
        assertEquals(3, ((GeoJsonFeature) activity.mapItemsManager.renderer.features.keySet().iterator().next()).polygons.size());
        assertTrue(prefs.getBoolean("inTrial"));
        // A user in trial sees Download, not SUBSCRIBE.
        assertEquals("Download", label(activity, group(activity, "Brown"), "ATV").getText().toString());

        MaterialToolbar toolbar = activity.findViewById(R.id.top_navigation_mapsAvailable);
        // The filter item opens a popup of activities; ATV is found by its title and clicked
        // through the popup's listener.
        toolbar.getMenu().performIdentifierAction(R.id.filter_activity, 0);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem atv = null;
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (popup.getMenu().getItem(i).getTitle().toString().equals("ATV")) atv = popup.getMenu().getItem(i);
        }
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(atv);

        assertFalse(activity.visibleItems.isEmpty());
        for (AvailableMap map : activity.visibleItems) assertEquals("ATV", map.activity);
        // Filtering narrows the visible maps but keeps all four groups.
        assertEquals(4, activity.groupTitles.size());
    }

    @Test
    public void aTrialUserDownloadsACountysTrailsAndDeletesThem() throws Exception {
        MapsAvailableActivity activity = open();
        String brown = group(activity, "Brown");

        String outagamie = group(activity, "Outagamie");
        // Both downloads start back to back; the second reads Waiting at once, and the test waits
        // for it to read Delete before checking the first.
        label(activity, brown, "ATV").performClick();
        label(activity, outagamie, "ATV").performClick();
        assertEquals("Waiting", label(activity, outagamie, "ATV").getText().toString());
        AdminSignUpActivityTest.waitFor(() -> label(activity, outagamie, "ATV").getText().toString().equals("Delete"));
        assertEquals("Delete", label(activity, brown, "ATV").getText().toString());

        // The user_download and server downloads rows are waited for because they are written
        // after the labels change.
        assertEquals(1, count("select count(*) from gps_trails_status_v2 where county = 'Brown' and activity = 'ATV'"));
        assertEquals(1, count("select count(*) from gps_trails_coordinates_v2 where trailnum = 2"));
        AdminSignUpActivityTest.waitFor(() -> count("select count(*) from user_download where county = 'Brown' and map_type = 'Trails'") == 1);
        AdminSignUpActivityTest.waitFor(() -> server.rows("downloads").size() == 2);

        // Delete asks first; confirming removes Brown's rows, leaving one row per table from the
        // Outagamie download and one server downloads row.
        label(activity, brown, "ATV").performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Download", label(activity, brown, "ATV").getText().toString());
        assertEquals(1, count("select count(*) from gps_trails_status_v2"));
        assertEquals(1, count("select count(*) from gps_trails_v2"));
        assertEquals(1, count("select count(*) from user_download"));
        AdminSignUpActivityTest.waitFor(() -> server.rows("downloads").size() == 1);
    }

    @Test
    public void aWholeStatesMapImagesDownloadAndAreDeletedFromTheStateRow() throws Exception {
        MapsAvailableActivity activity = open();
        // Path where the state's image download is expected to land.
        File image = new File(app.getFilesDir(), "Wisconsin/WI_Brown_Snowmobile.png");

        label(activity, "Entire State", "Snowmobile Map Image").performClick();
        AdminSignUpActivityTest.waitFor(() -> label(activity, "Entire State", "Snowmobile Map Image").getText().toString().equals("Delete"));
        assertTrue(image.exists());
        assertEquals(1, count("select count(*) from gps_trail_images where imageName = 'WI_Brown_Snowmobile.png'"));
        // Downloading an image also turns on the showMapImages preference.
        assertTrue(prefs.getBoolean("showMapImages"));

        label(activity, "Entire State", "Snowmobile Map Image").performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(image.exists());
        assertEquals(0, count("select count(*) from gps_trail_images"));
        // Once the state images are gone, the Brown county snowmobile map row reads Download
        // again.
        assertEquals("Download", label(activity, group(activity, "Brown"), "Brown County snowmobile map").getText().toString());
    }

    @Test
    public void aUserPastTheTrialIsSentToTheSubscriptionScreen() throws Exception {
        MapsAvailableActivity first = open();
        // Moving the stored trial end into the past makes the next open treat the user as past the
        // trial.
        first.dbHelper.db().execSQL("update user_table set trial_end = '2020-01-01 00:00:00' where uuid = ?", new Object[]{prefs.getString("uuid")});

        MapsAvailableActivity activity = open();
        TextView label = label(activity, group(activity, "Brown"), "ATV");
        assertFalse(prefs.getBoolean("inTrial"));
        assertEquals("SUBSCRIBE", label.getText().toString());

        // The click starts SubscriptionActivity and writes no trail status rows.
        label.performClick();

        assertEquals(SubscriptionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, count("select count(*) from gps_trails_status_v2"));
    }
}
