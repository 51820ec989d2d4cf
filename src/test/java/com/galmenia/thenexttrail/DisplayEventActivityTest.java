/*
 * Tests the coupon buttons that the display screen builds for a listing's discounts, against
 * TrailServer. start seeds business 4 with discounts set to 1 and stores one local discount
 * numbered 7. open shows the listing and waits for the button whose view id is that number. The
 * label shows which path the screen took: a subscription prompt for an unpaid user, a network
 * error when the server is down, or a redeem button for a free user. Redemptions are counted in
 * the server's redeemed rows.
 */
package com.galmenia.thenexttrail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.Button;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.database2.DatabaseHelper;
import app.listeners.PreferenceStore;
import app.model.ClubsAuthorizedModel;
import app.model.POIModel;
import app.model.PoiDiscounts;
import app.network.NetworkQuery;
import trailserver.TrailServer;

@RunWith(RobolectricTestRunner.class)
public class DisplayEventActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PreferenceStore prefs = new PreferenceStore(app);
    private TrailServer server;
    private POIModel business;

    @Before
    public void start() throws Exception {
        // The uuid is set before the server starts, and the database is opened under the dbName
        // that application start-up wrote.
        prefs.putString("uuid", "200000000000000000001");
        server = TrailServer.start(app);
        DatabaseHelper db = DatabaseHelper.getInstance(app, prefs.getString("dbName"));
        business = PoiMapTest.seed(db, 4, "Business", "Diner", 44.58, -88.23, true, false);
        business.discounts = "1";
        // Saved again after discounts is set, so the stored listing carries the value 1.
        db.savePoi(business);
        // The 7 given here is the number that coupon looks up as a view id and that redeemed
        // matches as couponNum.
        db.insertDiscount(new PoiDiscounts(7, business.uuid, 4, 1, 30, "10% off", 1));
    }

    @After
    public void stop() {
        server.stop();
    }

    private DisplayEventActivity open() throws InterruptedException {
        DisplayEventActivity screen = Robolectric.buildActivity(DisplayEventActivity.class, new Intent(app, DisplayEventActivity.class).putExtra("poiModel", business)).setup().get();
        // The buttons appear after a server round trip, so open polls until the button exists.
        PoiMapTest.await(() -> coupon(screen) != null);
        return screen;
    }

    private static Button coupon(DisplayEventActivity screen) {
        // Returns null until the button is added, which the await loops rely on.
        return screen.couponsLayout.findViewById(7);
    }

    private int redeemed() {
        int n = 0;
        // Counts only this user's redemptions of coupon 7, so other server rows don't change the
        // result.
        for (JSONObject r : server.rows("redeemed")) if (r.optString("user").equals(prefs.getString("uuid")) && r.optInt("couponNum") == 7) n++;
        return n;
    }

    @Test
    public void anUnpaidUserIsSentToSubscribeAndRedeemsNothing() throws Exception {
        Button coupon = coupon(open());
        assertEquals("Subscription\nNeeded", coupon.getText().toString());
        coupon.performClick();
        assertEquals("com.galmenia.thenexttrail.SubscriptionActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The press only starts the subscription screen; a count of 0 shows no redemption was
        // sent.
        assertEquals(0, redeemed());
    }

    @Test
    public void anUnreachableServerMarksTheCouponsNetworkError() throws Exception {
        // With the server stopped before open, the coupon fetch fails and the button shows it.
        server.stop();
        assertEquals("Network\nError", coupon(open()).getText().toString());
    }

    @Test
    public void aFreeUserByInviteCodeRedeemsOnTheServer() throws Exception {
        ClubsAuthorizedModel invite = new ClubsAuthorizedModel();
        invite.typeClub = "Club";
        invite.clubRow = 1;
        invite.name = "Pat";
        invite.freeUser = 1;
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // createClubUser's return value is typed into the About screen and submitted; free_user
        // turning true shows the code was accepted.
        about.messageField.setText(new NetworkQuery(app).createClubUser(invite));
        about.findViewById(R.id.about_text_submit).performClick();
        PoiMapTest.await(() -> prefs.getBoolean("free_user"));

        DisplayEventActivity screen = open();
        assertEquals("\nRedeem\n", coupon(screen).getText().toString());
        coupon(screen).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The label changes only after the server answers, so the test polls for the Used renews
        // text.
        PoiMapTest.await(() -> coupon(screen) != null && coupon(screen).getText().toString().startsWith("Used renews"));
        assertEquals(1, redeemed());
        assertTrue(coupon(screen).getText().toString().startsWith("Used renews"));
    }
}
