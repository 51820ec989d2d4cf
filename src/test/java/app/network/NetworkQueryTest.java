/*
 * Runs NetworkQuery against a local TrailServer, which is started before each test and stopped
 * after it, so every call reaches tables held in that server. The caller's uuid is written to
 * preferences before the query is built. Tests cover county borders and their tiles, maps and
 * images, club user codes and permissions, coupons, events, trail uploads, and lenient parsing.
 * They also check the ERROR and empty answers given once the server is gone.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;

import app.database2.DatabaseHelper;
import app.database2.MapUpdateTask;
import app.listeners.PreferenceStore;
import app.model.AvailableMap;
import app.model.ClubPermissions;
import app.model.ClubsAuthorizedModel;
import app.model.POIHours;
import app.model.POIModel;
import app.model.PoiDiscounts;
import app.model.Permissions;
import app.model.UserGpsTrailsModel;
import app.model.TileRegion;
import trailserver.TrailServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkQueryTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private TrailServer server;
    private NetworkQuery query;

    @Before
    public void start() throws Exception {
        // getUserTrails reads this uuid from preferences, as the trails test shows by switching
        // it.
        new PreferenceStore(app).putString("uuid", "200000000000000000001");
        server = TrailServer.start(app);
        query = new NetworkQuery(app);
    }

    @After
    public void stop() {
        // This also runs when a test has already stopped the server, as the unreachable-server
        // test does.
        server.stop();
    }

    @Test
    public void countyBordersAtAPointAreStoredAndTheirTilesBackFilled() {
        DatabaseHelper db = DatabaseHelper.getInstance(app, "test.sqlite3");
        db.checkVersion("165");
        assertEquals("WI", query.fetchStates("Unknown", "44.58", "-88.23").get(0).stateAbbrev);
        // The borders found at the point are inserted with their tiles still empty. MapUpdateTask
        // takes the states of every such row and fills in the tiles through the query, and only
        // then can the cache lookup by tile find them.
        db.insertCountyBorders(query.getCountyBorders(app, "", 44.583198, -88.235576));
        new MapUpdateTask(db, db.db.rawQuery("select distinct(state) as name from county_borders where tiles = ''", null), query).run();
        // Brown and Outagamie share this tile along their southern borders; Oconto lies north of it.
        ArrayList<TileRegion> regions = db.getCachedCountyRegions("T9-130-185");
        assertEquals(2, regions.size());
        // A point far from any stored border gives an empty list rather than an error.
        assertTrue(query.getCountyBorders(app, "", 30.0, -100.0).isEmpty());
    }

    @Test
    public void mapsAvailableComeNearestFirstAndTheirImagesDownload() {
        // Maps come ordered by distance from the given point, so at 44.3, -88.5 Outagamie is
        // first.
        ArrayList<AvailableMap> maps = query.getMapsAvailable("Wisconsin", 44.3, -88.5);
        assertEquals("Outagamie", maps.get(0).county);
        // fetchImage answers "Done" and writes the file under the state's folder in the app files
        // directory, which the next line checks by its length.
        assertEquals("Done", query.fetchImage("Wisconsin", "WI_Brown_Snowmobile.png", true));
        assertTrue(new File(app.getFilesDir(), "Wisconsin/WI_Brown_Snowmobile.png").length() > 0);
        assertEquals(1, query.getTrails("Wisconsin", "Brown", "ATV").length());
    }

    @Test
    public void aBusinessUserGetsACodeThatGrantsItsRolesWhenEntered() throws Exception {
        POIModel business = new POIModel("100000000000000000202", 1, "Business", "North Fuel Stop", null, null, null, "Prod", "");
        ClubsAuthorizedModel user = new ClubsAuthorizedModel();
        user.createUuid = business.uuid;
        user.clubRow = 1;
        user.typeClub = "Business";
        user.name = "Sam";
        user.freeUser = 1;
        // createClubUser returns the random code the server stores. The business POI's uuid is set
        // as creator, so the new user is listed among that POI's users with the same code.
        String code = query.createClubUser(user);
        assertEquals(code, query.getPoiUsers(business, true).get(0).randomCode);

        // Sending the code as a message returns the granted permissions as JSON, and freeUser = 1
        // comes back as the freeUser flag.
        Permissions granted = Permissions.fromJSON(new JSONObject(query.sendMessage(code)));
        assertTrue(granted.freeUser);
        ArrayList<ClubPermissions> permissions = ClubPermissions.fromJson(new org.json.JSONArray(query.fetchClubPermissions()));
        assertEquals("North Fuel Stop", permissions.get(0).clubName);

        // After revoking, the club drops out of the caller's permissions. A text that is not a
        // code then gets the plain acknowledgement rather than permissions.
        user.revoked = 1;
        assertEquals("Success", query.updateClubUser(user));
        assertEquals("[]", query.fetchClubPermissions());
        assertEquals("Message received", query.sendMessage("hello"));
    }

    @Test
    public void aCouponIsRedeemedOnceUntilItRenews() {
        PoiDiscounts coupon = query.getDiscounts("WI").get(0);
        assertEquals("Success", query.redeemCoupon(coupon));
        // A second redeem of the same coupon answers with an ERROR-prefixed string instead of
        // throwing. The used-coupon record carries the coupon's rowId as couponNum.
        assertTrue(query.redeemCoupon(coupon).startsWith("ERROR"));
        assertEquals((int) coupon.rowId, query.getUsedCoupons(coupon.uuid, coupon.pointNum).get(0).couponNum);
    }

    @Test
    public void anEventWithItsHoursAndImageIsListedInItsState() throws Exception {
        File image = new File(app.getCacheDir(), "poster.png");
        // Three bytes are written so that the final check can compare the downloaded length
        // against them.
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        // The event opens at epoch 0 and closes 3600000 ms later. The listed copy must keep that
        // one-hour span.
        POIHours hours = new POIHours(true, "POI", 0, new Date(0), new Date(3600000));
        POIModel event = new POIModel("200000000000000000001", 0, "POI", "Swap Meet", new ArrayList<>(), new ArrayList<>(), hours, "Prod", "");
        event.state = "WI";
        event.imageName = image.getName();
        assertEquals("1", query.uploadPoi(event, null, image.getPath()));
        // Deleting the local file means the last length check proves that fetchImage, with false,
        // downloaded it back into the cache directory under the same name.
        image.delete();

        // The new event is expected fifth in the Wisconsin list, after the POIs the server already
        // holds.
        POIModel listed = query.getPois("Wisconsin").get(4);
        assertEquals("Swap Meet", listed.name);
        assertEquals(3600000, listed.eventHours.close.getTime() - listed.eventHours.open.getTime());
        assertEquals("Done", query.fetchImage("", listed.imageName, false));
        assertEquals(3, image.length());
    }

    @Test
    public void uploadedTrailsComeBackForTheirUserOnly() {
        UserGpsTrailsModel trail = new UserGpsTrailsModel();
        trail.userTitle = "Loop";
        // 1609 metres read back as "1.00 mi", so distance is uploaded in metres and formatted on
        // return.
        trail.distance = "1609";
        trail.duration = "0:10:00";
        trail.date = "2026-12-01 10:00:00";
        trail.coordinates = "[[-88.2,44.5],[-88.1,44.6]]";
        ArrayList<UserGpsTrailsModel> trails = new ArrayList<>();
        trails.add(trail);
        assertEquals("Success", query.upload(trails));
        assertEquals("1.00 mi", query.getUserTrails().get(0).distance);
        // With another uuid stored, the same query returns nothing, because trails are looked up
        // by the caller's uuid.
        new PreferenceStore(app).putString("uuid", "someone else");
        assertTrue(query.getUserTrails().isEmpty());
    }

    @Test
    public void anEntryWithABadNumberOrDurationIsSkippedAndTheRestOfTheListRead() throws Exception {
        // The id "new" is not a number, so this entry is skipped, and the count covers only the
        // server's other templates.
        server.tables.get("templates").put(new JSONObject().put("id", "new").put("title", "Half off").put("image", "").put("active", "1"));
        assertEquals(3, query.getDiscountTemplates().size());
        ArrayList<UserGpsTrailsModel> trails = new ArrayList<>();
        // The first run has an empty distance and the second has a duration of 5:30, and both are
        // skipped. Only the third, 1609 metres over 60, reads back.
        String[][] runs = {{"", "60"}, {"1609", "5:30"}, {"1609", "60"}};
        for (int i = 0; i < runs.length; i++) {
            UserGpsTrailsModel trail = new UserGpsTrailsModel();
            trail.distance = runs[i][0];
            trail.duration = runs[i][1];
            // The loop index becomes the last digit of each time, so no two uploads share a time
            // stamp.
            trail.date = "2026-12-01 10:00:0" + i;
            trails.add(trail);
        }
        assertEquals("Success", query.upload(trails));
        assertEquals(1, query.getUserTrails().size());
    }

    @Test
    public void anUnreachableServerAnswersErrorAndEmptyLists() {
        // Once the server is down, string answers begin with ERROR and list answers come back
        // empty.
        server.stop();
        assertTrue(query.fetchClubPermissions().startsWith("ERROR"));
        assertTrue(query.fetchImage("", "WI_Brown_Snowmobile.png", false).startsWith("ERROR"));
        assertTrue(query.fetchStates("Unknown", "44.58", "-88.23").isEmpty());
    }
}
