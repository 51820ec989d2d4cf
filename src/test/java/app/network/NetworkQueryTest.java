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
import java.util.ArrayList;

import app.listeners.PreferenceStore;
import app.model.AvailableMap;
import app.model.ClubPermissions;
import app.model.ClubsAuthorizedModel;
import app.model.Permissions;
import app.model.TileRegion;
import trailserver.TrailServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkQueryTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private TrailServer server;
    private NetworkQuery query;

    @Before
    public void start() throws Exception {
        new PreferenceStore(app).putString("uuid", "200000000000000000001");
        server = TrailServer.start(app);
        query = new NetworkQuery(app);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void countyBordersOfTheStateAtAPointComeBackAsTileRegions() {
        ArrayList<TileRegion> regions = query.fetchCountyBorders(app, "", 44.583198, -88.235576);
        assertEquals(3, regions.size());
        assertEquals("Wisconsin", regions.get(0).state);
        assertEquals("Wisconsin", query.fetchStates("Unknown", "44.58", "-88.23").get(0).name);
        assertTrue(query.getCountyBorders(app, "", 30.0, -100.0).isEmpty());
    }

    @Test
    public void mapsAvailableComeNearestFirstAndTheirImagesDownload() {
        ArrayList<AvailableMap> maps = query.getMapsAvailable("Wisconsin", 44.3, -88.5);
        assertEquals("Outagamie", maps.get(0).county);
        assertEquals("Done", query.getString("Wisconsin", "WI_Brown_Snowmobile.png", true));
        assertTrue(new File(app.getFilesDir(), "Wisconsin/WI_Brown_Snowmobile.png").length() > 0);
        assertEquals(1, query.getTrails("Wisconsin", "Brown", "ATV").length());
    }

    @Test
    public void aBusinessUserGetsACodeThatGrantsItsRolesWhenEntered() throws Exception {
        ClubsAuthorizedModel user = new ClubsAuthorizedModel();
        user.createUuid = "100000000000000000202";
        user.clubRow = 1;
        user.typeClub = "Business";
        user.name = "Sam";
        user.freeUser = 1;
        String code = query.createClubUser(user);
        assertEquals(code, query.getClubUsers(user.createUuid, 1, "Business").get(0).randomCode);

        Permissions granted = Permissions.fromJSON(new JSONObject(query.sendMessage(code)));
        assertTrue(granted.freeUser);
        ArrayList<ClubPermissions> permissions = ClubPermissions.fromJson(new org.json.JSONArray(query.getCurrentClubPermissions()));
        assertEquals("North Fuel Stop", permissions.get(0).clubName);

        user.revoked = 1;
        assertEquals("Success", query.updateClubUser(user));
        assertEquals("[]", query.fetchClubPermissions());
        assertEquals("Message received", query.sendMessage("hello"));
    }

    @Test
    public void anUnreachableServerAnswersErrorAndEmptyLists() {
        server.stop();
        assertTrue(query.fetchClubPermissions().startsWith("ERROR"));
        assertTrue(query.getString("", "WI_Brown_Snowmobile.png", false).startsWith("ERROR"));
        assertTrue(query.fetchStates("Unknown", "44.58", "-88.23").isEmpty());
    }
}
