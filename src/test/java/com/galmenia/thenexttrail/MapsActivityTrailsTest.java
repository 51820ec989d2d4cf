/*
 * Robolectric tests that drive MapsActivity through recording, listing, showing, locating and
 * archiving the user's own GPS trails, and through long taps that find trails near a map point.
 * Each test calls start() to grant location permission, bind the location service and build the
 * activity. It then seeds rows through trail() or MapTilesTest.storeBrownTrail into the activity's
 * trailDatabase and acts on views, dialogs and popup menus. The main looper is idled after actions
 * whose effects are posted. tearDown clears the static LocationUpdatesService.mapHost so one
 * test's activity is not left on it for the next, and gpsEditPage is shared with MapsAdminTest to
 * reach the first split-view page.
 */
package com.galmenia.thenexttrail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.List;

import app.model.UserGpsTrailsModel;
import app.network.NetworkQuery;
import trailserver.TrailServer;

@RunWith(RobolectricTestRunner.class)
public class MapsActivityTrailsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        LocationUpdatesService.mapHost = null;
    }

    private MapsActivity start() {
        // Permission is granted before the activity is built, so its setup runs with location
        // access already held rather than denied.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MapsActivityTest.bindLocationService(app);
        MapsActivity activity = Robolectric.buildActivity(MapsActivity.class).setup().get();
        // Idling runs whatever setup posted to the main thread, so callers get the activity in its
        // settled state.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Stores one trail marked to show on the map and returns it; coordinates are a JSON array of
     * [longitude, latitude] pairs, and the unused text fields are empty strings rather than null.
     */
    private UserGpsTrailsModel trail(MapsActivity activity, String date, String coordinates) {
        UserGpsTrailsModel trail = new UserGpsTrailsModel();
        trail.userTitle = "Loop " + date;
        trail.activity = trail.trailType = trail.surface = trail.archived = "";
        trail.distance = "1.00 mi";
        trail.duration = "60";
        trail.coordinates = coordinates;
        trail.showOnMap = 1;
        trail.date = date;
        activity.trailDatabase.saveRoute(trail);
        return trail;
    }

    @Test
    public void recordedRunIsSavedWithItsPointsAndDistance() {
        MapsActivity activity = start();
        // A fix taken before recording starts adds nothing to the run's distance.
        LocationUpdatesServiceTest.fix(44.4, -88.2);
        // Choosing the record item opens a dialog for the run's title, and its positive button
        // starts recording.
        activity.navigationView.setSelectedItemId(R.id.recordTrail);
        activity.titleInput.setText("Lake loop");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The two fixes are 0.001 degree of latitude apart, about 111 metres or 0.069 miles, which
        // shows as 0.07 mi after rounding to two places.
        LocationUpdatesServiceTest.fix(44.5, -88.2);
        LocationUpdatesServiceTest.fix(44.501, -88.2);
        LinearLayout stats = activity.findViewById(R.id.trip_stats);
        assertEquals("Distance: 0.07 mi", ((TextView) stats.getChildAt(1)).getText().toString());
        // Only the fixes taken while recording make up the drawn line, in the order they arrived.
        assertEquals(List.of(new LatLng(44.5, -88.2), new LatLng(44.501, -88.2)), activity.googleMap.polylines.get(0).points);

        // Selecting the record item a second time ends the run and saves it.
        activity.navigationView.setSelectedItemId(R.id.recordTrail);

        List<UserGpsTrailsModel> saved = activity.trailDatabase.queryRoutes("All", "", "", true);
        assertEquals(1, saved.size());
        // Saved points are longitude first, the reverse of LatLng's order.
        assertEquals("[[-88.2,44.5],[-88.2,44.501]]", saved.get(0).coordinates);
        assertEquals("0.07 mi", saved.get(0).distance);
        assertEquals("Lake loop", saved.get(0).userTitle);
        assertFalse(activity.locationService.isRecording);
    }

    @Test
    public void stopAndSaveEndsTheRecording() {
        MapsActivity activity = start();
        activity.navigationView.setSelectedItemId(R.id.recordTrail);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LocationUpdatesServiceTest.fix(44.5, -88.2);

        // The stop button must save the run and also reset all recording state: both flags, the
        // service's point list and the recording panel.
        activity.findViewById(R.id.record_stop).performClick();

        assertEquals(1, activity.trailDatabase.queryRoutes("All", "", "", true).size());
        assertFalse(activity.recording);
        assertFalse(activity.locationService.isRecording);
        assertTrue(activity.locationService.routePoints.isEmpty());
        assertEquals(android.view.View.GONE, activity.recordLayout.getVisibility());
    }

    @Test
    public void aDaysTrailsAreOneGroupAsEditingTheGroupFindsThem() {
        MapsActivity activity = start();
        // Both trails fall on the same day at different hours, so grouping by day must merge them.
        trail(activity, "2026-06-01 10:00:00", "[[-88.2,44.5],[-88.21,44.51]]");
        trail(activity, "2026-06-01 14:00:00", "[[-88.3,44.6],[-88.31,44.61]]");
        activity.showUserTrailList();

        assertEquals(1, activity.userTrailAdapter.getGroupCount());
        // The group's child count must equal what a Date query for the group's date returns, so
        // editing the group acts on exactly the trails it lists.
        assertEquals(activity.trailDatabase.queryRoutes("Date", activity.userTrailAdapter.groups.get(0).date, "", true).size(),
                activity.userTrailAdapter.getChildrenCount(0));
    }

    @Test
    public void myTrailsShowAsPolylinesFromTheMapOptions() {
        MapsActivity activity = start();
        trail(activity, "2026-06-01 10:00:00", "[[-88.2,44.5],[-88.21,44.51]]");
        activity.navigationView.setSelectedItemId(R.id.mapOptions);
        PopupMenu options = ShadowPopupMenu.getLatestPopupMenu();
        // The item is found by its visible title, so the test follows the menu text rather than an
        // item id.
        MenuItem show = null;
        for (int i = 0; i < options.getMenu().size(); i++) {
            if ("Show My Trails".contentEquals(options.getMenu().getItem(i).getTitle())) show = options.getMenu().getItem(i);
        }

        // The click goes straight to the listener the popup holds, as a tap on that item would.
        shadowOf(options).getOnMenuItemClickListener().onMenuItemClick(show);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(new LatLng(44.5, -88.2), new LatLng(44.51, -88.21)), activity.userPolylines.get(0).points);
        // The line takes the colour stored under MyTrailsColor, read back from options.m.
        assertEquals(activity.preferences.getInt("MyTrailsColor"), activity.userPolylines.get(0).options.m);
    }

    @Test
    public void trailFromTheListIsLocatedOnTheMap() {
        MapsActivity activity = start();
        trail(activity, "2026-06-01 10:00:00", "[[-88.2,44.5],[-88.21,44.51]]");
        activity.showUserTrailList();
        ExpandableListView list = activity.findViewById(R.id.user_trail_list);
        // The group is expanded and its child row is built through the adapter with the list as
        // parent, so the row's locate button can be clicked.
        list.expandGroup(0);
        View row = activity.userTrailAdapter.getChildView(0, 0, true, null, list);

        row.findViewById(R.id.user_trail_locate).performClick();

        assertEquals(List.of(new LatLng(44.5, -88.2), new LatLng(44.51, -88.21)), activity.userPolylines.get(0).points);
        // A located trail uses the MySelectedColor preference instead of MyTrailsColor.
        assertEquals(activity.preferences.getInt("MySelectedColor"), activity.userPolylines.get(0).options.m);
    }

    @Test
    public void archivingAGroupUploadsItsTrailsAndMarksThemArchived() throws Exception {
        // The test server starts before the activity so the archive upload has a server to reach.
        TrailServer server = TrailServer.start(app);
        MapsActivity activity = start();
        trail(activity, "2026-06-01 10:00:00", "[[-88.2,44.5],[-88.21,44.51]]");
        activity.showUserTrailList();
        ExpandableListView list = activity.findViewById(R.id.user_trail_list);
        activity.userTrailAdapter.getGroupView(0, false, null, list).findViewById(R.id.user_trail_archive).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Polls up to 100 times, 50 ms apart (about 5 s), idling the main looper each round so
        // posted results can mark the trail; the asserts after the loop report it if that never
        // happens.
        for (int i = 0; i < 100 && !"A".equals(activity.trailDatabase.queryRoutes("All", "", "", true).get(0).archived); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("A", activity.trailDatabase.queryRoutes("All", "", "", true).get(0).archived);
        // Reading the trails back from the server shows the upload carried the trail's date.
        assertEquals("2026-06-01 10:00:00", new NetworkQuery(app).getUserTrails().get(0).date);
        server.stop();
    }

    @Test
    public void longTapNearATrailListsOnlyThatTrail() {
        MapsActivity activity = start();
        trail(activity, "2026-06-01 10:00:00", "[[-88.2,44.5],[-88.21,44.51]]");
        // This trail lies a full degree north and west, far from the tap below.
        trail(activity, "2026-06-02 10:00:00", "[[-89.2,45.5],[-89.21,45.51]]");

        // The tap is 0.0002 degree north of the first trail's first point, about 22 metres, close
        // enough to count as near it.
        activity.googleMap.longClick(new LatLng(44.5002, -88.2));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.user_trail_view).getVisibility());
        assertEquals(1, activity.userTrailAdapter.getGroupCount());
        assertEquals("2026-06-01 10:00:00", activity.userTrailAdapter.groups.get(0).date);
    }

    @Test
    public void longTapNearBothKindsAsksWhichAndListsTheTntTrail() {
        MapsActivity activity = start();
        trail(activity, "2026-06-01 10:00:00", "[[-88.2,44.5],[-88.21,44.51]]");
        // This downloaded trail starts at the same point as the user's trail, so one tap is near
        // both kinds.
        MapTilesTest.storeBrownTrail(activity.trailDatabase, 7, "[[-88.2, 44.5],[-88.2, 44.49]]");

        activity.googleMap.longClick(new LatLng(44.5002, -88.2));
        AlertDialog which = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Multiple types found", shadowOf(which).getTitle().toString());
        // The negative button picks the downloaded trail over the user's own.
        which.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.splitView.getVisibility());
        assertEquals(7, activity.nearbyTrails.get(0).trailNum);
        // Only trail 7 is near, so the pager holds a single page.
        assertEquals(1, ((ViewPager2) activity.findViewById(R.id.split_view_pager)).getAdapter().getItemCount());
    }

    @Test
    public void longTapNearADownloadedTrailShowsItsPageAndAwayFromTrailsNothing() {
        MapsActivity activity = start();
        MapTilesTest.storeBrownTrail(activity.trailDatabase, 1, "[[-88.152,44.372],[-88.005,44.436],[-87.858,44.46]]");
        MapTilesTest.storeBrownTrail(activity.trailDatabase, 2, "[[-88.152,44.504],[-88.005,44.568]]");
        // A trail whose coordinates are not yet stored passes near no point.
        MapTilesTest.storeBrownTrail(activity.trailDatabase, 3, "");

        // The nearest stored point, trail 2's first at 44.504, -88.152, is about 0.1 degree away,
        // so the tap finds nothing: no split view and no dialog.
        activity.googleMap.longClick(new LatLng(44.6, -88.2));
        assertEquals(View.GONE, activity.splitView.getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // This tap is 0.0002 degree from trail 1's first point and far from trail 2, so only trail
        // 1 is listed.
        activity.googleMap.longClick(new LatLng(44.3722, -88.152));
        assertEquals(View.VISIBLE, activity.splitView.getVisibility());
        ViewPager2 pager = activity.findViewById(R.id.split_view_pager);
        assertEquals(1, pager.getAdapter().getItemCount());
        View page = gpsEditPage(pager);
        assertEquals("Trail # 1", ((TextView) page.findViewById(R.id.gpseditview_trailnum)).getText().toString());
        assertEquals("Name: Brown Snowmobile 1", ((TextView) page.findViewById(R.id.gpseditview_name)).getText().toString());
        assertEquals("Eff: 2026-01-01", ((TextView) page.findViewById(R.id.gpseditview_eff)).getText().toString());
        assertEquals("Distance: 1.50 mi", ((TextView) page.findViewById(R.id.gpseditview_distance)).getText().toString());
        assertEquals("Corridor: Bay Corridor", ((TextView) page.findViewById(R.id.gpseditview_corridor)).getText().toString());
        assertEquals("Club: 1", ((TextView) page.findViewById(R.id.gpseditview_club)).getText().toString());
    }

    /** The first page of the split view as the pager lays it out. */
    static View gpsEditPage(ViewPager2 pager) {
        // ViewPager2 creates page views only when laid out, so the pager is measured and laid out
        // at a fixed 1080 by 900 before its inner RecyclerView is asked for the holder at position
        // 0; without this the lookup finds no holder.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 900);
        return ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(0).itemView;
    }
}
