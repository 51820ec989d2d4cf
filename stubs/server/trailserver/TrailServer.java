/*
 * Stand-in for the app's own server, which can't be had: a small JSON-over-HTTP server on the JDK's
 * com.sun.net.httpserver (org.json of the Android platform reads and writes the JSON), with one
 * endpoint for each NetworkQuery call. It starts from trailserver.json beside this file (tables of
 * rows, and images), stores what is sent, and answers from what it holds, filtered by the request.
 * Test code only: tests and the start command run it in-process on a free localhost port.
 */
package trailserver;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import app.listeners.PreferenceStore;

public final class TrailServer {
    public final Map<String, JSONArray> tables = new HashMap<>();
    public final Map<String, byte[]> images = new HashMap<>();
    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();

    /** Starts a server on a free localhost port and points the app's setting "server_url" at it. */
    public static TrailServer start(Context context) throws Exception {
        TrailServer server = new TrailServer(0);
        new PreferenceStore(context).putString("server_url", server.url());
        return server;
    }

    public TrailServer(int port) throws Exception {
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/trailserver/trailserver.json")), StandardCharsets.UTF_8));
        for (Iterator<String> keys = seed.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!key.equals("images")) tables.put(key, seed.getJSONArray(key));
        }
        JSONObject seedImages = seed.getJSONObject("images");
        for (Iterator<String> keys = seedImages.keys(); keys.hasNext(); ) {
            String key = keys.next();
            images.put(key, Base64.getDecoder().decode(seedImages.getString(key)));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://localhost:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The rows of a table, as the server holds them. */
    public synchronized List<JSONObject> rows(String table) {
        JSONArray array = tables.computeIfAbsent(table, k -> new JSONArray());
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) list.add(array.optJSONObject(i));
        return list;
    }

    private synchronized void handle(HttpExchange exchange) {
        int status = 200;
        byte[] reply;
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            byte[] in = exchange.getRequestBody().readAllBytes();
            if (path.startsWith("images/")) {
                String name = path.substring(7);
                if (exchange.getRequestMethod().equals("POST")) images.put(name, in);
                reply = exchange.getRequestMethod().equals("POST") ? "Success".getBytes() : images.get(name);
                if (reply == null) throw new IllegalArgumentException("no image " + name);
            } else {
                reply = String.valueOf(answer(path, new JSONObject(new String(in, StandardCharsets.UTF_8)))).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 404;
            reply = ("ERROR " + e.getMessage()).getBytes(StandardCharsets.UTF_8);
        }
        try (OutputStream out = exchange.getResponseBody()) {
            exchange.sendResponseHeaders(status, reply.length);
            out.write(reply);
        } catch (Exception ignored) {
        }
    }

    private Object answer(String op, JSONObject b) throws Exception {
        String user = b.optString("user");
        JSONObject state = "states".equals(op) ? stateOf(b.optString("name"), b) : stateOf(b.optString("state"), b);
        switch (op) {
            case "states":
                return state == null ? new JSONArray() : new JSONArray().put(state);
            case "county_tiles":
                return countyTiles(state);
            case "county_borders":
            case "pois":
                return where(op, r -> inState(r, state));
            case "trails":
            case "trail_images":
                return where(op, r -> inState(r, state) && same(r, b, "county", "activity"));
            case "maps_available":
                return mapsAvailable(state, b.optDouble("lat"), b.optDouble("lon"));
            case "download_report":
                for (int i = 0; i < b.getJSONArray("downloads").length(); i++) {
                    JSONObject d = b.getJSONArray("downloads").getJSONObject(i);
                    remove("downloads", r -> same(r, d, "uuid", "state", "county", "activity", "map_type", "imageName"));
                    add("downloads", d);
                }
                return "Success";
            case "download_delete":
                b.put("uuid", user);
                remove("downloads", r -> same(r, b, "uuid", "state", "county", "activity", "map_type", "imageName"));
                return "Success";
            case "club_permissions": {
                JSONArray out = new JSONArray();
                for (JSONObject u : rows("club_users")) {
                    if (u.optString("claimed_uuid").equals(user) && u.optInt("revoked") == 0) out.put(permission(u));
                }
                for (JSONObject c : rows("clubs")) {
                    if (c.optString("uuid").equals(user)) out.put(permission(new JSONObject(c.toString()).put("typeClub", "Club").put("clubrow", c.getInt("row")).put("free_user", 1)));
                }
                return out;
            }
            case "clubs":
                return where("clubs", r -> true);
            case "save_club": {
                JSONObject club = b.getJSONObject("club");
                if (club.optInt("row") <= 0) club.put("row", next("clubs", "row", r -> true)).put("club_num", club.getInt("row"));
                remove("clubs", r -> r.optInt("row") == club.optInt("row"));
                add("clubs", club);
                return String.valueOf(club.getInt("row"));
            }
            case "club_users":
                return where("club_users", r -> same(r, b, "create_uuid", "clubrow", "typeClub"));
            case "create_club_user": {
                JSONObject u = b.getJSONObject("user_record");
                String code;
                do {
                    code = String.format(Locale.US, "%06d", random.nextInt(1000000));
                } while (find("club_users", "random_code", code) != null);
                add("club_users", u.put("random_code", code).put("claimed_uuid", ""));
                JSONObject club = find("clubs", "row", String.valueOf(u.optInt("clubrow")));
                if (u.optString("typeClub").equals("Club") && club != null) {
                    String used = u.optInt("club_admin") + u.optInt("manage_advertisers") + u.optInt("edit_trails") + u.optInt("open_closed") > 0 ? "used_jradmins" : "used_freeusers";
                    club.put(used, club.optInt(used) + 1);
                }
                return code;
            }
            case "update_club_user": {
                JSONObject u = b.getJSONObject("user_record");
                JSONObject held = find("club_users", "random_code", u.optString("random_code"));
                if (held == null) return "ERROR no such user";
                u.put("claimed_uuid", held.optString("claimed_uuid"));
                remove("club_users", r -> r == held);
                add("club_users", u);
                return "Success";
            }
            case "message": {
                JSONObject u = find("club_users", "random_code", b.optString("text").trim());
                if (u != null && u.optInt("revoked") == 0) {
                    u.put("claimed_uuid", user);
                    return permission(u);
                }
                add("messages", new JSONObject().put("uuid", user).put("text", b.optString("text")));
                return "Message received";
            }
            case "save_poi": {
                JSONObject poi = b.getJSONObject("poi");
                String owner = poi.optString("uuid"), category = poi.optString("category");
                if (poi.optInt("POINum") <= 0) poi.put("POINum", next("pois", "POINum", r -> r.optString("uuid").equals(owner) && r.optString("category").equals(category)));
                int num = poi.getInt("POINum");
                remove("pois", r -> r.optString("uuid").equals(owner) && r.optString("category").equals(category) && r.optInt("POINum") == num);
                add("pois", poi);
                JSONArray coupons = b.optJSONArray("coupons");
                if (coupons != null && coupons.length() > 0) {
                    remove("discounts", r -> r.optString("uuid").equals(owner) && r.optInt("POINum") == num);
                    for (int i = 0; i < coupons.length(); i++) saveDiscount(coupons.getJSONObject(i).put("uuid", owner).put("POINum", num));
                }
                return String.valueOf(num);
            }
            case "discounts":
                return where("discounts", r -> state == null || where("pois", p -> inState(p, state) && same(p, r, "uuid", "POINum")).length() > 0);
            case "save_discount":
                return String.valueOf(saveDiscount(b.getJSONObject("discount")));
            case "templates":
                return where("templates", r -> true);
            case "redeem": {
                JSONObject d = b.getJSONObject("discount");
                String today = day(Calendar.getInstance());
                for (JSONObject r : rows("redeemed")) {
                    if (r.optString("user").equals(user) && r.optInt("couponNum") == d.optInt("row")
                            && (r.optString("renew_date").equals("Never") || r.optString("renew_date").compareTo(today) > 0)) {
                        return "ERROR already used, renews " + r.optString("renew_date");
                    }
                }
                Calendar renew = Calendar.getInstance();
                int interval = d.optInt("resetInterval");
                if (interval == 365) renew.set(renew.get(Calendar.YEAR) + 1, Calendar.JANUARY, 1);
                else renew.add(Calendar.DAY_OF_YEAR, interval);
                add("redeemed", new JSONObject().put("user", user).put("uuid", d.optString("uuid")).put("POINum", d.optInt("POINum"))
                        .put("couponNum", d.optInt("row")).put("date_used", today).put("renew_date", interval > 0 ? day(renew) : "Never"));
                return "Success";
            }
            case "used_coupons":
                return where("redeemed", r -> r.optString("user").equals(user) && same(r, b, "uuid", "POINum"));
            case "user": {
                JSONObject u = find("users", "uuid", user);
                if (u == null) {
                    String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Calendar.getInstance().getTime());
                    u = new JSONObject().put("uuid", user).put("deviceType", "Android").put("platform", "Android").put("osVersion", "")
                            .put("county", "").put("clubname", 0).put("atvClubName", 0).put("free_user", 0).put("super_admin", 0)
                            .put("sub", 0).put("sub1stdate", "").put("sub_exp", "").put("createdate", now).put("moduuid", user)
                            .put("lastmoddate", now).put("originalTransactionID", "").put("purchaseDate", "").put("transactionID", "").put("version", "");
                    add("users", u);
                }
                for (String key : new String[]{"deviceName", "pushid", "appversion", "state"}) {
                    if (!b.optString(key).isEmpty() || !u.has(key)) u.put(key, b.optString(key));
                }
                return new JSONArray().put(u);
            }
            case "notifications":
                return where("notifications", r -> r.optString("uuid").equals(user) || r.optString("uuid").equals("all"));
            case "notification_state": {
                JSONObject n = b.getJSONObject("notification");
                JSONObject held = find("notifications", "rowID", n.optString("rowID"));
                if (held == null) return "ERROR no such notification";
                held.put("received", n.optInt("processed"));
                return "Success";
            }
            case "user_trails": {
                JSONArray trails = b.getJSONArray("trails");
                for (int i = 0; i < trails.length(); i++) {
                    JSONObject t = trails.getJSONObject(i).put("uuid", user);
                    remove("user_trails", r -> same(r, t, "uuid", "timestamp"));
                    add("user_trails", t);
                }
                return "Success";
            }
            case "get_user_trails":
                return where("user_trails", r -> r.optString("uuid").equals(user));
            default:
                throw new IllegalArgumentException("no operation " + op);
        }
    }

    /** The state named (name or abbreviation), or when the name is empty or "Unknown" the state at lat/lon. */
    private JSONObject stateOf(String name, JSONObject b) {
        double lat = b.optDouble("lat"), lon = b.optDouble("lon");
        for (JSONObject s : rows("states")) {
            boolean byPoint = name.isEmpty() || name.equals("Unknown");
            if (byPoint ? lat <= s.optDouble("north") && lat >= s.optDouble("south") && lon >= s.optDouble("west") && lon <= s.optDouble("east")
                    : name.equals(s.optString("name")) || name.equals(s.optString("state_abbrev"))) return s;
        }
        return null;
    }

    private static boolean inState(JSONObject row, JSONObject state) {
        return state != null && (row.optString("state").equals(state.optString("name")) || row.optString("state").equals(state.optString("state_abbrev")));
    }

    /** True when the row holds the request's value for each key that the request gives and isn't blank. */
    private static boolean same(JSONObject row, JSONObject request, String... keys) {
        for (String key : keys) {
            String wanted = request.optString(key);
            if (!wanted.trim().isEmpty() && !wanted.equals(row.optString(key))) return false;
        }
        return true;
    }

    private JSONArray where(String table, Predicate<JSONObject> test) {
        JSONArray out = new JSONArray();
        for (JSONObject r : rows(table)) if (test.test(r)) out.put(r);
        return out;
    }

    private JSONObject find(String table, String key, String value) {
        for (JSONObject r : rows(table)) if (r.optString(key).equals(value)) return r;
        return null;
    }

    private void add(String table, JSONObject row) {
        tables.computeIfAbsent(table, k -> new JSONArray()).put(row);
    }

    private void remove(String table, Predicate<JSONObject> test) {
        JSONArray kept = new JSONArray();
        for (JSONObject r : rows(table)) if (!test.test(r)) kept.put(r);
        tables.put(table, kept);
    }

    private int next(String table, String key, Predicate<JSONObject> test) {
        int max = 0;
        for (JSONObject r : rows(table)) if (test.test(r)) max = Math.max(max, r.optInt(key));
        return max + 1;
    }

    private int saveDiscount(JSONObject d) throws Exception {
        if (d.optInt("row") <= 0) d.put("row", next("discounts", "row", r -> true));
        remove("discounts", r -> r.optInt("row") == d.optInt("row"));
        add("discounts", d);
        return d.getInt("row");
    }

    private static String day(Calendar calendar) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    /** A club user's grant as a ClubPermissions / Permissions object, named after its club or business. */
    private JSONObject permission(JSONObject u) throws Exception {
        boolean business = u.optString("typeClub").equals("Business");
        JSONObject owner = null;
        for (JSONObject r : rows(business ? "pois" : "clubs")) {
            if (business ? r.optString("uuid").equals(u.optString("create_uuid")) && r.optInt("POINum") == u.optInt("clubrow")
                    : r.optInt("row") == u.optInt("clubrow")) owner = r;
        }
        if (owner == null) owner = new JSONObject();
        JSONObject p = new JSONObject().put("tbl", u.optString("typeClub")).put("row", u.optInt("clubrow"))
                .put("club_name", owner.optString(business ? "name" : "club_name")).put("type", business ? "Business" : owner.optString("type"))
                .put("admin_state", owner.optString(business ? "state" : "admin_state")).put("admin_counties", owner.optString(business ? "county" : "admin_counties"));
        for (String flag : new String[]{"free_user", "create_events", "manage_advertisers", "edit_trails", "club_admin", "open_closed"}) {
            p.put(flag, u.optInt(flag));
        }
        return p;
    }

    /**
     * The tile index of a state: for zooms 5 to 14, each tile ("T" zoom-x-y) that a county border
     * (type CountyBorders) or a trail of an activity (type Trails) passes through.
     */
    private JSONArray countyTiles(JSONObject state) throws Exception {
        Map<String, JSONObject> tiles = new HashMap<>();
        for (JSONObject row : rows("county_borders")) {
            if (inState(row, state)) addTiles(tiles, row, "CountyBorders", "", row.getString("coordinate"));
        }
        for (JSONObject row : rows("trails")) {
            if (inState(row, state)) addTiles(tiles, row, "Trails", row.getString("activity"), row.getString("coordinates"));
        }
        return new JSONArray(tiles.values());
    }

    private static void addTiles(Map<String, JSONObject> tiles, JSONObject row, String type, String activity, String coordinates) throws Exception {
        JSONArray points = new JSONArray(coordinates);
        for (int zoom = 5; zoom <= 14; zoom++) {
            double n = 1 << zoom;
            for (int i = 0; i + 1 < points.length(); i++) {
                JSONArray a = points.getJSONArray(i), b = points.getJSONArray(i + 1);
                int steps = 1 + (int) (4 * n * Math.hypot(a.getDouble(0) - b.getDouble(0), a.getDouble(1) - b.getDouble(1)) / 360);
                for (int k = 0; k <= steps; k++) {
                    double lon = a.getDouble(0) + (b.getDouble(0) - a.getDouble(0)) * k / steps;
                    double lat = Math.toRadians(a.getDouble(1) + (b.getDouble(1) - a.getDouble(1)) * k / steps);
                    int x = (int) ((lon + 180) / 360 * n), y = (int) ((1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * n);
                    String name = "T" + zoom + "-" + x + "-" + y;
                    String key = name + type + row.getString("county") + activity;
                    if (tiles.containsKey(key)) continue;
                    tiles.put(key, new JSONObject().put("tilename", name).put("type", type).put("state", row.optString("state"))
                            .put("county", row.optString("county")).put("activity", activity).put("expdate", "2099-12-31")
                            .put("drawtime", 0).put("lastupdt", row.optString("lastmoddate", row.optString("effdate")))
                            .put("zoom", zoom).put("north", latOf(y, n)).put("south", latOf(y + 1, n))
                            .put("west", x / n * 360 - 180).put("east", (x + 1) / n * 360 - 180));
                }
            }
        }
    }

    private static double latOf(int y, double n) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / n))));
    }

    /** Trails per county and activity, and map images, of a state, nearest county first, then one statewide row each. */
    private JSONArray mapsAvailable(JSONObject state, double lat, double lon) throws Exception {
        Map<String, JSONObject> maps = new HashMap<>();
        for (JSONObject t : rows("trails")) {
            if (!inState(t, state)) continue;
            JSONObject m = maps.get(t.optString("county") + "/" + t.optString("activity"));
            if (m == null) {
                m = availableMap(t, "Trails", "", t.optString("activity") + " trails of " + t.optString("county") + " County", lat, lon);
                maps.put(t.optString("county") + "/" + t.optString("activity"), m);
            }
            m.put("miles", m.getDouble("miles") + t.optDouble("distance", 0) * 0.000621371);
            m.put("size", m.getDouble("size") + t.optString("coordinates").length());
        }
        for (JSONObject i : rows("trail_images")) {
            if (!inState(i, state)) continue;
            byte[] image = images.get(i.optString("imageName"));
            maps.put(i.optString("imageName"), availableMap(i, "Map Image", i.optString("imageName"), i.optString("Description"), lat, lon)
                    .put("size", image == null ? 0 : image.length));
        }
        List<JSONObject> list = new ArrayList<>(maps.values());
        list.sort(Comparator.comparingDouble(m -> m.optDouble("distance")));
        // Then one statewide row (county " ") per activity and map type, as large as its counties together.
        Map<String, JSONObject> wholeState = new HashMap<>();
        for (JSONObject m : maps.values()) {
            JSONObject whole = wholeState.get(m.optString("activity") + "/" + m.optString("map_type"));
            if (whole == null) {
                whole = new JSONObject(m.toString()).put("county", " ").put("imageName", "").put("description", "").put("size", 0.0).put("distance", 0.0);
                wholeState.put(m.optString("activity") + "/" + m.optString("map_type"), whole);
                list.add(whole);
            }
            whole.put("size", whole.getDouble("size") + m.getDouble("size"));
        }
        return new JSONArray(list);
    }

    private JSONObject availableMap(JSONObject row, String mapType, String imageName, String description, double lat, double lon) throws Exception {
        JSONObject county = new JSONObject();
        for (JSONObject c : rows("county_borders")) if (same(c, row, "state", "county")) county = c;
        double cLat = county.optDouble("centerlat", lat), cLon = county.optDouble("centerlon", lon);
        double miles = Double.isNaN(lat + lon) ? 0 : Math.hypot((cLat - lat) * 69.0, (cLon - lon) * 69.0 * Math.cos(Math.toRadians(lat)));
        return new JSONObject().put("state", row.optString("state")).put("county", row.optString("county"))
                .put("activity", row.optString("activity")).put("map_type", mapType).put("size", 0.0).put("miles", 0.0)
                .put("imageName", imageName).put("description", description).put("centerlon", cLon).put("centerlat", cLat)
                .put("distance", miles).put("status", 0);
    }
}
