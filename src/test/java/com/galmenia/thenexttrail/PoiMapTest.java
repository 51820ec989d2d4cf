/*
 * Runs the map screen under Robolectric over a seeded database and checks which POIs become
 * markers, how a switched-off category and an event without hours drop them, what a cluster's list
 * row shows and opens, and how the events menu orders its list. open() seeds a Wisconsin state
 * row, two nearby businesses and one current event, starts MapsActivity, reloads it for Wisconsin
 * and waits until the clusterer holds all three; the three screen tests start from it. await
 * drains the main looper between polls so that work the screen posts can land.
 */
package com.galmenia.thenexttrail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import app.database2.DatabaseHelper;
import app.listeners.PreferenceStore;
import app.model.MapItem;
import app.model.POIHours;
import app.model.POIModel;
import app.model.POIModelMaps;
import app.trail.ui.PoiListAdapter;

@RunWith(RobolectricTestRunner.class)
public class PoiMapTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Polls up to 600 times with 50 ms sleeps, about 30 s, idling the main looper after each; on
     * timeout it just returns, so the caller's next assertion reports the failure.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A business (approved, with the services given) or an event ("POI", running today) in Wisconsin. */
    static POIModel seed(DatabaseHelper db, int num, String category, String name, double lat, double lon, boolean food, boolean gas) {
        long day = 86400000L;
        // An event gets hours from one day before to one day after now, so it is current whenever
        // the test runs; a business gets an empty POIHours.
        POIHours when = category.equals("POI") ? new POIHours(true, "POI", 0, new Date(System.currentTimeMillis() - day), new Date(System.currentTimeMillis() + day)) : new POIHours();
        POIModel poi = new POIModel("100000000000000000007", num, category, name, new ArrayList<>(), new ArrayList<>(), when, "Prod", "0");
        poi.state = "WI";
        poi.latitude = String.valueOf(lat);
        poi.longitude = String.valueOf(lon);
        poi.approved = 1;
        poi.hasFood = food;
        poi.hasGas = gas;
        db.savePoi(poi);
        return poi;
    }

    private ActivityController<MapsActivity> open() throws InterruptedException {
        PreferenceStore prefs = new PreferenceStore(app);
        // Written before buildActivity so both flags already hold when setup runs.
        prefs.putBoolean("MainAgreement", true);
        prefs.putBoolean("overViewShown", true);
        DatabaseHelper db = DatabaseHelper.getInstance(app, prefs.getString("dbName"));
        // Pairs the state name the activity is given below with the WI abbreviation that seed
        // stores on every POI.
        db.db.execSQL("insert into state_codes (name, state_abbrev) values ('Wisconsin', 'WI')");
        // Diner and Fuel Stop lie 0.001 degrees apart each way, about 136 m (111 m north, 79 m
        // east at this latitude), which the cluster test relies on for a cluster of two; Poker Run
        // is some 57 km off.
        seed(db, 1, "Business", "Diner", 44.58, -88.23, true, false);
        seed(db, 2, "Business", "Fuel Stop", 44.581, -88.231, false, true);
        seed(db, 3, "POI", "Poker Run", 44.9, -88.8, false, false);
        MapsActivityTest.bindLocationService(app);
        ActivityController<MapsActivity> controller = Robolectric.buildActivity(MapsActivity.class).setup();
        MapsActivity activity = controller.get();
        activity.currentStateName = "Wisconsin";
        activity.reloadPois();
        await(() -> activity.clusterManager.algorithm.items.size() == 3);
        return controller;
    }

    /**
     * A TreeSet sorts the titles and drops repeats, so toString gives one fixed "[a, b, c]" string
     * whatever order the clusterer keeps.
     */
    static TreeSet<String> titles(MapsActivity activity) {
        TreeSet<String> titles = new TreeSet<>();
        for (MapItem item : activity.clusterManager.algorithm.items) titles.add(item.title);
        return titles;
    }

    @Test
    public void businessesAndEventsOfTheStateBecomeMarkersAndASwitchedOffCategoryGoes() throws Exception {
        ActivityController<MapsActivity> controller = open();
        MapsActivity activity = controller.get();
        assertEquals("[Diner, Fuel Stop, Poker Run]", titles(activity).toString());

        activity.findViewById(R.id.split_view_filter).performClick();
        Intent filter = shadowOf(activity).getNextStartedActivity();
        // Robolectric only records the started activity, so the filter screen is built by hand
        // from the captured intent.
        FilterPOIModelsActivity screen = Robolectric.buildActivity(FilterPOIModelsActivity.class, filter).setup().get();
        // Fuel Stop is the only seeded POI with hasGas set, so it is the one expected to go.
        screen.gasSwitch.setChecked(false);
        // An event with no dates stored is left off the map, and the others still show.
        seed(activity.trailDatabase, 4, "POI", "Swap Meet", 44.7, -88.5, false, false);
        activity.trailDatabase.db.execSQL("delete from POI_hours where POINum = 4");
        // Pausing and resuming stands in for returning from the filter screen; the test expects it
        // to reload, leaving two markers with Fuel Stop and Swap Meet gone.
        controller.pause().resume();
        await(() -> activity.clusterManager.algorithm.items.size() == 2);
        assertEquals("[Diner, Poker Run]", titles(activity).toString());
    }

    @Test
    public void aClusterListsItsPlacesAndARowOpensTheirDetails() throws Exception {
        MapsActivity activity = open().get();
        k4.g_2 cluster = null;
        // Takes the last marker tagged with a k7.a_2; if none is, cluster stays null and goes to
        // clickMarker as is.
        for (k4.g_2 marker : activity.googleMap.markers) if (marker.tag instanceof k7.a_2) cluster = marker;
        activity.googleMap.clickMarker(cluster);

        ViewPager2 pager = activity.findViewById(R.id.split_view_pager);
        PoiListAdapter list = (PoiListAdapter) pager.getAdapter();
        assertEquals(2, list.getItemCount());
        // A ViewPager2's child 0 is its inner RecyclerView, used here as the parent; the row at
        // position 1 is created and bound by hand so its views can be read.
        PoiListAdapter.PoiViewHolder row = list.onCreateViewHolder((ViewGroup) pager.getChildAt(0), 0);
        list.onBindViewHolder(row, 1);
        // Its distance is measured from the map's centre.
        LatLng centre = activity.googleMap.getCameraPosition().target;
        float[] meters = new float[1];
        Location.distanceBetween(centre.latitude, centre.longitude, Double.parseDouble(list.pois.get(1).latitude), Double.parseDouble(list.pois.get(1).longitude), meters);
        // 1609.344 m is one international mile, so 1000 m would read "0.6 mi"; Locale.US keeps the
        // decimal point a dot.
        assertEquals(String.format(Locale.US, "%.1f mi", meters[0] / 1609.344), row.distance.getText().toString());
        row.itemView.performClick();

        Intent details = shadowOf(activity).getNextStartedActivity();
        DisplayEventActivity screen = Robolectric.buildActivity(DisplayEventActivity.class, details).setup().get();
        assertEquals(list.pois.get(1).name, screen.titleInput.getText().toString());
        assertEquals("WI", ((TextView) screen.findViewById(R.id.display_state)).getText().toString());
    }

    @Test
    public void placesOfferingTheSameServicesAreOneInASet() {
        // The two differ only in name and both set hasFood, yet the set keeps one, so equals and
        // hashCode of POIModelMaps must leave name out; changing them changes how these sets merge
        // places.
        POIModelMaps diner = new POIModelMaps(), grill = new POIModelMaps();
        diner.name = "Diner";
        grill.name = "Grill";
        diner.hasFood = grill.hasFood = true;
        assertEquals(1, new HashSet<>(Arrays.asList(diner, grill)).size());
    }

    @Test
    public void viewEventsListsTheEventsNearestFirst() throws Exception {
        MapsActivity activity = open().get();
        // Hill Climb lies about 2.4 km from the GPS point set next and Poker Run about 57 km, so
        // Hill Climb is expected first; the businesses stay out, hence a count of 2.
        seed(activity.trailDatabase, 5, "POI", "Hill Climb", 44.6, -88.24, false, false);
        activity.gpsLatLng = new LatLng(44.58, -88.23);
        // The test relies on this call to fill menuLabels; RoboMenuItem takes the label's index as
        // its item id.
        activity.onPrepareOptionsMenu(new RoboMenu(activity));
        activity.onOptionsItemSelected(new RoboMenuItem(activity.menuLabels.indexOf("View Events")));
        PoiListAdapter list = (PoiListAdapter) ((ViewPager2) activity.findViewById(R.id.split_view_pager)).getAdapter();
        assertEquals("Hill Climb", list.pois.get(0).name);
        assertEquals("Poker Run", list.pois.get(1).name);
        assertEquals(2, list.getItemCount());
    }
}
