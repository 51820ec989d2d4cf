package app.tiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.database2.DatabaseHelper;
import app.listeners.PreferenceStore;
import app.model.TileRegion;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TileRendererTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final PreferenceStore prefs = new PreferenceStore(app);

    /** Brown county's border and a snowmobile trail across it, as a map download stores them. */
    public static void storeBrownTrail(DatabaseHelper db) {
        ArrayList<TileRegion> brown = new ArrayList<>();
        brown.add(new TileRegion("Wisconsin", "Brown", "[[-88.25,44.24],[-87.76,44.24],[-87.76,44.68],[-88.25,44.68],[-88.25,44.24]]",
                "2026-01-01 00:00:00", -88.005, 44.46, 44.68, 44.24, -88.25, -87.76));
        db.insertCountyBorders(brown);
        ContentValues trail = new ContentValues();
        trail.put("state", "Wisconsin");
        trail.put("county", "Brown");
        trail.put("trailnum", 1);
        trail.put("activity", "Snowmobile");
        trail.put("expdate", "2099-12-31");
        trail.put("status", 1);
        trail.put("trail_type", "Trail");
        trail.put("surface", "Dirt");
        db.db().insert("gps_trails_status_v2", null, trail);
        ContentValues coords = new ContentValues();
        coords.put("trailnum", 1);
        coords.put("coordinates", "[[-88.152,44.372],[-88.005,44.436],[-87.858,44.46]]");
        db.db().insert("gps_trails_coordinates_v2", null, coords);
    }

    private Bitmap draw(int x, int y) {
        new TileRenderer(app).drawTile(12, x, y, "Snowmobile", false, false, false);
        return BitmapFactory.decodeFile(app.getCacheDir() + "/Trails/Snowmobile/12-" + x + "-" + y + ".png");
    }

    @Test
    public void tileOfACountyWithATrailShowsItInTheTrailColourAndATileElsewhereIsEmpty() {
        prefs.putBoolean("getTilesInfo", false);
        storeBrownTrail(DatabaseHelper.getInstance(app, prefs.getString("dbName")));
        new File(app.getCacheDir(), "Trails/Snowmobile").mkdirs();

        Bitmap tile = draw(1046, 1482);
        assertEquals(256, tile.getWidth());
        assertEquals(prefs.getColor("trailsColor"), tile.getPixel(179, 119));
        int blank = 0;
        Bitmap empty = draw(1000, 1400);
        for (int i = 0; i < 256 * 256; i++) if (empty.getPixel(i % 256, i / 256) == 0) blank++;
        assertEquals(256 * 256, blank);
        assertTrue(prefs.getString("trailExp1Snowmobile").startsWith("2099"));
    }
}
