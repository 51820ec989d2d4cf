/*
 * Exercises LoginActivity's Google sign-in in three cases: a failed attempt, an account already
 * signed in when the screen opens, and one the sign-in screen returns after the button is pressed.
 * signInByTheButton plays the whole round trip, clicking the button, running the started sign-in
 * activity and handing its result back. SignInStore's account decides the outcome, so signOut
 * clears it after each test.
 */
package com.galmenia.thenexttrail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import app.listeners.PreferenceStore;
import signinimpl.SignInHubActivity;
import signinimpl.SignInStore;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Before
    public void openTheUsersDatabase() {
        // Each test stores the users database name in preferences before any activity opens.
        new PreferenceStore(RuntimeEnvironment.getApplication()).putString("dbName", "tntmapsProd.sqlite3");
    }

    @After
    public void signOut() {
        SignInStore.getInstance(null).account = null;
    }

    /** Taps "Sign in" and hands LoginActivity the sign-in screen's answer. */
    static void signInByTheButton(LoginActivity activity) {
        activity.findViewById(R.id.sign_in_button).performClick();
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The sign-in activity is built from the very intent LoginActivity started, and its result
        // code and data go back through receiveResult as if it had returned.
        ShadowActivity hub = shadowOf(Robolectric.buildActivity(SignInHubActivity.class, signIn).setup().get());
        shadowOf(activity).receiveResult(signIn, hub.getResultCode(), hub.getResultIntent());
    }

    @Test
    public void failedSignInShowsTheDialogThatMailsSupport() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        signInByTheButton(activity);

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Unsuccessful Google Sign In", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button starts a wrapper intent whose EXTRA_INTENT holds the mail intent, so
        // the address is read from that inner intent.
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:support@vendor.example", email.getDataString());
        assertEquals("", activity.prefs.getString("uuid"));
    }

    @Test
    public void signedInAccountIsKeptAsTheUserAndSkippedPast() {
        SignInStore.getInstance(null).account = new GoogleSignInAccount("123456789012345678901");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        assertEquals("123456789012345678901", activity.prefs.getString("uuid"));
        // With an account already held when the screen opens, the id is stored and the screen
        // finishes without the button being pressed.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signInButtonSignsInTheAccountThatTheSignInScreenAnswers() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        SignInStore.getInstance(activity).account = new GoogleSignInAccount("123456789012345678902");
        signInByTheButton(activity);

        assertEquals("123456789012345678902", activity.prefs.getString("uuid"));
        assertTrue(activity.isFinishing());
    }
}
