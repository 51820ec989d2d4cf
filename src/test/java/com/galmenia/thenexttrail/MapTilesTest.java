/*
 * Runs the map screen against a TrailServer started for each test and checks the map data it
 * downloads and draws: a county image laid as a ground overlay and removed, county borders stored,
 * trail tiles painted in the trail colour, a broken cached tile, and the current state found at
 * start. The activity comes from MapsActivityTest.start() after the server is up, so the screen's
 * first requests reach it. storeBrownTrail writes the rows a trail download would leave.
 */
package com.galmenia.thenexttrail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.database2.DatabaseHelper;
import app.listeners.MapsTask;
import app.model.TileRegion;
import app.tiles.CustomTileProvider;

import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
        activity = MapsActivityTest.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void showingMapImagesLaysADownloadedImageOverItsCountyAndHidingTakesItOff() throws Exception {
        // fetchImage answers "Done" once the file is fetched; the row inserted next gives the
        // image the same bounds as Brown county's border in storeBrownTrail.
        assertEquals("Done", activity.mapDataLoader.fetchImage("Wisconsin", "WI_Brown_Snowmobile.png", true));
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
        // The start finds the state in the background and lays the map again once it has it.
        PoiMapTest.await(() -> "Wisconsin".equals(activity.currentState));
        // The short sleep and idle let that background work post and run its re-layout before the
        // preference changes.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        activity.preferences.putBoolean("showMapImages", true);

        // processTrails reads showMapImages on each call: true lays one overlay whose northeast
        // latitude is the row's north edge and whose tag is the image name, and false takes it off
        // at once, with no wait.
        activity.processTrails();
        PoiMapTest.await(() -> !activity.mapImageOverlays.isEmpty());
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
        // The task runs directly on the test thread, and the idle then shows the dialog it posted;
        // the server's data gives Wisconsin three county borders.
        new MapsTask(activity, 18).run();
        ShadowLooper.idleMainLooper();
        assertEquals(3, activity.trailDatabase.getCountyBorders("Wisconsin").size());
        assertEquals("Borders Downloaded", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /** Brown county's border and a snowmobile trail across it, as a map download stores them. */
    static void storeBrownTrail(DatabaseHelper db, int trailNum, String coordinates) {
        ArrayList<TileRegion> brown = new ArrayList<>();
        // The ring closes by repeating its first corner, and its points are [longitude, latitude]
        // pairs.
        brown.add(new TileRegion("Wisconsin", "Brown", "[[-88.25,44.24],[-87.76,44.24],[-87.76,44.68],[-88.25,44.68],[-88.25,44.24]]",
                "2026-01-01 00:00:00", -88.005, 44.46, 44.68, 44.24, -88.25, -87.76));
        db.insertCountyBorders(brown);
        ContentValues trail = new ContentValues();
        trail.put("state", "Wisconsin");
        trail.put("county", "Brown");
        trail.put("trailnum", trailNum);
        trail.put("trail_name", "Brown Snowmobile " + trailNum);
        trail.put("effdate", "2026-01-01");
        trail.put("distance", 2414.0);
        trail.put("corridor_name", "Bay Corridor");
        trail.put("activity", "Snowmobile");
        trail.put("expdate", "2099-12-31");
        trail.put("status", 1);
        trail.put("trail_type", "Trail");
        trail.put("surface", "Dirt");
        trail.put("clubname", 1);
        // Status and coordinates live in separate tables and are joined by trailnum, so both rows
        // must carry the same number.
        db.db().insert("gps_trails_status_v2", null, trail);
        ContentValues coords = new ContentValues();
        coords.put("trailnum", trailNum);
        coords.put("coordinates", coordinates);
        db.db().insert("gps_trails_coordinates_v2", null, coords);
    }

    @Test
    public void trailTilesComeInTheTrailColourOnceDrawnAndEmptyWhereThereIsNoTrail() throws Exception {
        activity.preferences.putBoolean("getTilesInfo", false);
        storeBrownTrail(activity.trailDatabase, 1, "[[-88.152,44.372],[-88.005,44.436],[-87.858,44.46]]");
        activity.googleMap.j(s3.a_2.z(new LatLng(44.436, -88.005), 12));

        activity.processTrails();
        k4.t_2 trails = activity.trailOverlays.get(0);
        Bitmap tile = null;
        // The trail's middle vertex (44.436, -88.005) lies in tile 12/1046/1482: x = (180 −
        // 88.005) / 360 × 4096 ≈ 1046.70 and its Mercator y ≈ 1482.46, so within the 256-pixel
        // tile it falls near (0.70 × 256, 0.46 × 256) ≈ (179, 119). The loop polls every 100 ms,
        // up to 600 times, idling the main looper each round, until that pixel has the trail
        // colour.
        for (int i = 0; i < 600 && (tile == null || tile.getPixel(179, 119) != activity.preferences.getColor("trailsColor")); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            k4.s_2 t = trails.tiles.get("12/1046/1482");
            tile = t == null ? null : BitmapFactory.decodeByteArray(t.data, 0, t.data.length);
        }
        assertEquals(activity.preferences.getColor("trailsColor"), tile.getPixel(179, 119));
        k4.s_2 other = trails.tiles.get("12/1047/1482");
        // In the next tile east only the centre pixel is checked, and it must be fully
        // transparent.
        assertEquals(0, BitmapFactory.decodeByteArray(other.data, 0, other.data.length).getPixel(128, 128));
    }

    @Test
    public void aCachedTileThatDoesNotDecodeGivesNoTileRatherThanACrash() throws Exception {
        CustomTileProvider provider = new CustomTileProvider(activity, "Cut Short", false, false, false);
        // The file's path holds the provider name and the same zoom, x and y the call below
        // passes, and its four bytes do not make a whole image.
        Files.write(new File(app.getCacheDir(), "Trails/Cut Short/12-1046-1482.png").toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        assertNull(provider.a(1046, 1482, 12));
    }

    @Test
    public void aLocationInTheSeededStateStoresItsCountyBordersAndMakesItCurrent() throws Exception {
        // The start resolves the state in the background, so the test waits for currentState
        // before checking the stored borders.
        PoiMapTest.await(() -> !activity.currentState.isEmpty());
        assertEquals("Wisconsin", activity.currentState);
        assertEquals(3, activity.trailDatabase.getCountyBorders("Wisconsin").size());
    }
}
