/*
 * Each test stores a database name and user id, starts the test server and MapsActivity, then
 * calls the admin listeners and adapters directly rather than through menus. Zone tests save a
 * club whose trailArea holds zones joined by colons, each zone a comma-separated list of
 * "longitude latitude" points. They set adminClubNum to that club, and assertTrailAreaSaved checks
 * that the server's clubs row and the local club both carry the expected area. The server is
 * stopped after every test.
 */
package com.galmenia.thenexttrail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

import app.listeners.MapsChoiceClickListener;
import app.listeners.AdminToolsMenuListener;
import app.listeners.PreferenceStore;
import app.model.Club;
import app.model.ClubPermissions;
import app.model.ZoneInfo;
import app.network.NetworkQuery;
import app.trail.ui.AdminZoneAdapter;
import app.trail.ui.ZoneDeleteClickListener;
import app.trail.ui.ZoneZoomClickListener;
import trailserver.TrailServer;

/**
 * Map screen admin jobs: a club's admin rights taken on, a zone of its trail area deleted, a county
 * zone defined.
 */
@RunWith(RobolectricTestRunner.class)
public class MapsAdminTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private TrailServer server;
    private MapsActivity activity;

    @Before
    public void start() throws Exception {
        PreferenceStore prefs = new PreferenceStore(app);
        // Stored ahead of the server and activity so anything they read at start-up is already
        // there.
        prefs.putString("dbName", "tntmapsProd.sqlite3");
        prefs.putString("uuid", "100000000000000000101");
        server = TrailServer.start(app);
        activity = MapsActivityTest.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aChosenClubsAdminRightsTurnOnTheAdminTools() throws Exception {
        // Hiding the tools item first makes the final assertion prove the listener turned it back
        // on.
        activity.navigationView.getMenu().findItem(R.id.tools).setVisible(false);
        ArrayList<ClubPermissions> permissions = ClubPermissions.fromJson(new JSONArray(new NetworkQuery(app).fetchClubPermissions()));
        // Index 0 picks the club rather than Cancel; the permissions it applies come from the test
        // server.
        new MapsChoiceClickListener(activity, new ArrayList<>(Arrays.asList("Bay Trail Riders", "Cancel")), permissions).onClick(null, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.preferences.getBoolean("open_closed"));
        assertTrue(activity.preferences.getBoolean("club_admin"));
        assertEquals(1, activity.preferences.getInt("adminClubNum"));
        assertEquals("Brown", activity.preferences.getString("adminCounty"));
        assertTrue(activity.navigationView.getMenu().findItem(R.id.tools).isVisible());
    }

    @Test
    public void deletingAZoneSavesTheClubsTrailAreaWithoutIt() throws Exception {
        String first = "-88.0 44.5,-88.1 44.5,-88.1 44.6", second = "-87.9 44.7,-88.0 44.7,-88.0 44.8";
        Club club = new NetworkQuery(app).getClubs().get(0);
        club.trailArea = first + ":" + second;
        activity.trailDatabase.saveClub(club);
        activity.preferences.putInt("adminClubNum", 1);
        activity.zoneItems = new ArrayList<>(Arrays.asList(new ZoneInfo(1, "Club", "", "", "", "", first), new ZoneInfo(2, "Club", "", "", "", "", second)));
        AdminZoneAdapter adapter = new AdminZoneAdapter(activity, activity.zoneItems);
        adapter.host = activity;
        // Deleting the first zone and confirming should leave only the second zone, with no colon
        // left over.
        new ZoneDeleteClickListener(adapter, activity.zoneItems.get(0)).onClick(null);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrailAreaSaved(second);
    }

    @Test
    public void tappingAZoneWithoutPointsLeavesTheMapWhereItIs() {
        LatLng before = activity.googleMap.getCameraPosition().target;
        // A zone with an empty point string gives nothing to zoom to, so the camera target must
        // stay where it was.
        new ZoneZoomClickListener(new AdminZoneAdapter(activity, activity.zoneItems), new ZoneInfo(1, "Club", "", "", "", "", "")).onClick(null);
        assertEquals(before, activity.googleMap.getCameraPosition().target);
    }

    @Test
    public void aNamedCountyZoneFromTheOutlinedZoneIsAddedToTheClubsTrailArea() throws Exception {
        String first = "-88.0 44.5,-88.1 44.5,-88.1 44.6";
        Club club = new NetworkQuery(app).getClubs().get(0);
        club.trailArea = first;
        activity.trailDatabase.saveClub(club);
        activity.preferences.putInt("adminClubNum", 1);
        MapTilesTest.storeBrownTrail(activity.trailDatabase, 1, "[[-87.9,44.6],[-88.0,44.65],[-88.0,44.6]]");
        // The long tap lands on the stored trail's first point and opens its split-view page;
        // clicking that page's layout starts the zone outline.
        activity.googleMap.longClick(new LatLng(44.6, -87.9));
        MapsActivityTrailsTest.gpsEditPage(activity.findViewById(R.id.split_view_pager)).findViewById(R.id.gpseditview_linearLayout).performClick();
        // Polls up to 200 times, 25 ms apart (about 5 s), idling the main looper each round so
        // posted work can set zoneOutline.
        for (int i = 0; i < 200 && activity.zoneOutline == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The listener matches the item by its title text, so the test builds an item with that
        // exact title.
        new AdminToolsMenuListener(activity, 1).onMenuItemClick(new RoboMenuItem(app).setTitle("2. Define County Zones"));
        AlertDialog naming = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(naming).getView()).setText("North");
        naming.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The outline becomes a new zone: [[-87.9,44.6],[-88.0,44.65],[-88.0,44.6]] turns into
        // -87.9 44.6,-88.0 44.65,-88.0 44.6,-87.9 44.6, the first point repeated to close it,
        // joined to the existing zone by a colon.
        assertTrailAreaSaved(first + ":-87.9 44.6,-88.0 44.65,-88.0 44.6,-87.9 44.6");
        assertEquals(2, activity.zoneItems.size());
        assertEquals("splitViewCountyZones", activity.preferences.getString("splitViewShowing"));
    }

    private void assertTrailAreaSaved(String area) throws Exception {
        // Waits up to 1200 rounds of 25 ms (about 30 s) until the server row, the local club and a
        // cleared zoneOutline all agree; optString keeps the check from throwing while the column
        // is absent, and the asserts below report whichever part never matched.
        for (int i = 0; i < 1200 && !(server.rows("clubs").get(0).optString("trail_area").equals(area) && area.equals(activity.trailDatabase.queryClubs(1, "", false).get(0).trailArea) && activity.zoneOutline == null); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(area, server.rows("clubs").get(0).getString("trail_area"));
        assertEquals(area, activity.trailDatabase.queryClubs(1, "", false).get(0).trailArea);
    }
}
