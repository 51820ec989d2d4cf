/*
 * Tests the club admin screens against a local TrailServer whose tables the tests read and seed
 * directly. Each test stores the uuid that decides which admin the screens load for, then builds
 * the activity with Robolectric. It polls with waitFor, because the screens load and save in the
 * background and post their results to the main looper. assignScreen reaches AdminJRAssignActivity
 * only through the sign-up screen's assign button, reusing the intent that the button started.
 */
package com.galmenia.thenexttrail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import app.listeners.PreferenceStore;
import trailserver.TrailServer;

/** Club admin screens: a new club saved and placed by its zip, a user invited, a listed user revoked. */
@RunWith(RobolectricTestRunner.class)
public class AdminSignUpActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private TrailServer server;

    @Before
    public void start() throws Exception {
        new PreferenceStore(app).putString("dbName", "tntmapsProd.sqlite3");
        server = TrailServer.start(app);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Polls up to 1200 times at 25 ms, about 30 seconds, idling the main looper each time so that
     * posted UI work runs. The final assert fails the test when the condition never held, instead
     * of returning quietly.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private JSONObject club(String name) {
        // Finds a club row by its club_name and gives null when none matches, which the callers of
        // waitFor treat as not saved yet.
        return server.rows("clubs").stream().filter(r -> r.optString("club_name").equals(name)).findFirst().orElse(null);
    }

    /** The form of a user who administers no club, which opens on a new one. */
    private AdminSignUpActivity newClubForm() throws Exception {
        new PreferenceStore(app).putString("uuid", "200000000000000000002");
        Location here = new Location("");
        here.setLatitude(44.6);
        here.setLongitude(-88.1);
        AdminSignUpActivity activity = Robolectric.buildActivity(AdminSignUpActivity.class,
                new Intent(app, AdminSignUpActivity.class).putExtra("Location", here)).setup().get();
        // Loading is done once clubList holds exactly one entry, the new-club choice for this
        // uuid.
        waitFor(() -> activity.clubList.size() == 1);
        return activity;
    }

    @Test
    public void aNewClubIsSavedOnTheServer() throws Exception {
        AdminSignUpActivity activity = newClubForm();
        activity.nameField.setText("Ridge Riders");
        // Position 2 of the type spinner is saved as type ATV, as the assert below checks.
        activity.typeSpinner.setSelection(2);
        activity.latField.setText("44.6");
        activity.lonField.setText("-88.1");
        activity.findViewById(R.id.admin_save).performClick();
        // Saving runs in the background, so the test waits until the row appears on the server.
        waitFor(() -> club("Ridge Riders") != null);

        JSONObject saved = club("Ridge Riders");
        assertEquals("ATV", saved.getString("type"));
        assertEquals("200000000000000000002", saved.getString("uuid"));
        // A new row: the club already there keeps its own.
        assertEquals(2, saved.getInt("row"));
        assertEquals("Bay Trail Riders", club("Bay Trail Riders").getString("club_name"));
        // Its creator is its admin: the map screen is to thank them and sync their rights.
        waitFor(() -> new PreferenceStore(app).getBoolean("newAdmin"));
    }

    @Test
    @Config(shadows = BusinessSignUpActivityTest.RuralGeocoder.class)
    public void aZipWhosePlaceHasNoTownOrCountyMovesTheClubThereAndKeepsTheTypedTown() throws Exception {
        AdminSignUpActivity activity = newClubForm();
        // typeAddress fills the address fields. RuralGeocoder replaces the geocoder, so the zip
        // resolves to a place with no town or county. The typed city therefore stays, while the
        // latitude moves to the zip's place.
        ListAnEventActivityTest.typeAddress(activity.addressField, activity.cityField, activity.stateField, activity.zipField);

        assertEquals("Green Bay", activity.cityField.getText().toString());
        assertEquals("44.513318", activity.latField.getText().toString());
    }

    private AdminJRAssignActivity assignScreen() throws Exception {
        // This uuid already administers a club. The sign-up screen loads it, with one club and a
        // filled name field, before assign is tapped.
        new PreferenceStore(app).putString("uuid", "100000000000000000101");
        AdminSignUpActivity signUp = Robolectric.buildActivity(AdminSignUpActivity.class).setup().get();
        waitFor(() -> signUp.clubList.size() == 1 && signUp.nameField.length() > 0);
        signUp.findViewById(R.id.admin_assign).performClick();
        // The assign screen is built from the exact intent the button started, so it gets whatever
        // extras the sign-up screen put in it.
        Intent assign = shadowOf(signUp).getNextStartedActivity();
        AdminJRAssignActivity activity = Robolectric.buildActivity(AdminJRAssignActivity.class, assign).setup().get();
        return activity;
    }

    @Test
    public void invitingAUserDraftsAnSmsWithItsRandomCode() throws Exception {
        AdminJRAssignActivity activity = assignScreen();
        activity.nameInput.setText("Sam");
        activity.phoneInput.setText("5550111");
        activity.freeUserCheckBox.setChecked(true);
        activity.addButton.performClick();
        // Add doesn't wait for the server: the SMS follows once the code is in.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        JSONObject user = server.rows("club_users").get(0);
        String code = user.getString("random_code");
        // The server stores a six-character code, and the drafted SMS ends with that same code.
        assertEquals(6, code.length());
        assertEquals("Sam", user.getString("name"));
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("smsto:5550111"), sms.getData());
        assertTrue(sms.getStringExtra("sms_body").endsWith("Here is your code: " + code));
        // The count of users used rises to 1 once the invite is stored.
        assertEquals("1/5", activity.usersUsed.getText().toString());
    }

    @Test
    public void revokingAListedUserUpdatesIt() throws Exception {
        server.rows("club_users");
        // Seeds an active user created by the uuid that assignScreen uses, so the assign list
        // loads it as its single row.
        server.tables.get("club_users").put(new JSONObject().put("create_uuid", "100000000000000000101").put("claimed_uuid", "u9")
                .put("clubrow", 1).put("typeClub", "Club").put("name", "Lee").put("phone", "5550122").put("email", "")
                .put("free_user", 1).put("create_events", 0).put("manage_advertisers", 0).put("edit_trails", 0)
                .put("club_admin", 0).put("open_closed", 0).put("random_code", "123456").put("revoked", 0));
        AdminJRAssignActivity activity = assignScreen();
        waitFor(() -> activity.rowViews.size() == 1);
        LinearLayout row = activity.rowViews.get(0);
        assertEquals("Active", ((TextView) row.getChildAt(2)).getText().toString());
        // Tapping the row loads that user into the form, so the add button then saves an update to
        // this user instead of a new one.
        row.performClick();
        activity.revokeCheckBox.setChecked(true);
        activity.addButton.performClick();
        // Revoking keeps the user's claimed uuid and name, and sets the revoked flag to 1.
        waitFor(() -> server.rows("club_users").get(0).optInt("revoked") == 1);

        JSONObject user = server.rows("club_users").get(0);
        assertEquals("u9", user.getString("claimed_uuid"));
        assertEquals("Lee", user.getString("name"));
        // Afterwards the list still holds the one row and the button hint is back to Add, so the
        // form is ready for a new user.
        waitFor(() -> activity.rowViews.size() == 1 && "Add".equals(activity.addButton.getHint().toString()));
    }
}
