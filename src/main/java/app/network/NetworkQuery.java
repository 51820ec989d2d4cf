/*
 * Wraps each server exchange in a synchronous call that blocks the calling thread until a reply or
 * a timeout. A public method packs its arguments with body and hands them to post, which adds the
 * stored user uuid and encodes the JSON; exchange then does the HTTP round trip. For list replies,
 * list turns the text into a JSONArray that a model class parses. The base URL and the uuid come
 * from the PreferenceStore built in the constructor and are read again on every call.
 */
package app.network;

import android.content.Context;

import com.galmenia.thenexttrail.Models.User_Download_Status;
import com.galmenia.thenexttrail.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import app.listeners.PreferenceStore;
import app.model.AvailableMap;
import app.model.Club;
import app.model.ClubsAuthorizedModel;
import app.model.NotificationModel;
import app.model.POIHours;
import app.model.POIJson;
import app.model.POIModel;
import app.model.PoiDiscountTemplate;
import app.model.PoiDiscounts;
import app.model.StateBounds;
import app.model.TileRegion;
import app.model.TilesInfo;
import app.model.TrailImage;
import app.model.UserDiscount;
import app.model.UserDownloadModel;
import app.model.UserGpsTrailsModel;
import app.model.UserTableModel;

/**
 * The app's client of its server: each call posts a JSON object to base URL + operation and reads
 * the JSON reply. The base URL is the setting "server_url", or else the string resource of that
 * name. Calls that return text answer "ERROR ..." when the server can't be reached or refuses;
 * calls that return lists answer an empty list then.
 */
public final class NetworkQuery {
    /**
     * Used for the fallback base URL and for the cache and files directories that fetchImage
     * writes into.
     */
    public final Context context;
    public final PreferenceStore preferences;

    /**
     * Builds its own PreferenceStore over the given context; settings are read at call time, so a
     * changed server_url or uuid applies to the next request without a new instance.
     */
    public NetworkQuery(Context context) {
        this.context = context;
        this.preferences = new PreferenceStore(context);
    }

    // ---- states, counties, tiles and maps

    /** The state named, or with "Unknown" the state at lat/lon. */
    public ArrayList<StateBounds> fetchStates(String name, String lat, String lon) {
        return StateBounds.parseList(list("states", body("name", name, "lat", lat, "lon", lon)));
    }

    /** Every county border of the state named, or with "" of the state at lat/lon. */
    public ArrayList<TileRegion> getCountyBorders(Context caller, String state, double lat, double lon) {
        // lat and lon go into the JSON as numbers, because body keeps each value's own type.
        return TileRegion.fromJson(list("county_borders", body("state", state, "lat", lat, "lon", lon)));
    }

    public ArrayList<TilesInfo> fetchCountyTiles(String state) {
        return TilesInfo.fromJson(list("county_tiles", body("state", state)));
    }

    /** The maps (trails per county and activity, map images) of a state, nearest first. */
    public ArrayList<AvailableMap> getMapsAvailable(String state, double lat, double lon) {
        return AvailableMap.fromJson(list("maps_available", body("state", state, "lat", lat, "lon", lon)));
    }

    /** Trail rows (the keys TrailSegment reads, coordinates and tiles included); "" county means all. */
    public JSONArray getTrails(String state, String county, String activity) {
        // Returned raw, so callers read the keys themselves; a failed request gives an empty
        // array, never null.
        return list("trails", body("state", state, "county", county, "activity", activity));
    }

    public ArrayList<TrailImage> getTrailImages(String state, String county, String activity) {
        return TrailImage.fromJsonArray(list("trail_images", body("state", state, "county", county, "activity", activity)));
    }

    /**
     * Fetches an image into the cache, or with toFiles into filesDir/state. Answers "Done" or
     * "ERROR ...".
     */
    public String fetchImage(String state, String imageName, boolean toFiles) {
        // The directory is chosen before the request: toFiles selects lasting storage under
        // filesDir/state, and otherwise the cache directory, which the system may clear.
        File dir = toFiles ? new File(context.getFilesDir(), state) : context.getCacheDir();
        try {
            // The name is URL-encoded and '+' is then turned into %20, because URLEncoder writes
            // spaces as '+' while a path needs %20; e.g. "trail map.png" becomes
            // "trail%20map.png". Passing null makes exchange send a GET.
            byte[] bytes = exchange("images/" + URLEncoder.encode(imageName, "UTF-8").replace("+", "%20"), null);
            // Created only after the download succeeds, so a failed fetch leaves no empty folder;
            // mkdirs simply returns false when the directory already exists.
            dir.mkdirs();
            // The file takes the raw image name, not the encoded one, so a later lookup by name
            // finds it; an existing file of that name is overwritten.
            try (OutputStream out = new FileOutputStream(new File(dir, imageName))) {
                out.write(bytes);
            }
            return "Done";
        } catch (Exception e) {
            return "ERROR " + e.getMessage();
        }
    }

    /** Sends an image file under its own name. Answers "Success" or "ERROR ...". */
    public String sendImage(String path) {
        try {
            File file = new File(path);
            // Sends the raw file bytes, not JSON, through exchange directly, so no user uuid is
            // added; the reply text is returned as it arrives.
            return new String(exchange("images/" + URLEncoder.encode(file.getName(), "UTF-8").replace("+", "%20"), Files.readAllBytes(file.toPath())), "UTF-8");
        } catch (Exception e) {
            return "ERROR " + e.getMessage();
        }
    }

    public String reportDownloads(ArrayList<UserDownloadModel> downloads) {
        JSONArray array = new JSONArray();
        // Each download turns itself into JSON, and the whole batch goes in one request under
        // "downloads".
        for (UserDownloadModel download : downloads) array.put(download.toJson());
        return post("download_report", body("downloads", array));
    }

    /** Tells the server that the maps of a row (a county, or a whole state when county is "") were removed. */
    public String deleteDownload(User_Download_Status item) {
        return post("download_delete", body("state", item.getState(), "county", item.getCounty(),
                "activity", item.getActivity(), "map_type", item.getMaptype(), "imageName", item.getImageName()));
    }

    // ---- clubs, club users, permissions

    /** JSON array of the ClubPermissions of this user. */
    public String fetchClubPermissions() {
        // The only field sent is the uuid that post adds.
        return post("club_permissions", body());
    }

    public ArrayList<Club> getClubs() {
        return Club.fromJsonArray(list("clubs", body()));
    }

    /** Saves a club (a new one when row is null or 0). Answers the club's row or "ERROR ...". */
    public String saveClub(Club club) {
        // Nulls are handled before body sees them: a null row becomes 0, null admin counties
        // become "", and approved is 1 only for Boolean.TRUE, so both null and false send 0.
        // Counties are joined with commas, e.g. [Ash, Bay] gives "Ash,Bay". Any other null becomes
        // "" in body.
        JSONObject json = body("row", club.row == null ? 0 : club.row, "uuid", club.uuid, "club_num", club.clubNum,
                "club_name", club.clubName, "contact_name", club.contactName, "contact_phone", club.contactPhone,
                "contact_email", club.contactEmail, "type", club.type, "other", club.other,
                "club_address", club.clubAddress, "club_city", club.clubCity, "club_state", club.clubState,
                "club_zipcode", club.clubZipcode, "admin_state", club.adminState,
                "admin_counties", club.adminCounties == null ? "" : String.join(",", club.adminCounties),
                "county", club.county, "lon", club.lon, "lat", club.lat, "donation_link", club.donationLink,
                "website", club.website, "facebook", club.facebook, "twitter", club.twitter,
                "approved", Boolean.TRUE.equals(club.approved) ? 1 : 0, "approved_by", club.approvedBy,
                "trail_Miles", club.trailMiles, "num_Oper", club.numOper, "create_events", club.createEvents,
                "manage_advertisers", club.manageAdvertisers, "edit_trails", club.editTrails,
                "club_admin", club.clubAdmin, "open_closed", club.openClosed,
                "allowed_jradmins", club.allowedJradmins, "allowed_freeusers", club.allowedFreeusers,
                "used_jradmins", club.usedJradmins, "used_freeusers", club.usedFreeusers, "revoked", club.revoked,
                "imageName", club.imageName, "environment", club.environment, "trail_area", club.trailArea);
        // The club fields are nested under "club", so the "user" key that post adds sits beside
        // them and never mixes with them.
        return post("save_club", body("club", json));
    }

    /** The users a club or a business (typeClub "Club" / "Business") has authorised. */
    public ArrayList<ClubsAuthorizedModel> getClubUsers(String createUuid, int clubRow, String typeClub) {
        return ClubsAuthorizedModel.parseList(list("club_users", body("create_uuid", createUuid, "clubrow", clubRow, "typeClub", typeClub)));
    }

    public ArrayList<ClubsAuthorizedModel> getPoiUsers(POIModel poi, boolean business) {
        // Reuses the club-user request, passing the POI's uuid as the creator and its pointNum as
        // the club row.
        return getClubUsers(poi.uuid, poi.pointNum, business ? "Business" : "Club");
    }

    /** Creates an authorised user; the server's random code is written into model.randomCode and returned. */
    public String createClubUser(ClubsAuthorizedModel model) {
        String code = post("create_club_user", body("user_record", clubUserJson(model)));
        // Any reply that does not start with ERROR is taken as the code, so the model changes only
        // on success; the caller gets the raw reply either way.
        if (!code.startsWith("ERROR")) model.randomCode = code;
        return code;
    }

    /** Updates an authorised user, found by its random code. Answers "Success" or "ERROR ...". */
    public String updateClubUser(ClubsAuthorizedModel model) {
        return post("update_club_user", body("user_record", clubUserJson(model)));
    }

    /**
     * Sends the About screen's text. An invite code answers the Permissions JSON object it grants;
     * other text is kept as a message and answers "Message received".
     */
    public String sendMessage(String text) {
        return post("message", body("text", text));
    }

    // ---- businesses, events and coupons

    /** Businesses and events of a state. */
    public ArrayList<POIModel> getPois(String state) {
        return POIModel.fromJsonArray(list("pois", body("state", state)));
    }

    /**
     * Saves a business or an event with its hours, its discounts (may be null) and its image (path
     * may be null or ""). Answers the saved POINum, or "ERROR ...".
     */
    public String uploadPoi(POIModel poi, ArrayList<PoiDiscounts> discounts, String imagePath) {
        // The image is sent first, and a failed upload returns at once, so the POI record is not
        // saved when its image upload failed.
        if (imagePath != null && !imagePath.isEmpty()) {
            String sent = sendImage(imagePath);
            if (sent.startsWith("ERROR")) return sent;
        }
        JSONArray hours = new JSONArray();
        // Event hours are a single POIHours tagged "POI"; business hours and food hours are lists,
        // and both are tagged "Business".
        addHours(hours, "POI", poi.eventHours);
        if (poi.businessHours != null) for (POIHours h : poi.businessHours) addHours(hours, "Business", h);
        if (poi.foodHours != null) for (POIHours h : poi.foodHours) addHours(hours, "Business", h);
        JSONArray coupons = new JSONArray();
        if (discounts != null) for (PoiDiscounts d : discounts) coupons.put(d.toJson());
        // Service flags go as 1 or 0 rather than as JSON true or false.
        JSONObject json = body("uuid", poi.uuid, "POINum", poi.pointNum, "category", poi.category, "name", poi.name,
                "address", poi.address, "city", poi.city, "state", poi.state, "zipcode", poi.zipcode, "county", poi.county,
                "latitude", poi.latitude, "longitude", poi.longitude, "phone", poi.phone, "description", poi.description,
                "website", poi.website, "facebook", poi.facebook, "twitter", poi.twitter, "food", poi.hasFood ? 1 : 0,
                "bar", poi.hasBar ? 1 : 0, "gas", poi.hasGas ? 1 : 0, "gas24hours", poi.hasGas24Hours ? 1 : 0,
                "lodging", poi.hasLodging ? 1 : 0, "other", poi.hasOther ? 1 : 0, "otherservices", poi.otherServices,
                "approved", poi.approved, "approvedby", poi.approvedBy, "atvapproved", poi.atvApproved,
                "atvapprovedby", poi.atvApprovedBy, "Hours", hours, "imageName", poi.imageName, "clubName", poi.clubName,
                "ATVClubName", poi.atvClubName, "environment", poi.environment, "event_type", poi.eventType,
                "pit_stops", poi.pitStops, "discounts", poi.discounts);
        // Coupons travel beside the POI, not inside it; an empty array is sent when discounts is
        // null.
        return post("save_poi", body("poi", json, "coupons", coupons));
    }

    public ArrayList<PoiDiscounts> getDiscounts(String state) {
        return PoiDiscounts.fromJsonArray(list("discounts", body("state", state)));
    }

    /** Saves a coupon set-up (a new one when rowId is null or 0). Answers its row or "ERROR ...". */
    public String saveCoupon(PoiDiscounts discount) {
        return post("save_discount", body("discount", discount.toJson()));
    }

    public ArrayList<PoiDiscountTemplate> getDiscountTemplates() {
        return PoiDiscountTemplate.parseList(list("templates", body()));
    }

    /** Redeems a coupon for this user. Answers "Success", or "ERROR ..." when it is used and not yet renewed. */
    public String redeemCoupon(PoiDiscounts discount) {
        return post("redeem", body("discount", discount.toJson()));
    }

    /** The coupons of a business this user has used, with their renew dates; null when the server can't be asked. */
    public ArrayList<UserDiscount> getUsedCoupons(String poiUuid, int pointNum) {
        try {
            // Unlike list, a reply that is not a JSON array, including any "ERROR ..." text, gives
            // null, so callers can tell a failed request from an empty list.
            return UserDiscount.fromJson(new JSONArray(post("used_coupons", body("uuid", poiUuid, "POINum", pointNum))));
        } catch (JSONException e) {
            return null;
        }
    }

    // ---- the user: record and push id, notifications, recorded trails

    /** Sends the user's record (device, push id, version) and answers it as the server holds it. */
    public ArrayList<UserTableModel> updateUser() {
        // Each value is whatever was last stored under deviceName, pushid, appversion and
        // currentState.
        return UserTableModel.parseList(list("user", body("deviceName", preferences.getString("deviceName"),
                "pushid", preferences.getString("pushid"), "appversion", preferences.getString("appversion"),
                "state", preferences.getString("currentState"))));
    }

    public ArrayList<NotificationModel> getNotifications() {
        return NotificationModel.fromJsonArray(list("notifications", body()));
    }

    public String updateNotification(NotificationModel notification) {
        return post("notification_state", body("notification", notification.toJson()));
    }

    /** Uploads recorded trails (archived ones included). Answers "Success" or "ERROR ...". */
    public String upload(ArrayList<UserGpsTrailsModel> trails) {
        JSONArray array = new JSONArray();
        for (UserGpsTrailsModel t : trails) {
            // Built with body, so a null field such as a missing description goes out as ""; the
            // trail's date is sent under "timestamp".
            array.put(body("user_title", t.userTitle, "description", t.description, "state", t.state, "county", t.county,
                    "activity", t.activity, "trail_type", t.trailType, "surface", t.surface, "distance", t.distance,
                    "duration", t.duration, "archived", t.archived, "coordinates", t.coordinates,
                    "usedBytes", t.usedBytes, "showOnMap", t.showOnMap, "timestamp", t.date));
        }
        return post("user_trails", body("trails", array));
    }

    public ArrayList<UserGpsTrailsModel> getUserTrails() {
        return UserGpsTrailsModel.parseList(list("get_user_trails", body()));
    }

    // ---- transport

    private static void addHours(JSONArray hours, String category, POIHours h) {
        // Hours missing either time are skipped without a word rather than sent half filled.
        if (h == null || h.open == null || h.close == null) return;
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe;
        // Locale.US keeps ASCII digits whatever the device language is.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        POIJson json = new POIJson();
        json.type = h.type;
        json.day = h.day;
        json.open = format.format(h.open);
        json.close = format.format(h.close);
        try {
            // The category is added to the object after toJson; a JSON error drops only this
            // entry.
            hours.put(json.toJson().put("category", category));
        } catch (JSONException ignored) {
        }
    }

    private static JSONObject clubUserJson(ClubsAuthorizedModel m) {
        return body("create_uuid", m.createUuid, "claimed_uuid", m.claimedUuid, "clubrow", m.clubRow, "typeClub", m.typeClub,
                "name", m.name, "phone", m.phone, "email", m.email, "free_user", m.freeUser, "create_events", m.createEvents,
                "manage_advertisers", m.manageAdvertisers, "edit_trails", m.editTrails, "club_admin", m.clubAdmin,
                "open_closed", m.openClosed, "random_code", m.randomCode, "revoked", m.revoked);
    }

    /** A JSON object of key/value pairs; a null value is sent as "". */
    private static JSONObject body(Object... pairs) {
        JSONObject json = new JSONObject();
        try {
            // Keys sit at even indexes and values at odd ones, so pairs must have even length. A
            // JSON error, such as a NaN double, stops the loop and returns the pairs added so far.
            for (int i = 0; i < pairs.length; i += 2) json.put((String) pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        } catch (JSONException ignored) {
        }
        return json;
    }

    /** Posts the body, with this user's uuid, to the operation. Answers the reply text or "ERROR ...". */
    public String post(String operation, JSONObject body) {
        try {
            // Put last, so a "user" key passed in by a caller is overwritten with the stored uuid.
            body.put("user", preferences.getString("uuid"));
            // UTF-8 is used in both directions, so non-ASCII text keeps its characters.
            return new String(exchange(operation, body.toString().getBytes("UTF-8")), "UTF-8");
        } catch (Exception e) {
            return "ERROR " + e.getMessage();
        }
    }

    private JSONArray list(String operation, JSONObject body) {
        try {
            // Any reply that is not an array, including the "ERROR ..." text from post, throws
            // JSONException and so becomes an empty array.
            return new JSONArray(post(operation, body));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /** GET when out is null, else POST; the reply bytes, or an exception for any status but 200. */
    private byte[] exchange(String path, byte[] out) throws Exception {
        // Read on every request, so changing the setting redirects the next call; an empty value
        // falls back to the built-in string resource.
        String baseUrl = preferences.getString("server_url");
        if (baseUrl.isEmpty()) baseUrl = context.getString(R.string.server_url);
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
        // Allows up to 15 s to connect and 60 s for each read; a timeout becomes an exception,
        // which the callers turn into "ERROR ...".
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(60000);
        try {
            if (out != null) {
                // setDoOutput makes the request a POST; without a body the connection stays a GET.
                connection.setDoOutput(true);
                try (OutputStream stream = connection.getOutputStream()) {
                    stream.write(out);
                }
            }
            // Any status other than 200, even another 2xx, counts as failure and is reported with
            // the code and the path.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + connection.getResponseCode() + " " + path);
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                // Copies the reply into memory in 8 KB chunks, so the whole reply is held at once.
                for (int n; (n = in.read(buffer)) > 0; ) reply.write(buffer, 0, n);
            }
            return reply.toByteArray();
        } finally {
            // Disconnects on success and on failure alike.
            connection.disconnect();
        }
    }
}
