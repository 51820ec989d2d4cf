package app.database2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
    public void aNewUsersWeekOfTrialIsKeptAndEnds() {
        prefs.putString("uuid", "200000000000000000009");
        db.checkTrialUser();
        assertTrue(prefs.getBoolean("inTrial"));
        String end = db.getTrialEndDate();
        db.checkTrialUser();
        assertEquals(end, db.getTrialEndDate());

        db.db().execSQL("update user_table set trial_end = datetime('now', 'localtime', '-1 minutes')");
        db.checkTrialUser();
        assertFalse(prefs.getBoolean("inTrial"));
    }
}
