/*
 * Drives the coupon set-up screen for business number 3, whose POINum reaches the screen through
 * the couponPOINum preference, with the owner signed in against TrailServer. start inserts one
 * active local template, id 2 titled Free drink, so the type dropdown has a choice. A complete
 * form is saved through the back arrow and its confirmation, both locally and on the server. A
 * half-filled form is stopped with a dialog.
 */
package com.galmenia.thenexttrail;

import static com.galmenia.thenexttrail.BusinessSignUpActivityTest.UUID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import app.database2.DatabaseHelper;
import app.listeners.PreferenceStore;
import app.model.PoiDiscounts;
import trailserver.TrailServer;

@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private TrailServer server;

    @Before
    public void start() throws Exception {
        server = BusinessSignUpActivityTest.startAsOwner(app);
        new PreferenceStore(app).putInt("couponPOINum", 3);
        DatabaseHelper.getInstance(app, "tntmapsProd.sqlite3").db()
                .execSQL("insert into POI_discount_templates (id, title, image, active) values (?, ?, ?, ?)", new Object[]{2, "Free drink", "coupon_10.png", 1});
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aCouponSetUpIsSavedForItsBusiness() throws Exception {
        CouponActivity activity = Robolectric.buildActivity(CouponActivity.class).setup().get();
        activity.typeDropdown.setText("Free drink", false);
        // Setting the text alone selects nothing; the item click listener must run for the screen
        // to record the choice, and the saved category 2 matches the template id inserted in
        // start.
        activity.typeDropdown.getOnItemClickListener().onItemClick(null, null, 1, 1);
        // Option 3 of renewOptions, clicked at position 3, is read back below as a resetInterval
        // of 90.
        activity.renewDropdown.setText(activity.renewOptions.get(3), false);
        activity.renewDropdown.getOnItemClickListener().onItemClick(null, null, 3, 3);
        activity.optionalText.setText("Riders only");
        // Leaving through home with a filled form brings up a confirmation, and its positive
        // button starts the save.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Waiting for the screen to finish also waits for the save that the assertions below read.
        PoiMapTest.await(activity::isFinishing);
        ArrayList<PoiDiscounts> saved = activity.database.getPoiDiscounts(3, UUID, false);
        assertEquals(1, saved.size());
        assertEquals(2, (int) saved.get(0).category);
        assertEquals(90, (int) saved.get(0).resetInterval);
        assertEquals("Riders only", saved.get(0).couponText);
        // The server row's row field equals the local rowId, tying the two copies of the coupon
        // together.
        assertTrue(server.rows("discounts").stream().anyMatch(d -> d.optInt("row") == saved.get(0).rowId && d.optInt("POINum") == 3));
    }

    @Test
    public void aHalfFilledCouponAsksForTheMissingField() {
        CouponActivity activity = Robolectric.buildActivity(CouponActivity.class).setup().get();
        activity.typeDropdown.setText("Free drink", false);
        // Only the type is filled, so leaving asks for the rest instead of saving.
        shadowOf(activity).clickMenuItem(android.R.id.home);

        assertEquals("Missing Required Fields", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
