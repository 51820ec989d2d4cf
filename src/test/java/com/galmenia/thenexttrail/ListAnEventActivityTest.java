/*
 * Tests the event listing form against TrailServer, using its own database file events.sqlite3 and
 * user id so event rows stay apart from the business tests. ZipGeocoder, applied to every test by
 * the class Config, answers one address with a fixed point, and typeAddress types that address the
 * way a user finishes a zip. open starts the form at a GPS fix and drains the main looper. Tests
 * then fill fields, pick pit stops, an image and an end date, and save through the menu. Because
 * the save finishes in the background, they poll the dialog title or the listing label, then read
 * dialogs, views, local rows and server rows.
 */
package com.galmenia.thenexttrail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.database2.DatabaseHelper;
import app.listeners.PreferenceStore;
import app.model.POIHours;
import app.model.POIModel;
import app.network.NetworkQuery;
import trailserver.TrailServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ListAnEventActivityTest.ZipGeocoder.class)
public class ListAnEventActivityTest {
    /** A geocoder that knows one address. */
    @Implements(Geocoder.class)
    public static class ZipGeocoder {
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            Address found = new Address(Locale.US);
            found.setLatitude(44.5133188);
            found.setLongitude(-88.0132958);
            // Only this exact string matches, so a lookup made while the zip is still 5430 finds
            // nothing.
            return name.equals("100 Main St Green Bay WI 54301") ? Collections.singletonList(found) : Collections.emptyList();
        }
    }

    private static final String USER = "100000000000000000301";
    private final Application app = RuntimeEnvironment.getApplication();
    private TrailServer server;
    private DatabaseHelper db;

    @Before
    public void start() throws Exception {
        PreferenceStore prefs = new PreferenceStore(app);
        // The database name is written before the server starts, and the helper below is opened
        // under the same name.
        prefs.putString("dbName", "events.sqlite3");
        prefs.putString("uuid", USER);
        server = TrailServer.start(app);
        db = DatabaseHelper.getInstance(app, "events.sqlite3");
    }

    @After
    public void stop() {
        server.stop();
    }

    private ListAnEventActivity open() {
        Location here = new Location("gps");
        here.setLatitude(44.53);
        here.setLongitude(-88.03);
        Intent intent = new Intent(app, ListAnEventActivity.class).putExtra("Location", here);
        ListAnEventActivity activity = Robolectric.buildActivity(ListAnEventActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Types the address that ZipGeocoder knows, its zip completed by a last digit as a user does. */
    static void typeAddress(TextView address, TextView city, TextView state, TextView zip) {
        address.setText("100 Main St");
        city.setText("Green Bay");
        state.setText("WI");
        zip.setText("5430");
        // Four digits first and then five, so the zip field sees the change that completes it.
        zip.setText("54301");
    }

    private static String alertTitle() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns an empty string when no dialog has shown, so the polling loops can compare
        // without a null check.
        return dialog == null ? "" : shadowOf(dialog).getTitle().toString();
    }

    @Test
    public void newPokerRunWithTwoPitStopsAndADateIsSavedAndReachesTheServer() throws Exception {
        // Copies the server's WI listings into the local database so the pit-stop search has
        // businesses to match.
        for (POIModel poi : new NetworkQuery(app).getPois("WI")) db.savePoi(poi);
        ListAnEventActivity activity = open();
        // This ListView holds the dropdown's adapter, so the listener gets a parent whose adapter
        // supplies the item at position 1.
        ListView types = new ListView(activity);
        types.setAdapter(activity.typeOfEventInput.getAdapter());
        activity.typeOfEventInput.setText("Poker Run", false);
        activity.typeOfEventInput.getOnItemClickListener().onItemClick(types, null, 1, 1);
        // Choosing Poker Run shows the pit-stop section.
        assertEquals(View.VISIBLE, activity.pitStopLayout.getVisibility());
        activity.nameInput.setText("Spring Poker Run");
        for (String search : new String[]{"Trailside", "North Fuel"}) {
            activity.pitStopSearchInput.setText(search);
            // Each search lists matches in the display layout; clicking child 0 adds the first, so
            // Trailside and then North Fuel become pit stops one and two.
            activity.pitStopDisplayLayout.getChildAt(0).performClick();
        }
        File picked = new File(app.getCacheDir(), "poster.png");
        // The picked file holds the server's coupon_10.png bytes, so the upload carries real image
        // data.
        Files.write(picked.toPath(), server.images.get("coupon_10.png"));
        activity.uploadButton.performClick();
        // The upload button starts a picker for a result, which the test answers with the file's
        // URI as if the user had chosen it.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        activity.endDateButton.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 2031, 0, 5 is 5 January 2031, which the saved
        // close time later starts with as 2031-01-05.
        picker.updateDate(2031, 0, 5);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        // Polls up to 1200 times at 25 ms, about 30 seconds, idling the looper each time so the
        // result dialog can be shown.
        for (int i = 0; i < 1200 && !alertTitle().equals("Success"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Success", alertTitle());
        JSONObject saved = null;
        for (JSONObject row : server.rows("pois")) if (row.optString("name").equals("Spring Poker Run")) saved = row;
        JSONArray pitStops = new JSONArray(saved.getString("pit_stops"));
        assertEquals("Trailside Grill", pitStops.getJSONObject(0).getString("business_name"));
        assertEquals("North Fuel Stop", pitStops.getJSONObject(1).getString("business_name"));
        // The uploaded image reached the server under a name built from the user id.
        assertTrue(server.images.containsKey(USER + "_0_POI.jpg"));
        assertTrue(saved.getJSONArray("Hours").getJSONObject(0).getString("close").startsWith("2031-01-05"));
        // Reloaded from the local database, with one row per pit stop.
        assertEquals("1/1 Spring Poker Run", activity.listingsText.getText().toString());
        assertEquals(2, activity.addedPitStopViews.size());
    }

    @Test
    public void aNewEventKeepsTheServersNumberSoSavingItAgainReplacesItAndLeavesTheBusinessOfThatNumber() throws Exception {
        // A business with POINum 1 is saved locally and uploaded first, so this user already has
        // number 1 in the Business category on the server.
        POIModel business = new POIModel(USER, 1, "Business", "Lakeside Bait", new ArrayList<>(), new ArrayList<>(), new POIHours(), "Prod", "");
        business.latitude = "44.5";
        business.longitude = "-88.0";
        db.savePoi(business);
        new NetworkQuery(app).uploadPoi(business, null, null);
        ListAnEventActivity activity = open();
        // The second save starts only after the label ends with the first name, so it finds the
        // number the server gave the first save.
        for (String name : new String[]{"Fall Ride", "Fall Ride at Dusk"}) {
            activity.nameInput.setText(name);
            activity.endDateButton.setText("Jan 5, 2031");
            shadowOf(activity).clickMenuItem(R.id.menu_save);
            for (int i = 0; i < 1200 && !activity.listingsText.getText().toString().endsWith(name); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }

        List<String> onServer = new ArrayList<>();
        for (JSONObject row : server.rows("pois")) if (row.optString("uuid").equals(USER)) onServer.add(row.getString("category") + " " + row.getInt("POINum") + " " + row.getString("name"));
        // One POI row remains, under the second name, so the second save replaced the first; the
        // business that also has number 1 is untouched.
        assertEquals(List.of("Business 1 Lakeside Bait", "POI 1 Fall Ride at Dusk"), onServer);
        assertEquals("Lakeside Bait", db.searchPois("Business", "entry", null, null, "", 0, new ArrayList<>()).get(0).name);
        // The local event keeps number 1, the number from the server.
        assertEquals(1, db.searchPois("POI", "entry", null, null, "", 0, new ArrayList<>()).get(0).pointNum);
    }

    @Test
    public void aCompletedZipCodeMovesTheEventToTheAddress() {
        ListAnEventActivity activity = open();
        typeAddress(activity.addressInput, activity.cityInput, activity.stateInput, activity.zipInput);
        // The fields move from the GPS fix of 44.53 and -88.03 to the geocoded point, shown to six
        // decimals.
        assertEquals("44.513318", activity.latInput.getText().toString());
        assertEquals("-88.013296", activity.lonInput.getText().toString());
        // The map camera targets the full-precision point, checked to within 1e-9.
        assertEquals(44.5133188, activity.map.getCameraPosition().target.latitude, 1e-9);
    }

    @Test
    public void leavingWithUnsavedChangesAsksFirst() {
        POIModel mine = new POIModel(USER, 1, "POI", "Fall Ride", new ArrayList<>(), new ArrayList<>(), new POIHours(), "Prod", "");
        mine.latitude = "44.5";
        mine.longitude = "-88.0";
        mine.eventType = "Trail Ride";
        db.savePoi(mine);
        ListAnEventActivity activity = open();
        // The saved event is loaded when the form opens, so the label reads 1/1 with its name.
        assertEquals("1/1 Fall Ride", activity.listingsText.getText().toString());
        activity.nameInput.setText("Fall Ride at Dusk");
        shadowOf(activity).clickMenuItem(android.R.id.home);
        // Home with an edited name asks first and leaves the activity open until the positive
        // button is pressed.
        assertEquals("Changes Detected", alertTitle());
        assertFalse(activity.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work queued by the button before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPitStopSearchWithoutALongitudeAsksForTheMapPoint() {
        ListAnEventActivity activity = open();
        // With the longitude cleared the search has no map point, so typing a term brings up the
        // dialog at once.
        activity.lonInput.setText("");
        activity.pitStopSearchInput.setText("Trailside");
        assertEquals("Not Enough Information", alertTitle());
    }

    @Test
    public void anEventWithoutANameIsRefusedWithItsMessage() {
        ListAnEventActivity activity = open();
        // The end date is filled so the missing name is the only gap, and the empty search
        // afterwards shows nothing was saved locally.
        activity.endDateButton.setText("Jan 5, 2031");
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        assertEquals("Not Enough Information", alertTitle());
        assertTrue(db.searchPois("POI", "entry", null, null, "", 0, new ArrayList<>()).isEmpty());
    }
}
