package com.galmenia.thenexttrail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;

import app.listeners.MapsTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import trailserver.TrailServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapTilesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private TrailServer server;
    private MapsActivity activity;

    @Before
    public void start() throws Exception {
        server = TrailServer.start(app);
        MapsActivityTest.bindLocationService(app);
        activity = Robolectric.buildActivity(MapsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void showingMapImagesLaysADownloadedImageOverItsCountyAndHidingTakesItOff() throws Exception {
        assertEquals("Done", activity.mapDataLoader.getString("Wisconsin", "WI_Brown_Snowmobile.png", true));
        ContentValues image = new ContentValues();
        image.put("state", "Wisconsin");
        image.put("activity", "Snowmobile");
        image.put("north", 44.68);
        image.put("south", 44.24);
        image.put("east", -87.76);
        image.put("west", -88.25);
        image.put("rotation", "0");
        image.put("imageName", "WI_Brown_Snowmobile.png");
        activity.trailDatabase.db().insert("gps_trail_images", null, image);
        activity.currentState = "Wisconsin";
        activity.preferences.putBoolean("showMapImages", true);

        activity.processTrails();
        for (int i = 0; i < 600 && activity.mapImageOverlays.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, activity.googleMap.groundOverlays.size());
        assertEquals(44.68, activity.googleMap.groundOverlays.get(0).options.o.northeast.latitude, 1e-9);
        assertEquals("WI_Brown_Snowmobile.png", activity.googleMap.groundOverlays.get(0).tag);

        activity.preferences.putBoolean("showMapImages", false);
        activity.processTrails();
        assertEquals(0, activity.googleMap.groundOverlays.size());
    }


    @Test
    public void downloadingAllBordersStoresTheCountiesOfEveryStoredStateAndSaysSo() {
        activity.trailDatabase.insertStates(activity.mapDataLoader.fetchStates("Wisconsin", "", ""));
        new MapsTask(activity, 18).run();
        ShadowLooper.idleMainLooper();
        assertEquals(3, activity.trailDatabase.getCountyBorders("Wisconsin").size());
        assertEquals("Borders Downloaded", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
