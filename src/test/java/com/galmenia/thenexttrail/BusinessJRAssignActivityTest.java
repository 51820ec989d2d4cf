/*
 * Drives the screen that adds and revokes free users for a business listing, with the device
 * signed in as the listing's owner against the TrailServer that
 * BusinessSignUpActivityTest.startAsOwner starts. open passes the listing as the poiModel extra
 * and waits for the user list to load. add fills the name and phone fields and presses the add
 * button. The tests then check the server's club_users rows, the refusal dialog and the SMS intent
 * that follows a saved user.
 */
package com.galmenia.thenexttrail;

import static com.galmenia.thenexttrail.BusinessSignUpActivityTest.UUID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import app.model.ClubsAuthorizedModel;
import app.model.POIHours;
import app.model.POIModel;
import app.network.NetworkQuery;
import trailserver.TrailServer;

@RunWith(RobolectricTestRunner.class)
public class BusinessJRAssignActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The owner UUID and row 4 are the same pair the tests pass to getClubUsers, so the screen's
     * server rows and the test's queries line up.
     */
    private final POIModel business = new POIModel(UUID, 4, "Business", "Sled Inn", new ArrayList<>(), new ArrayList<>(), new POIHours(), "Prod", "0");
    private TrailServer server;

    @Before
    public void start() throws Exception {
        // Each test gets a fresh server, stopped in stop, so club_users rows from one test don't
        // reach the next.
        server = BusinessSignUpActivityTest.startAsOwner(app);
    }

    @After
    public void stop() {
        server.stop();
    }

    private BusinessJRAssignActivity open() throws InterruptedException {
        BusinessJRAssignActivity activity = Robolectric.buildActivity(BusinessJRAssignActivity.class,
                new Intent(app, BusinessJRAssignActivity.class).putExtra("poiModel", business)).setup().get();
        // The list is filled off the main thread, so open polls with PoiMapTest.await instead of
        // asserting straight after setup.
        PoiMapTest.await(() -> activity.userList != null);
        return activity;
    }

    private void add(BusinessJRAssignActivity activity, String name) {
        activity.nameInput.setText(name);
        activity.phoneInput.setText("5550100");
        activity.addButton.performClick();
    }

    @Test
    public void aThirdFreeUserIsRefused() throws Exception {
        BusinessJRAssignActivity activity = open();
        add(activity, "Ann");
        // Add doesn't wait for the server: the text with the code follows once it is in.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        add(activity, "Bo");
        add(activity, "Cy");

        // Ann and Bo are accepted, so Cy, the third, hits the limit; the dialog shows at once
        // while the two saves still finish on the server.
        assertEquals("Exceeded Allowed Free Users", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Waits for both rows and for the SMS intent, which comes only after a save returns.
        AdminSignUpActivityTest.waitFor(() -> server.rows("club_users").size() == 2 && shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(2, new NetworkQuery(app).getClubUsers(UUID, 4, "Business").size());
        // getNextStartedActivity takes the intent that peekNextStartedActivity above only looked
        // at.
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals(Uri.parse("smsto:5550100"), sms.getData());
    }

    @Test
    public void aListedFreeUserCanBeRevoked() throws Exception {
        // The user is created on the server before the screen opens, so the loaded list already
        // holds one row; freeUser 1 marks it as a free user.
        ClubsAuthorizedModel user = new ClubsAuthorizedModel();
        user.createUuid = UUID;
        user.clubRow = 4;
        user.typeClub = "Business";
        user.name = "Ann";
        user.phone = "5550100";
        user.freeUser = 1;
        new NetworkQuery(app).createClubUser(user);
        BusinessJRAssignActivity activity = open();
        PoiMapTest.await(() -> activity.userRows.size() == 1);

        // Clicking the row loads that user into the form, and with revoke checked the same add
        // button saves the revoke, read back as revoked 1.
        activity.userRows.get(0).performClick();
        activity.revokeCheckbox.setChecked(true);
        activity.addButton.performClick();

        PoiMapTest.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Record Saved", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(1, new NetworkQuery(app).getClubUsers(UUID, 4, "Business").get(0).revoked);
    }
}
