/*
 * Runs DatabaseHelper against a named database through Robolectric's application. The tests cover
 * schema upgrades, route storage, county tile lookup, business listings with hours, syncing with a
 * local TrailServer, and release of the shared handle. Each test first calls checkVersion("165")
 * to set up the schema at that version. The uuid preference then identifies which listings belong
 * to the user.
 */
package app.database2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import app.model.POIHours;
import app.model.POIModel;
import app.model.PoiDiscounts;
import app.model.TileRegion;
import app.model.TilesInfo;
import app.model.UserGpsTrailsModel;
import app.network.NetworkQuery;
import trailserver.TrailServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    /**
     * Obtained through getInstance by database name; the last test relies on another getInstance
     * call for the same name sharing this connection.
     */
    private final DatabaseHelper db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication(), "test.sqlite3");

    /**
     * Only the title and timestamp are set; the tests use the timestamp to find and replace
     * routes.
     */
    private static UserGpsTrailsModel route(String title, String timestamp) {
        UserGpsTrailsModel m = new UserGpsTrailsModel();
        m.userTitle = title;
        m.date = timestamp;
        return m;
    }

    @Test
    public void newerVersionUpgradesAndKeepsTheUsersRoutes() {
        // Creates the schema at 165 so the second checkVersion call has something to upgrade.
        db.checkVersion("165");
        assertEquals("success", db.saveRoute(route("Loop", "2026-12-01 10:00:00")));
        // A newer version must upgrade in place: db_version reads 166 afterwards, and the route
        // saved under 165 is still there.
        db.checkVersion("166");
        try (Cursor c = db.db.rawQuery("select version from db_version", null)) {
            c.moveToFirst();
            assertEquals("166", c.getString(0));
        }
        assertEquals("Loop", db.queryRoutes("Date2", "2026-12-01 10:00:00", "", true).get(0).userTitle);
    }

    @Test
    public void savingARouteAgainReplacesItAndDateGroupsTheDay() {
        db.checkVersion("165");
        db.saveRoute(route("A", "2026-12-01 10:00:00"));
        db.saveRoute(route("B", "2026-12-01 15:00:00"));
        db.saveRoute(route("C", "2026-12-02 09:00:00"));
        // Same timestamp as B, so this save replaces B instead of adding a fourth route.
        db.saveRoute(route("B2", "2026-12-01 15:00:00"));
        // Date mode matches the calendar day of the given timestamp, so 23:00 finds the 10:00 and
        // 15:00 routes but not the next day's. B2 comes back first, ahead of the earlier route.
        ArrayList<UserGpsTrailsModel> day = db.queryRoutes("Date", "2026-12-01 23:00:00", "", true);
        assertEquals(2, day.size());
        assertEquals("B2", day.get(0).userTitle);
    }

    @Test
    public void tileBackFillFindsTheStatesWithoutTilesThenTheCountyByItsTile() {
        db.checkVersion("165");
        db.insertCountyBorders(new ArrayList<>(Arrays.asList(
                new TileRegion("Wisconsin", "Brown", "[[-88.2,44.2]]", "", -88.0, 44.4, 44.6, 44.2, -88.2, -87.7))));
        // Lists states that still have rows with empty tiles, from trails or county borders; union
        // removes duplicates, so the one county row gives one state.
        String sql = "select distinct(state) as name from gps_trails_status_v2 a left join gps_trails_Coordinates_v2 b"
                + " on a.trailnum = b.trailnum where tiles = '' union select distinct(state) as name from county_borders where tiles = ''";
        try (Cursor c = db.db.rawQuery(sql, new String[]{})) {
            assertEquals(1, c.getCount());
        }
        db.insertCountyTiles(new ArrayList<>(Arrays.asList(
                new TilesInfo("T9-130-185", "CountyBorders", "Wisconsin", "Brown", "", "2099-12-31", 9),
                new TilesInfo("T9-130-186", "CountyBorders", "Wisconsin", "Brown", "", "2099-12-31", 9))));
        // The cache is rebuilt for the state after its tiles are inserted, so the lookups below
        // see them.
        db.rebuildCountyTiles("Wisconsin");
        assertEquals("Brown", db.getCachedCountyRegions("T9-130-186").get(0).county);
        // Lookup needs the whole tile id: a prefix of a stored id finds no county.
        assertEquals(0, db.getCachedCountyRegions("T9-130-18").size());
    }

    @Test
    public void savedBusinessComesBackWithItsHoursOnlyForItsOwnerOrANameMatch() {
        db.checkVersion("165");
        // Marks u1 as the device's user, which decides which saved listings count as the user's
        // own.
        db.prefs.putString("uuid", "u1");
        ArrayList<POIHours> hours = new ArrayList<>(Arrays.asList(new POIHours(true, "Business", 2, new Date(0), new Date(3600000))));
        POIModel mine = new POIModel("u1", 1, "Business", "Trailside Grill", hours, new ArrayList<>(), new POIHours(), "Prod", "");
        mine.latitude = "44.5";
        mine.longitude = "-88.0";
        db.savePoi(mine);
        // Saving the same object again with a new point number, uuid and name stores a second
        // listing rather than replacing the first.
        mine.pointNum = 2;
        mine.uuid = "u2";
        mine.name = "Pine Lodge";
        db.savePoi(mine);
        // entry mode returns only the listing whose uuid matches the stored user, together with
        // its hours; the hour saved for day 2 comes back on it.
        ArrayList<POIModel> own = db.searchPois("Business", "entry", null, null, "", 0, new ArrayList<>());
        assertEquals(1, own.size());
        assertEquals(2, own.get(0).businessHours.get(0).day);
        // like mode matches part of the name regardless of case, so lowercase text finds the
        // second listing.
        assertEquals("Pine Lodge", db.searchPois("Business", "like", null, null, "lodge", 0, new ArrayList<>()).get(0).name);
    }

    @Test
    public void syncReplacesTheStatesListingsButKeepsTheUsersUnsentOnesAndTrailsAlreadyHere() throws Exception {
        db.checkVersion("165");
        db.prefs.putString("uuid", "u1");
        db.db.execSQL("insert into state_codes (name, state_abbrev) values ('Wisconsin', 'WI')");
        POIModel listing = new POIModel("u1", 9, "Business", "My Cafe", new ArrayList<>(), new ArrayList<>(), new POIHours(), "Prod", "");
        listing.state = "WI";
        db.savePoi(listing);
        // Discount id 0 stands for a coupon not yet sent to the server; the u2 listing gets id 5
        // instead.
        db.insertDiscount(new PoiDiscounts(0, "u1", 9, 1, 30, "unsent", 1));
        listing.uuid = "u2";
        listing.name = "Closed Cafe";
        db.savePoi(listing);
        db.insertDiscount(new PoiDiscounts(5, "u2", 9, 1, 30, "gone", 1));
        db.saveRoute(route("Kept", "2026-01-02 10:00:00"));
        // Starting and at once stopping the server leaves nothing answering the sync.
        TrailServer server = TrailServer.start(RuntimeEnvironment.getApplication());
        server.stop();
        // A failed sync returns text starting with ERROR and must leave local data alone: both
        // listings are still there.
        assertTrue(db.syncUserData(new NetworkQuery(RuntimeEnvironment.getApplication()), "Wisconsin").startsWith("ERROR"));
        assertEquals(2, db.searchPois("all", "", null, null, "", 0, new ArrayList<>()).size());

        server = TrailServer.start(RuntimeEnvironment.getApplication());
        try {
            // The server holds a copy of the user's route with the same timestamp as the local
            // one.
            server.tables.get("user_trails").put(new JSONObject().put("uuid", "u1").put("user_title", "Server copy").put("description", "").put("state", "WI")
                    .put("county", "").put("activity", "").put("trail_type", "").put("surface", "").put("distance", "1 mi").put("duration", "60")
                    .put("coordinates", "[]").put("usedBytes", "2").put("timestamp", "2026-01-02 10:00:00"));
            assertEquals("Success", db.syncUserData(new NetworkQuery(RuntimeEnvironment.getApplication()), "Wisconsin"));
        } finally {
            server.stop();
        }
        ArrayList<String> names = new ArrayList<>();
        for (POIModel p : db.searchPois("all", "", null, null, "", 0, new ArrayList<>())) names.add(p.name);
        // After a successful sync the listings are the server's plus the user's own unsent
        // listing; the other user's local listing is gone.
        assertEquals(Arrays.asList("Trailside Grill", "North Fuel Stop", "My Cafe", "Winter Poker Run", "Club Fish Fry"), names);
        // The user's unsent coupon survives the sync, while the coupon sent for the other user's
        // listing is removed with it.
        assertEquals("unsent", db.getPoiDiscounts(9, "u1", false).get(0).couponText);
        assertTrue(db.getPoiDiscounts(9, "u2", false).isEmpty());
        // The route that was already local keeps its local title, and the server copy with the
        // same timestamp adds no second row.
        assertEquals("Kept", db.queryRoutes("All", "", "", true).get(0).userTitle);
        assertEquals(1, db.queryRoutes("All", "", "", true).size());
    }

    @Test
    public void aScreenReleasingLeavesTheSharedDatabaseOpenForTheOthers() {
        // release on one handle obtained for the same name must not close the connection that the
        // other handles share.
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication(), "test.sqlite3").release();
        assertTrue(db.db.isOpen());
    }
}
