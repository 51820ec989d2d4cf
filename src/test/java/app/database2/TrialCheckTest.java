/*
 * Checks how DatabaseHelper.checkTrialUser sets the inTrial preference. With no stored end date,
 * no trial starts and the end date reads back as an empty string. With an end date one day ahead
 * ("P1D"), the flag turns on. With an end date a day in the past, it turns off again. The helper
 * and the preference store share the Robolectric application.
 */
package app.database2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.listeners.AppUtils;
import app.listeners.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrialCheckTest {
    private final PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
    private final DatabaseHelper db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication(), "trial.sqlite3");

    @Test
    public void theTrialIsTheStoredEndAndNoneStartsWithoutIt() {
        prefs.putString("uuid", "200000000000000000009");
        db.checkTrialUser();
        assertFalse(prefs.getBoolean("inTrial"));
        assertEquals("", db.getTrialEndDate());

        db.checkTrialUser(AppUtils.getDatePlusPeriod(System.currentTimeMillis(), "P1D"));
        assertTrue(prefs.getBoolean("inTrial"));
        // The flag follows the end date passed most recently, so the earlier future date does not
        // keep the trial open.
        db.checkTrialUser(AppUtils.getDateDaysAgo(System.currentTimeMillis(), 1));
        assertFalse(prefs.getBoolean("inTrial"));
    }
}
