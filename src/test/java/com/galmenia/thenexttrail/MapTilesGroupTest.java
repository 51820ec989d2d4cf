package com.galmenia.thenexttrail;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.tiles.TileRendererTest;

import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import trailserver.TrailServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
/** Parked until b_2's and MapActionTask's groups compile and MapsActivity adds the tile overlays and starts MapActionTask 3, 4 and 6. */
public class MapTilesGroupTest {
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
    public void trailTilesComeInTheTrailColourOnceDrawnAndEmptyWhereThereIsNoTrail() throws Exception {
        activity.preferences.putBoolean("getTilesInfo", false);
        TileRendererTest.storeBrownTrail(activity.trailDatabase);
        activity.googleMap.j(s3.a_2.z(new LatLng(44.436, -88.005), 12));

        activity.processTrails();
        k4.t_2 trails = activity.trailOverlays.get(0);
        Bitmap tile = null;
        for (int i = 0; i < 600 && (tile == null || tile.getPixel(179, 119) != activity.preferences.getColor("trailsColor")); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            k4.s_2 t = trails.tiles.get("12/1046/1482");
            tile = t == null ? null : BitmapFactory.decodeByteArray(t.data, 0, t.data.length);
        }
        assertEquals(activity.preferences.getColor("trailsColor"), tile.getPixel(179, 119));
        k4.s_2 other = trails.tiles.get("12/1047/1482");
        assertEquals(0, BitmapFactory.decodeByteArray(other.data, 0, other.data.length).getPixel(128, 128));
    }

    @Test
    public void aLocationInTheSeededStateStoresItsCountyBordersAndMakesItCurrent() throws Exception {
        for (int i = 0; i < 600 && activity.currentState.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Wisconsin", activity.currentState);
        assertEquals(3, activity.trailDatabase.getCountyBorders("Wisconsin").size());
    }
}
