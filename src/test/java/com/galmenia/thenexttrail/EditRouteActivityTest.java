/*
 * Tests the screen that edits a saved GPS route, found by the route's date, which is passed as the
 * Timestamp extra. The first test saves a route locally with autoArchive on, renames it and saves.
 * It then polls the local copy until archived reads A and checks the new title both locally and in
 * the trails the server returns. The second test shows that a timestamp with no stored route
 * closes the screen at once.
 */
package com.galmenia.thenexttrail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database2.DatabaseHelper;
import app.listeners.PreferenceStore;
import app.model.UserGpsTrailsModel;
import app.network.NetworkQuery;
import trailserver.TrailServer;

@RunWith(RobolectricTestRunner.class)
public class EditRouteActivityTest {
    @Test
    public void savedRouteKeepsItsNewTitleAndIsUploadedArchived() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TrailServer server = TrailServer.start(app);
        PreferenceStore prefs = new PreferenceStore(app);
        // With autoArchive on, saving leads to the archived mark A that the loop below waits for.
        prefs.putBoolean("autoArchive", true);
        DatabaseHelper db = DatabaseHelper.getInstance(app, prefs.getString("dbName"));
        UserGpsTrailsModel route = new UserGpsTrailsModel();
        route.userTitle = "Ride";
        route.activity = "ATV";
        // archived starts as an empty string, so the loop can tell when it becomes A.
        route.trailType = route.surface = route.archived = "";
        route.distance = "1.00 mi";
        route.duration = "60";
        route.coordinates = "[[-88.2,44.5],[-88.2,44.501]]";
        route.date = "2026-06-01 10:00:00";
        db.saveRoute(route);

        EditRouteActivity activity = Robolectric.buildActivity(EditRouteActivity.class,
                new Intent(app, EditRouteActivity.class).putExtra("Timestamp", route.date)).setup().get();
        // The spinner opens on the stored activity, showing the route was loaded.
        assertEquals("ATV", activity.activitySpinner.getSelectedItem());
        activity.routeTitleInput.setText("Lake loop");
        shadowOf(activity).clickMenuItem(R.id.menu_save);

        // The screen finishes straight after saving while archiving goes on in the background.
        assertTrue(activity.isFinishing());
        // Polls up to 600 times at 50 ms, about 30 seconds, reading the route back by its date
        // through the Date2 query.
        for (int i = 0; i < 600 && !"A".equals(db.queryRoutes("Date2", route.date, "", true).get(0).archived); i++) {
            Thread.sleep(50);
        }
        UserGpsTrailsModel saved = db.queryRoutes("Date2", route.date, "", true).get(0);
        assertEquals("Lake loop", saved.userTitle);
        assertEquals("A", saved.archived);
        // The first trail from the server carries the new title, so the upload sent the edit.
        assertEquals("Lake loop", new NetworkQuery(app).getUserTrails().get(0).userTitle);
        server.stop();
    }

    @Test
    public void aTimestampWithNoStoredRouteClosesTheScreen() {
        Application app = RuntimeEnvironment.getApplication();
        EditRouteActivity activity = Robolectric.buildActivity(EditRouteActivity.class,
                new Intent(app, EditRouteActivity.class).putExtra("Timestamp", "2026-06-02 09:00:00")).setup().get();
        // No route has this date, so the screen finishes during setup.
        assertTrue(activity.isFinishing());
    }
}
