/*
 * Exercises the business listing form against TrailServer, with the device signed in as the owner
 * UUID that other test classes reuse through startAsOwner. Each test opens the form at a fixed GPS
 * fix and drains the main looper so the form finishes loading. It then fills fields and saves
 * through the menu, or reads what the form shows. Results are checked in the server's pois and
 * discounts rows, in dialog titles and in view visibility. RuralGeocoder replaces the geocoder for
 * one test so that a reverse lookup returns a place without a town.
 */
package com.galmenia.thenexttrail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;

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
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.database2.DatabaseHelper;
import app.listeners.PreferenceStore;
import app.model.POIHours;
import app.model.POIModel;
import app.model.PoiDiscounts;
import trailserver.TrailServer;

@RunWith(RobolectricTestRunner.class)
public class BusinessSignUpActivityTest {
    /** Finds the typed address at a rural place: a state but no town (locality) or county. */
    @Implements(Geocoder.class)
    public static class RuralGeocoder extends ListAnEventActivityTest.ZipGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address place = new Address(Locale.US);
            place.setAddressLine(0, "N1234 Town Road, Wisconsin 54301");
            place.setAdminArea("Wisconsin");
            return Collections.singletonList(place);
        }
    }

    /**
     * Imported statically by BusinessJRAssignActivityTest and CouponActivityTest as the owner
     * uuid.
     */
    static final String UUID = "200000000000000000001";
    private final Application app = RuntimeEnvironment.getApplication();
    private TrailServer server;
    private DatabaseHelper db;

    /** Signs this device in as the business owner and starts the server replacement. */
    static TrailServer startAsOwner(Application app) throws Exception {
        PreferenceStore prefs = new PreferenceStore(app);
        // dbName and uuid are written before the server starts, so later reads by the app see this
        // owner and this database file.
        prefs.putString("dbName", "tntmapsProd.sqlite3");
        prefs.putString("uuid", UUID);
        return TrailServer.start(app);
    }

    @Before
    public void start() throws Exception {
        server = startAsOwner(app);
        // Rows saved through this helper appear in the form, which anUnchangedListingSaysNoChanges
        // relies on.
        db = DatabaseHelper.getInstance(app, "tntmapsProd.sqlite3");
    }

    @After
    public void stop() {
        server.stop();
    }

    private BusinessSignUpActivity open() {
        Location here = new Location("gps");
        here.setLatitude(44.5);
        here.setLongitude(-88.0);
        BusinessSignUpActivity activity = Robolectric.buildActivity(BusinessSignUpActivity.class,
                new Intent(app, BusinessSignUpActivity.class).putExtra("Location", here)).setup().get();
        // Idling the main looper runs the work that setup posted before the test reads or edits
        // the form.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aNewBusinessWithHoursAndACouponReachesTheServer() throws Exception {
        // This coupon is stored locally before the listing exists; the final assertion shows the
        // save sent it to the server under the new listing's POINum and the owner's uuid.
        db.insertDiscount(new PoiDiscounts(0, UUID, 0, 1, 30, "Riders@save", 1));
        BusinessSignUpActivity activity = open();
        activity.nameInput.setText("Sled Inn");
        activity.lodgingCheckbox.setChecked(true);
        activity.monCheckbox.setChecked(true);
        shadowOf(activity).clickMenuItem(R.id.menu_save);

        // The save runs in the background, so the test polls the server's pois rows for the new
        // name.
        PoiMapTest.await(() -> !server.rows("pois").stream().noneMatch(p -> p.optString("name").equals("Sled Inn")));
        JSONObject poi = server.rows("pois").stream().filter(p -> p.optString("name").equals("Sled Inn")).findFirst().get();
        // Only Monday was checked, so the first hours entry is Monday, stored as day 0.
        JSONObject monday = poi.getJSONArray("Hours").getJSONObject(0);
        assertEquals(0, monday.getInt("day"));
        assertEquals("Business", monday.getString("type"));
        assertTrue(server.rows("discounts").stream().anyMatch(d -> d.optString("couponText").equals("Riders@save")
                && d.optInt("POINum") == poi.optInt("POINum") && d.optString("uuid").equals(UUID)));
    }

    @Test
    public void theReplicateHoursRowStaysWhileADayIsChecked() {
        BusinessSignUpActivity activity = open();
        activity.tueCheckbox.setChecked(true);
        activity.wedCheckbox.setChecked(true);
        activity.tueCheckbox.setChecked(false);
        // Wednesday is still checked, so the row stays; it hides only after the last checked day
        // is cleared.
        assertEquals(View.VISIBLE, activity.replicateLayout.getVisibility());
        activity.wedCheckbox.setChecked(false);
        assertEquals(View.GONE, activity.replicateLayout.getVisibility());
    }

    @Test
    public void anUnchangedListingSaysNoChanges() throws Exception {
        ArrayList<POIHours> hours = new ArrayList<>();
        // The stored hours, food flag and coordinates (44.5 and -88.0, the fix open passes) are
        // what the form loads, so saving with no edits finds nothing changed.
        hours.add(new POIHours(true, "Business", 2, new java.util.Date(0), new java.util.Date(3600000)));
        POIModel poi = new POIModel(UUID, 1, "Business", "Trail Cafe", hours, new ArrayList<>(), new POIHours(), "Prod", "0");
        poi.latitude = "44.5";
        poi.longitude = "-88.0";
        poi.hasFood = true;
        db.savePoi(poi);
        BusinessSignUpActivity activity = open();
        assertEquals("Trail Cafe", activity.nameInput.getText().toString());

        shadowOf(activity).clickMenuItem(R.id.menu_save);

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Changes", shadowOf(dialog).getTitle().toString());
    }

    @Test
    @Config(shadows = RuralGeocoder.class)
    public void aCompletedZipAtAPlaceWithNoTownStillMovesTheListingThere() {
        BusinessSignUpActivity activity = open();
        // RuralGeocoder's reverse answer names only a state, yet the typed city stays and the
        // latitude field takes the forward-geocoded point, not the GPS fix of 44.5.
        ListAnEventActivityTest.typeAddress(activity.addressInput, activity.cityInput, activity.stateInput, activity.zipInput);

        assertEquals("Green Bay", activity.cityInput.getText().toString());
        assertEquals("44.513318", activity.latInput.getText().toString());
    }

    @Test
    public void theAssignEntryIsOnlyShownForAnApprovedListing() {
        // Two listings under club 3: number 1 unapproved and number 2 approved.
        for (int num = 1; num <= 2; num++) {
            POIModel poi = new POIModel(UUID, num, "Business", num == 1 ? "Trail Cafe" : "Sled Inn", new ArrayList<>(), new ArrayList<>(), new POIHours(), "Prod", "0");
            poi.clubName = 3;
            poi.approvedBy = "Bay Trail Riders";
            poi.approved = num == 2 ? 1 : 0;
            db.savePoi(poi);
        }
        BusinessSignUpActivity activity = open();
        // Visible at open; choosing the first menu entry switches to the unapproved listing, shown
        // as Pending, and hides the row, so visibility follows the selected listing's approval.
        assertEquals(View.VISIBLE, activity.assignJrLayout.getVisibility());

        activity.listingsText.performClick();
        PopupMenu listings = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is called directly with the first item, as a tap on that menu entry would.
        shadowOf(listings).getOnMenuItemClickListener().onMenuItemClick(listings.getMenu().getItem(0));

        assertEquals("Pending", activity.clubsAssignedStatus.getText().toString());
        assertEquals(View.GONE, activity.assignJrLayout.getVisibility());
    }
}
