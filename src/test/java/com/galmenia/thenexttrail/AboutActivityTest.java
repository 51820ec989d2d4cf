/*
 * Drives AboutActivity's message form against a local TrailServer. The database name and uuid go
 * into preferences before the server starts. Each test types a text, taps submit and waits for the
 * background answer. An invite code for a free user turns the free_user preference on and changes
 * the subscription text. With the server stopped, submit instead shows an alert whose message
 * starts with ERROR.
 */
package com.galmenia.thenexttrail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.listeners.PreferenceStore;
import app.model.ClubsAuthorizedModel;
import app.network.NetworkQuery;
import trailserver.TrailServer;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private TrailServer server;

    @Before
    public void start() throws Exception {
        PreferenceStore prefs = new PreferenceStore(app);
        prefs.putString("dbName", "tntmapsProd.sqlite3");
        prefs.putString("uuid", "200000000000000000001");
        server = TrailServer.start(app);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Taps submit with the text, then waits for the task's answer on the UI thread. */
    private AboutActivity submit(String text) throws InterruptedException {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        activity.messageField.setText(text);
        activity.findViewById(R.id.about_text_submit).performClick();
        // Waits up to 600 rounds of 50 ms, about 30 seconds. It stops early once the field has
        // been cleared or an alert has appeared, the two ways the answer shows. Each round idles
        // the main looper so that results posted to it run.
        for (int i = 0; i < 600 && activity.messageField.length() > 0 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void anInviteCodeForAFreeUserTurnsOnFreeUse() throws Exception {
        ClubsAuthorizedModel invite = new ClubsAuthorizedModel();
        invite.typeClub = "Club";
        invite.clubRow = 1;
        invite.name = "Pat";
        invite.freeUser = 1;
        // The code is created on the same server the activity talks to, so the submit can find it
        // there.
        String code = new NetworkQuery(app).createClubUser(invite);

        AboutActivity activity = submit(code);

        assertTrue(activity.prefs.getBoolean("free_user"));
        // The subscription field shows the free-user text once the code is accepted.
        assertEquals(activity.getString(R.string.FreeUserNoSubscriptionNeeded), activity.subscribeField.getText().toString());
    }

    @Test
    public void anUnreachableServerOffersToMailSupport() throws Exception {
        // Stopping the server before submit makes the request fail, and the failure is shown in a
        // dialog rather than thrown.
        server.stop();
        submit("12345");

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("ERROR"));
    }
}
