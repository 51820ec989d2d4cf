/*
 * Checks that tapping the monthly plan on SubscriptionActivity, with no purchase completing,
 * leaves the sub preference false, the expiry text as it was and the screen open.
 */
package com.galmenia.thenexttrail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.listeners.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionActivityTest {
    @Test
    public void aSubscriptionTapEndsUnpaidWithTheStatusUnchanged() {
        // Written before the activity is built so that setup already finds the dbName preference.
        new PreferenceStore(RuntimeEnvironment.getApplication()).putString("dbName", "tntmapsProd.sqlite3");
        SubscriptionActivity activity = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Checked before the tap, so a later failure cannot come from the activity not yet having
        // registered itself as billingReadyActivity.
        assertSame(activity, activity.billingReadyActivity);
        TextView status = activity.findViewById(R.id.subscription_expire_text);
        // Saved to compare with the text after the tap.
        String before = status.getText().toString();

        activity.findViewById(R.id.subscription_btn_monthly).performClick();
        // Runs whatever the tap posted to the main thread before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.prefs.getBoolean("sub"));
        assertEquals(before, status.getText().toString());
        assertFalse(activity.isFinishing());
    }
}
