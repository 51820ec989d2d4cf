/*
 * Checks AgreeActivity's accept path. The screen shows the terms with its action bar hidden, and
 * pressing accept sets MainAgreement, clears agreementShowing and finishes the activity.
 */
package com.galmenia.thenexttrail;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AgreeActivityTest {
    @Test
    public void acceptRecordsTheAgreementAndCloses() {
        AgreeActivity activity = Robolectric.buildActivity(AgreeActivity.class).setup().get();
        assertFalse(activity.getSupportActionBar().isShowing());
        assertNotNull(activity.findViewById(R.id.agree_terms));
        // agreementShowing is set first so that the test can see accept clear it.
        activity.prefs.putBoolean("agreementShowing", true);

        activity.acceptButton.performClick();

        assertTrue(activity.prefs.getBoolean("MainAgreement"));
        assertFalse(activity.prefs.getBoolean("agreementShowing"));
        assertTrue(activity.isFinishing());
    }
}
