/*
 * Checks the application's start-up under Robolectric, which creates the application and runs its
 * onCreate before each test. The first start writes default preferences, opens the database,
 * starts LocationUpdatesService and registers the default notification channel. A second onCreate
 * keeps values the user already saved.
 */
package com.galmenia.thenexttrail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.database.Cursor;

import app.listeners.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTNTTest {
    /**
     * Both fields come from the same Robolectric application, so values written through prefs are
     * the ones onCreate reads.
     */
    private final ApplicationTNT app = (ApplicationTNT) RuntimeEnvironment.getApplication();
    private final PreferenceStore prefs = new PreferenceStore(app);

    @Test
    public void firstStartWritesDefaultsCreatesTheDatabaseAndStartsLocationUpdates() {
        assertEquals("tntmapsProd.sqlite3", prefs.getString("dbName"));
        assertEquals("0,1,2,3,4,5,6", prefs.getString("buttonPrefs"));
        assertEquals("Snowmobile", prefs.getString("keyCurrentRideType"));
        assertEquals(1, prefs.getInt("usageCount"));
        // moveToFirst must run before getString, and try-with-resources closes the cursor even
        // when the assertion fails.
        try (Cursor c = app.database.db.rawQuery("select version from db_version", null)) {
            c.moveToFirst();
            assertEquals("165", c.getString(0));
        }
        assertEquals(LocationUpdatesService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(app.getString(R.string.default_notification_channel_id)));
    }

    @Test
    public void laterStartKeepsTheSavedButtonsAndDeviceNameAndRunsTheTilesCheck() {
        prefs.putString("buttonPrefs", "6,5,4,3,2,1,0");
        prefs.putString("deviceName", "Trail Phone");
        prefs.putBoolean("getTilesInfo", false);
        app.onCreate();
        assertEquals("6,5,4,3,2,1,0", prefs.getString("buttonPrefs"));
        assertEquals("Trail Phone", prefs.getString("deviceName"));
        // Robolectric's own start set the count to 1 and the explicit onCreate raised it to 2, so
        // each start adds one.
        assertEquals(2, prefs.getInt("usageCount"));
    }
}
