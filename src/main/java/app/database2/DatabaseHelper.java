/*
 * Stores all of the app's local data in one SQLite file and gives screens typed reads and writes
 * over it. Helpers are cached per file path and counted: getInstance adds a holder, and release
 * drops one and closes the file at zero. checkVersion replays SCHEMA whenever the stored version
 * differs, and since every statement uses if not exists, this adds missing tables but never alters
 * existing ones. Most writes go through replace, which deletes rows with the same key and inserts
 * the new ones in one transaction. Most reads go through rows with the str, num and real readers.
 */
package app.database2;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.listeners.AppUtils;
import app.listeners.PreferenceStore;
import app.model.Club;
import app.tiles.CountyPolygon;
import app.model.POIHours;
import app.model.POIModel;
import app.model.PoiDiscountTemplate;
import app.model.PoiDiscounts;
import app.model.StateBounds;
import app.model.TileRegion;
import app.model.TilesInfo;
import app.model.TrailCoordinates;
import app.model.UserGpsTrailsModel;
import app.model.UserTableModel;
import app.network.NetworkQuery;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app's local SQLite database, one instance per file name (the pref dbName). Its schema holds
 * every table the app reads or writes: trails, county borders, states, tile index, map downloads
 * and images, businesses and events with their hours and coupons, clubs, notifications, the user's
 * recorded routes and the user record.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Keyed by the file's full path, so two names that resolve to the same file share one helper.
     */
    private static final HashMap<String, DatabaseHelper> instances = new HashMap<>();
    /**
     * Run in order by onCreate. Each statement is if not exists, so replaying the whole list on an
     * existing file only adds what is missing.
     */
    private static final String[] SCHEMA = {
        "create table if not exists db_version (version text)",
        "create table if not exists state_codes (name text, statenum text, state_abbrev text, staterow integer, coordinate text,"
            + " latitude real, longitude real, north real, south real, west real, east real)",
        "create table if not exists county_borders (id integer primary key, state text, county text, coordinate text,"
            + " lastmoddate text, centerlon real, centerlat real, north real, south real, west real, east real, tiles text default '')",
        "create table if not exists county_tiles (tilename text, type text, state text, county text, activity text, expdate text,"
            + " drawtime integer, lastupdt text, zoom integer, north real, south real, west real, east real, ids text default '')",
        "create table if not exists gps_trails_status_v2 (state text, county text, trailnum integer, activity text, effdate text,"
            + " expdate text, status integer, atveff text, zone text, dates_open text, trailsExp text, atvallowed text, trail_type text,"
            + " surface text, twoway integer, corridor_name text, trail_name text, studrestriction integer, sizeRestriction text,"
            + " distance real, url text, original_county text, clubname text, description text, clubNameCounty text)",
        "create table if not exists gps_trails_coordinates_v2 (trailnum integer, coordinates text, coordsExp text,"
            + " fLat real, fLon real, lLat real, lLon real, tiles text default '')",
        "create table if not exists gps_trails_v2 (trailnum integer, state text, county text, activity text, trail_name text)",
        "create table if not exists gps_trail_images (state text, county text, activity text, effdate text, expdate text, north real,"
            + " south real, east real, west real, rotation real, imageName text, advertiser_layer integer, Description text, mapEdges text)",
        "create table if not exists gps_trail_maps_available (state text, county text, activity text, map_type text, size text,"
            + " miles text, imageName text, description text, centerlon real, centerlat real, distance real, status integer)",
        "create table if not exists user_download (uuid text, state text, county text, activity text, map_type text, imageName text,"
            + " deviceName text, clubNews integer, updatedTrails integer, hazards integer, events integer, lastDownload text)",
        "create table if not exists POI_info (uuid text, POINum integer, category text, name text, address text, city text, state text,"
            + " zipcode text, county text, latitude text, longitude text, phone text, description text, website text, facebook text,"
            + " twitter text, food integer, bar integer, gas integer, gas24hours integer, lodging integer, other integer,"
            + " otherservices text, approved integer, approvedby text, atvapproved integer, atvapprovedby text, imageName text,"
            + " clubName integer, ATVClubName integer, environment text, event_type text, pit_stops text, discounts text)",
        "create table if not exists POI_hours (uuid text, POINum integer, category text, type text, day integer, open text, close text)",
        "create table if not exists POI_discounts (row integer, uuid text, POINum integer, category integer, resetInterval integer,"
            + " couponText text, couponActive integer)",
        "create view if not exists POI_discount_view as select uuid, POINum, max(couponActive) as couponActive"
            + " from POI_discounts group by uuid, POINum",
        "create table if not exists POI_discount_templates (id integer, title text, image text, active integer)",
        "create table if not exists user_discounts (uuid text, POINum integer, couponNum integer, date_used text, renew_date text)",
        "create table if not exists clubs (row integer, uuid text, club_num integer, club_name text, contact_name text,"
            + " contact_phone text, contact_email text, type text, other text, club_address text, club_city text, club_state text,"
            + " club_zipcode text, admin_state text, admin_counties text, county text, lon text, lat text, donation_link text,"
            + " website text, facebook text, twitter text, approved integer, approved_by text, trail_Miles integer, num_Oper integer,"
            + " create_events integer, manage_advertisers integer, edit_trails integer, club_admin integer, open_closed integer,"
            + " allowed_jradmins integer, allowed_freeusers integer, used_jradmins integer, used_freeusers integer, revoked integer,"
            + " imageName text, environment text, trail_area text)",
        "create table if not exists notifications (rowID integer, type text, uuid text, title text, body text, read integer,"
            + " processed integer, lastmoddate text)",
        "create table if not exists user_gps_trails (user_title text, description text, state text, county text, activity text,"
            + " trail_type text, surface text, distance text, duration text, archived text default '', coordinates text,"
            + " usedBytes text, showOnMap integer default 0, timestamp text)",
        "create table if not exists user_table (uuid text primary key, deviceName text, deviceType text, pushid text, platform text,"
            + " osVersion text, appversion text, state text, county text, clubname integer, atvClubName integer, free_user integer,"
            + " super_admin integer, sub integer, sub1stdate text, sub_exp text, trial_end text default '', createdate text,"
            + " moduuid text, lastmoddate text, originalTransactionID text, purchaseDate text, transactionID text, version text,"
            + " logged_in integer default 0, synced integer default 0)",
    };

    /**
     * The last handle obtained through db(). Methods that call db() first may use this field
     * directly afterwards.
     */
    public SQLiteDatabase db;
    public final Context context;
    /**
     * Set by the latest getInstance call made from an activity; calls from other contexts leave it
     * unchanged.
     */
    public Activity activity;
    public final PreferenceStore prefs;
    /**
     * Number of getInstance calls not yet matched by release.
     */
    private int users;

    private DatabaseHelper(Context context, String name) {
        // Uses the application context so the cached helper does not hold an activity. The version
        // is fixed at 1, so schema changes go through checkVersion rather than the helper's
        // version number.
        super(context.getApplicationContext(), name, null, 1);
        this.context = context.getApplicationContext();
        this.prefs = new PreferenceStore(this.context);
    }

    /** The one helper for this database file; it reopens the file when it was closed or released. */
    public static synchronized DatabaseHelper getInstance(Context context, String name) {
        String path = context.getDatabasePath(name).getPath();
        DatabaseHelper helper = instances.get(path);
        // A helper created under a different application context is replaced rather than reused.
        if (helper == null || helper.context != context.getApplicationContext()) {
            helper = new DatabaseHelper(context, name);
            instances.put(path, helper);
        }
        if (context instanceof Activity) helper.activity = (Activity) context;
        helper.users++;
        // Opening at once makes the file and onCreate's schema exist before the caller runs its
        // first query.
        helper.db();
        return helper;
    }

    /** The open database, reopened on demand. */
    public SQLiteDatabase db() {
        // getWritableDatabase returns the open database, or opens it again after close, so the
        // field is refreshed on every call.
        return db = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        for (String sql : SCHEMA) database.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    /** Creates the schema, or brings it up to date, when the stored version is not the one given. */
    public void checkVersion(String version) {
        SQLiteDatabase d = db();
        // A file with no version row reads as "", so it differs from the given version and gets
        // rebuilt.
        if (version.equals(text("select version from db_version", new String[]{}))) return;
        d.beginTransaction();
        try {
            // Reusing onCreate only creates what is missing; existing tables keep their columns
            // and rows.
            onCreate(d);
            // Clearing the table before the insert keeps exactly one version row.
            d.delete("db_version", null, null);
            ContentValues v = new ContentValues();
            v.put("version", version);
            d.insert("db_version", null, v);
            // The new version is committed only when every statement succeeded, so a failed
            // upgrade runs again on the next call.
            d.setTransactionSuccessful();
        } finally {
            d.endTransaction();
        }
        if (AppUtils.debugEnabled) Log.d("TNT/DBHelper", "database at version " + version);
    }

    /** One holder lets go; the file closes when none is left, and the next call opens it again. */
    public synchronized void release() {
        // With two getInstance calls and one release, users is 1 and the file stays open. The
        // second release closes it, and a later db() opens it again.
        if (--users <= 0) close();
    }

    /** First column of the first row, or "" when there is none. */
    private String text(String sql, String[] args) {
        try (Cursor c = db().rawQuery(sql, args)) {
            // A null in the first column also gives "", so callers test for an empty result to
            // mean no row.
            return c.moveToFirst() && !c.isNull(0) ? c.getString(0) : "";
        }
    }

    private void userValues(ContentValues v) {
        // The current user's key comes from the prefs, and every write to the user table is keyed
        // on it.
        String uuid = prefs.getString("uuid");
        v.put("uuid", uuid);
        // Updates first and inserts only when no row matched. An existing record changes only in
        // the given columns, and the first write creates the record with the other columns at
        // their defaults.
        if (db().update("user_table", v, "uuid = ?", new String[]{uuid}) == 0) db.insert("user_table", null, v);
    }

    public void setLoggedIn(boolean loggedIn) {
        ContentValues v = new ContentValues();
        v.put("logged_in", loggedIn ? 1 : 0);
        userValues(v);
    }

    /** Marks whether the user record has been sent to the server since its last change. */
    public void updateSyncStatus(boolean synced) {
        ContentValues v = new ContentValues();
        v.put("synced", synced ? 1 : 0);
        userValues(v);
    }

    /** Copies the subscription kept in the prefs into the user record, marked as synced or not. */
    public void updateSubscriptionState(boolean synced) {
        ContentValues v = new ContentValues();
        v.put("sub", prefs.getBoolean("sub") ? 1 : 0);
        // Each of these five prefs is copied into the column of the same name.
        for (String key : new String[]{"sub_exp", "sub1stdate", "purchaseDate", "transactionID", "originalTransactionID"}) {
            v.put(key, prefs.getString(key));
        }
        v.put("synced", synced ? 1 : 0);
        userValues(v);
    }

    public String getTrialEndDate() {
        // Read from the user record, not the prefs, so it is "" until a trial end has been stored.
        return getUserRecord("trial_end");
    }

    /** The subscription's expiry, kept in the prefs by BillingManager. */
    public String getSubscriptionEndDate() {
        return prefs.getString("sub_exp");
    }

    /** A column of the user's record as the sync stored it ("createdate", "version"...), or "" before the first sync. */
    public String getUserRecord(String column) {
        return text("select " + column + " from user_table where uuid = ?", new String[]{prefs.getString("uuid")});
    }

    /**
     * Stores the trial's end, which the map screen takes at start from the user's record on the
     * server (one week from its createdate), so a new install starts no new trial.
     */
    public void checkTrialUser(String trialEnd) {
        ContentValues v = new ContentValues();
        v.put("trial_end", trialEnd);
        userValues(v);
        // Recomputes the inTrial pref at once from the value just stored.
        checkTrialUser();
    }

    /** The user is in trial while the stored trial end lies ahead; with none stored, not. */
    public void checkTrialUser() {
        // trial_end is compared as text with datetime's year-first output, so it must be stored in
        // that same form for the order to hold. An empty trial_end sorts before any date and
        // counts as ended.
        prefs.putBoolean("inTrial", !text("select 1 from user_table where uuid = ? and trial_end > datetime('now', 'localtime')",
                new String[]{prefs.getString("uuid")}).isEmpty());
    }

    /** Map images count as available while any is stored; checked after the maps of an area changed. */
    public void updateMapImagesDatabase(String state, String county, String activity) {
        // Only checks whether the table holds any row at all; one row anywhere makes the flag
        // true.
        prefs.putBoolean("mapImagesAvailable", !text("select 1 from gps_trail_images limit 1", new String[]{}).isEmpty());
    }

    /** After maps were downloaded or deleted: the tiles of trails that have none are filled in from the server. */
    public void syncData() {
        // Selects the states that have at least one trail whose tile list is still empty. That
        // cursor is handed to MapUpdateTask, whose run method is called directly on the calling
        // thread.
        new MapUpdateTask(this, db().rawQuery("select distinct(a.state) as name from gps_trails_status_v2 a join gps_trails_coordinates_v2 b"
                + " on a.trailnum = b.trailnum where b.tiles = ''", new String[]{}), new NetworkQuery(context)).run();
    }

    /** A state's downloaded trails as text, one row each. */
    public String getGpsTrails(String state) {
        try (Cursor c = db().rawQuery("select * from gps_trails_status_v2 where state = ?", new String[]{state})) {
            // Every row of the state is read into one string, so a state with many trails gives a
            // long string.
            return DatabaseUtils.dumpCursorToString(c);
        }
    }

    /** Rows of a query, each read by the given reader. */
    private <T> ArrayList<T> rows(String sql, String[] args, java.util.function.Function<Cursor, T> reader) {
        ArrayList<T> list = new ArrayList<>();
        // try-with-resources closes the cursor even when the reader throws.
        try (Cursor c = db().rawQuery(sql, args)) {
            while (c.moveToNext()) list.add(reader.apply(c));
        }
        return list;
    }

    private static String str(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        // A missing column or a null value reads as "", so models built here never receive null
        // strings.
        return i < 0 || c.isNull(i) ? "" : c.getString(i);
    }

    private static int num(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        // A column absent from the query reads as 0, the same as in real below.
        return i < 0 ? 0 : c.getInt(i);
    }

    private static double real(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 ? 0 : c.getDouble(i);
    }

    /** Replaces the rows matching where/args with the given rows, in one transaction; "success" or "ERROR ...". */
    private String replace(String table, String where, ArrayList<String[]> args, ArrayList<ContentValues> values) {
        // args must hold one entry for each entry of values. A null entry, or a null where,
        // inserts that row without deleting anything first.
        SQLiteDatabase d = db();
        d.beginTransaction();
        try {
            for (int i = 0; i < values.size(); i++) {
                if (where != null && args.get(i) != null) d.delete(table, where, args.get(i));
                // insertOrThrow turns a failed insert into an exception. That skips
                // setTransactionSuccessful and rolls back every row of the batch.
                d.insertOrThrow(table, null, values.get(i));
            }
            d.setTransactionSuccessful();
            return "success";
        } catch (Exception e) {
            if (AppUtils.debugEnabled) Log.d("TNT/DBHelper", "ERROR " + table + " " + e);
            // Errors come back as text, not exceptions, so callers must test for the ERROR prefix.
            return "ERROR " + e;
        } finally {
            d.endTransaction();
        }
    }

    public void insertStates(ArrayList<StateBounds> states) {
        ArrayList<String[]> args = new ArrayList<>();
        ArrayList<ContentValues> values = new ArrayList<>();
        for (StateBounds s : states) {
            ContentValues v = new ContentValues();
            v.put("name", s.name);
            v.put("statenum", s.stateNum);
            v.put("state_abbrev", s.stateAbbrev);
            v.put("staterow", s.stateRow);
            v.put("coordinate", s.coordinate);
            v.put("latitude", s.latitude);
            v.put("longitude", s.longitude);
            bounds(v, s.north, s.south, s.west, s.east);
            // The state name is the key, so a state sent again replaces its earlier row.
            args.add(new String[]{s.name});
            values.add(v);
        }
        replace("state_codes", "name = ?", args, values);
    }

    /**
     * Boxed Doubles let a missing bound be stored as SQL NULL.
     */
    private static void bounds(ContentValues v, Double north, Double south, Double west, Double east) {
        v.put("north", north);
        v.put("south", south);
        v.put("west", west);
        v.put("east", east);
    }

    public String insertCountyBorders(ArrayList<TileRegion> regions) {
        ArrayList<String[]> args = new ArrayList<>();
        ArrayList<ContentValues> values = new ArrayList<>();
        for (TileRegion r : regions) {
            ContentValues v = new ContentValues();
            v.put("state", r.state);
            v.put("county", r.county);
            v.put("coordinate", r.coordinate);
            v.put("lastmoddate", r.lastModDate);
            v.put("centerlon", r.center_lon);
            v.put("centerlat", r.center_lat);
            bounds(v, r.north, r.south, r.west, r.east);
            // A null tile list is stored as "", the same as the column's default.
            v.put("tiles", r.tiles == null ? "" : r.tiles);
            // Rows are keyed by state and county together.
            args.add(new String[]{r.state, r.county});
            values.add(v);
        }
        return replace("county_borders", "state = ? and county = ?", args, values);
    }

    private static TileRegion region(Cursor c) {
        TileRegion r = new TileRegion(str(c, "state"), str(c, "county"), str(c, "coordinate"), str(c, "lastmoddate"),
                real(c, "centerlon"), real(c, "centerlat"), real(c, "north"), real(c, "south"), real(c, "west"), real(c, "east"));
        r.tiles = str(c, "tiles");
        // id is read as text from the integer primary key.
        r.id = str(c, "id");
        return r;
    }

    /** Every county border stored for the state. */
    public ArrayList<TileRegion> getCountyBorders(String state) {
        return rows("select * from county_borders where state = ? order by county", new String[]{state}, DatabaseHelper::region);
    }

    /** The county borders whose tile list names the tile. */
    public ArrayList<TileRegion> getCachedCountyRegions(String tileName) {
        // Wrapping both the list and the name in commas matches whole names only. With tiles
        // "14,20", the name 4 gives %,4,%, which does not match ,14,20, although 4 is a substring
        // of 14.
        return rows("select * from county_borders where ',' || tiles || ',' like '%,' || ? || ',%'", new String[]{tileName},
                DatabaseHelper::region);
    }

    /** The states that hold a county of that name. */
    public ArrayList<StateBounds> getStateBounds(String county) {
        // Goes through county_borders, so only states whose border for that county is stored are
        // found.
        return rows("select * from state_codes where name in (select state from county_borders where county = ?)",
                new String[]{county}, c -> new StateBounds(str(c, "name"), num(c, "staterow"), str(c, "coordinate"),
                        real(c, "latitude"), real(c, "longitude"), real(c, "north"), real(c, "south"), real(c, "west"), real(c, "east")));
    }

    public void insertCountyTiles(ArrayList<TilesInfo> tiles) {
        ArrayList<String[]> args = new ArrayList<>();
        ArrayList<ContentValues> values = new ArrayList<>();
        for (TilesInfo t : tiles) {
            ContentValues v = new ContentValues();
            v.put("tilename", t.tileName);
            v.put("type", t.type);
            v.put("state", t.state);
            v.put("county", t.county);
            v.put("activity", t.activity);
            v.put("expdate", t.expDate);
            v.put("drawtime", t.drawTime);
            v.put("lastupdt", t.lastUpdated);
            v.put("zoom", t.zoom);
            bounds(v, t.north, t.south, t.west, t.east);
            // The key has five parts, so a tile with the same name but another type, state, county
            // or activity stays.
            args.add(new String[]{t.tileName, t.type, t.state, t.county, t.activity});
            values.add(v);
        }
        replace("county_tiles", "tilename = ? and type = ? and state = ? and county = ? and activity = ?", args, values);
    }

    /** Writes into the state's county borders and trails the names of the tiles that show them. */
    public void rebuildCountyTiles(String state) {
        SQLiteDatabase d = db();
        // group_concat joins the names with commas, the form the LIKE lookups expect. coalesce
        // turns no match into "" rather than NULL.
        d.execSQL("update county_borders set tiles = coalesce((select group_concat(t.tilename) from county_tiles t"
                + " where t.state = county_borders.state and t.county = county_borders.county and t.type = 'CountyBorders'), '')"
                + " where state = ?", new String[]{state});
        // A trail's tiles are the Trails-type tiles drawn for the state, county and activity in
        // its status row. Only trails of the given state are rewritten.
        d.execSQL("update gps_trails_coordinates_v2 set tiles = coalesce((select group_concat(t.tilename) from county_tiles t"
                + " join gps_trails_status_v2 s on t.state = s.state and t.county = s.county and t.activity = s.activity"
                + " where s.trailnum = gps_trails_coordinates_v2.trailnum and t.type = 'Trails'), '')"
                + " where trailnum in (select trailnum from gps_trails_status_v2 where state = ?)", new String[]{state});
    }

    /** Drops the drawn county-border tiles, so the map draws them again from the borders now stored. */
    public void reloadCounties(String caller) {
        if (AppUtils.debugEnabled) Log.d("TNT/DBHelper", "reloadCounties from " + caller);
        // listFiles gives null when the folder does not exist, for example before any border tile
        // was drawn; in that case nothing is deleted.
        java.io.File[] tiles = new java.io.File(context.getCacheDir(), "countyBoundaries").listFiles();
        if (tiles != null) for (java.io.File f : tiles) f.delete();
    }

    /** The outline of one club zone, stored as "lon lat" pairs joined by commas. */
    public static ArrayList<LatLng> parseZoneOutline(String zone) {
        ArrayList<LatLng> outline = new ArrayList<>();
        for (String point : zone.split(",")) {
            String[] pair = point.trim().split(" ");
            // Each pair is longitude first, so the two are swapped for LatLng: "-89.5 45.2" gives
            // latitude 45.2 and longitude -89.5. Pieces without a space are skipped, and a value
            // that is not a number throws NumberFormatException.
            if (pair.length > 1) outline.add(new LatLng(Double.parseDouble(pair[1]), Double.parseDouble(pair[0])));
        }
        return outline;
    }

    /** The admin area of a club zone in the admin's state and counties. */
    public static CountyPolygon buildAdminArea(String state, String counties, ArrayList<LatLng> outline) {
        return new CountyPolygon(state, counties, outline);
    }

    /** The trails of an activity drawn on the tile named. */
    public ArrayList<TrailCoordinates> getCachedTrails(String activity, String tileName, boolean highlighted) {
        // The same comma-wrapped match as getCachedCountyRegions, applied to the trail's tile
        // list.
        return rows("select * from gps_trails_status_v2 a join gps_trails_coordinates_v2 b on a.trailnum = b.trailnum"
                + " where a.activity = ? and ',' || b.tiles || ',' like '%,' || ? || ',%'", new String[]{activity, tileName},
                DatabaseHelper::trail);
    }

    /**
     * Reads whichever of these columns the query returned; a column it lacks reads as "" or 0.
     */
    private static TrailCoordinates trail(Cursor c) {
        TrailCoordinates t = new TrailCoordinates();
        t.state = str(c, "state");
        t.county = str(c, "county");
        t.activity = str(c, "activity");
        t.trailNum = num(c, "trailnum");
        t.status = num(c, "status");
        t.trailType = str(c, "trail_type");
        t.clubName = str(c, "clubname");
        t.coordinates = str(c, "coordinates");
        t.expDate = str(c, "expdate");
        t.surface = str(c, "surface");
        t.tiles = str(c, "tiles");
        t.trailName = str(c, "trail_name");
        t.effDate = str(c, "effdate");
        t.distance = real(c, "distance");
        t.corridorName = str(c, "corridor_name");
        return t;
    }

    /**
     * The user's recorded routes: "Date" gives every route of the day the timestamp falls on,
     * "Date2" the route with that timestamp, "show" those shown on the map, anything else all
     * routes; newest first.
     */
    public ArrayList<UserGpsTrailsModel> queryRoutes(String type, String timestamp, String filter, Boolean details) {
        // Date compares only the first ten characters, the date part of a year-first timestamp, so
        // every route of that day matches.
        String where = type.equals("Date") ? " where substr(timestamp, 1, 10) = substr(?, 1, 10)"
                : type.equals("Date2") ? " where timestamp = ?" : type.equals("show") ? " where showOnMap = 1" : "";
        // The timestamp is bound only for the two dated types, whose clauses hold a placeholder;
        // the other types bind nothing.
        return rows("select * from user_gps_trails" + where + " order by timestamp desc",
                where.contains("?") ? new String[]{timestamp} : new String[]{}, c -> {
                    UserGpsTrailsModel m = new UserGpsTrailsModel();
                    m.userTitle = str(c, "user_title");
                    m.description = str(c, "description");
                    m.state = str(c, "state");
                    m.county = str(c, "county");
                    m.activity = str(c, "activity");
                    m.trailType = str(c, "trail_type");
                    m.surface = str(c, "surface");
                    m.distance = str(c, "distance");
                    m.duration = str(c, "duration");
                    m.archived = str(c, "archived");
                    m.coordinates = str(c, "coordinates");
                    m.usedBytes = str(c, "usedBytes");
                    m.showOnMap = num(c, "showOnMap");
                    m.date = str(c, "timestamp");
                    return m;
                });
    }

    /** Stores a route under its timestamp, replacing the one saved before; "success" or "ERROR ...". */
    public String saveRoute(UserGpsTrailsModel m) {
        ContentValues v = new ContentValues();
        v.put("user_title", m.userTitle);
        v.put("description", m.description);
        v.put("state", m.state);
        v.put("county", m.county);
        v.put("activity", m.activity);
        v.put("trail_type", m.trailType);
        v.put("surface", m.surface);
        v.put("distance", m.distance);
        v.put("duration", m.duration);
        // A null archived is stored as "", the column's default, while restored routes carry "A".
        v.put("archived", m.archived == null ? "" : m.archived);
        v.put("coordinates", m.coordinates);
        v.put("usedBytes", m.usedBytes);
        v.put("showOnMap", m.showOnMap);
        v.put("timestamp", m.date);
        ArrayList<String[]> args = new ArrayList<>();
        // The timestamp is the key, so saving a route again replaces its earlier row.
        args.add(new String[]{m.date});
        ArrayList<ContentValues> values = new ArrayList<>();
        values.add(v);
        return replace("user_gps_trails", "timestamp = ?", args, values);
    }

    public ArrayList<PoiDiscountTemplate> getDiscountTemplates() {
        // Ordered by template id.
        return rows("select * from POI_discount_templates order by id", new String[]{}, c -> {
            PoiDiscountTemplate t = new PoiDiscountTemplate();
            t.discountId = num(c, "id");
            t.title = str(c, "title");
            t.imageUrl = str(c, "image");
            t.active = num(c, "active");
            return t;
        });
    }

    /** The coupons of one business; with activeOnly, only those switched on. */
    public ArrayList<PoiDiscounts> getPoiDiscounts(int pointNum, String uuid, boolean activeOnly) {
        // activeOnly adds a clause to the query rather than filtering after reading. Rows come
        // back ordered by their row number.
        return rows("select * from POI_discounts where POINum = ? and uuid = ?" + (activeOnly ? " and couponActive = 1" : "")
                + " order by row", new String[]{String.valueOf(pointNum), uuid},
                c -> new PoiDiscounts(num(c, "row"), str(c, "uuid"), num(c, "POINum"), num(c, "category"),
                        num(c, "resetInterval"), str(c, "couponText"), num(c, "couponActive")));
    }

    public void insertDiscount(PoiDiscounts d) {
        ContentValues v = new ContentValues();
        v.put("row", d.rowId);
        v.put("uuid", d.uuid);
        v.put("POINum", d.pointNum);
        v.put("category", d.category);
        v.put("resetInterval", d.resetInterval);
        v.put("couponText", d.couponText);
        v.put("couponActive", d.couponActive);
        // Always inserts, so saving the same coupon twice gives two rows.
        db().insert("POI_discounts", null, v);
    }

    /** The club with that number. */
    public ArrayList<Club> queryClubs(int clubNum, String filter, boolean all) {
        // The schema does not make club_num unique, so every row with that number is returned;
        // saveClub keeps one row per number.
        return rows("select * from clubs where club_num = ?", new String[]{String.valueOf(clubNum)}, c -> {
                    Club k = new Club(num(c, "row"), str(c, "uuid"), num(c, "club_num"), str(c, "type"), str(c, "lon"),
                            str(c, "lat"), num(c, "approved") == 1, num(c, "trail_Miles"), num(c, "num_Oper"),
                            num(c, "create_events"), num(c, "manage_advertisers"), num(c, "edit_trails"), num(c, "club_admin"),
                            num(c, "open_closed"), AppUtils.splitCounties(str(c, "admin_counties")), num(c, "allowed_jradmins"),
                            num(c, "allowed_freeusers"), num(c, "used_jradmins"), num(c, "used_freeusers"), num(c, "revoked"),
                            str(c, "environment"));
                    k.clubName = str(c, "club_name");
                    k.contactName = str(c, "contact_name");
                    k.contactPhone = str(c, "contact_phone");
                    k.contactEmail = str(c, "contact_email");
                    k.other = str(c, "other");
                    k.clubAddress = str(c, "club_address");
                    k.clubCity = str(c, "club_city");
                    k.clubState = str(c, "club_state");
                    k.clubZipcode = str(c, "club_zipcode");
                    k.adminState = str(c, "admin_state");
                    k.county = str(c, "county");
                    k.donationLink = str(c, "donation_link");
                    k.website = str(c, "website");
                    k.facebook = str(c, "facebook");
                    k.twitter = str(c, "twitter");
                    k.approvedBy = str(c, "approved_by");
                    k.imageName = str(c, "imageName");
                    k.trailArea = str(c, "trail_area");
                    return k;
                });
    }

    /** Stores the server's clubs on this device; "Success", or "ERROR ..." when one can't be stored. */
    public String syncClubData(NetworkQuery loader) {
        // Stops at the first club that fails to save. Clubs saved before it stay, because each
        // save commits in its own transaction.
        for (Club club : loader.getClubs()) {
            String result = saveClub(club);
            if (result.contains("ERROR")) return "ERROR " + result;
        }
        return "Success";
    }

    /**
     * The sync with the server: sends the user's record and stores it as the server answers it,
     * restores the trails archived there that this device lacks, and replaces the businesses and
     * events of the state (its name) with the server's, with their hours and coupons, and the coupon
     * templates. This user's own listings that the server does not hold, and coupons it has not
     * numbered (row 0), stay. "Success", or "ERROR ..." when the server does not answer the record.
     */
    public String syncUserData(NetworkQuery loader, String state) {
        ArrayList<UserTableModel> users = loader.updateUser();
        // Nothing is written when the server returns no record.
        if (users.isEmpty()) return "ERROR no user record";
        UserTableModel u = users.get(0);
        ContentValues v = new ContentValues();
        v.put("deviceName", u.deviceName);
        v.put("deviceType", u.deviceType);
        v.put("pushid", u.pushId);
        v.put("platform", u.platform);
        v.put("osVersion", u.osVersion);
        v.put("appversion", u.appVersion);
        v.put("state", u.state);
        v.put("county", u.county);
        v.put("clubname", u.clubName);
        v.put("atvClubName", u.atvClubName);
        v.put("free_user", u.freeUser);
        v.put("super_admin", u.superAdmin);
        v.put("sub", u.sub);
        v.put("sub1stdate", u.sub1stDate);
        v.put("sub_exp", u.subExp);
        v.put("createdate", u.createDate);
        v.put("moduuid", u.modUuid);
        v.put("lastmoddate", u.lastModDate);
        v.put("originalTransactionID", u.originalTransactionId);
        v.put("purchaseDate", u.purchaseDate);
        v.put("transactionID", u.transactionId);
        v.put("version", u.version);
        // Only these columns are written, so trial_end and logged_in keep their stored values.
        userValues(v);
        // Marked synced because these values are exactly what the server holds.
        updateSyncStatus(true);
        for (UserGpsTrailsModel m : loader.getUserTrails()) {
            // A route whose timestamp is already stored keeps this device's version.
            if (!queryRoutes("Date2", m.date, "", false).isEmpty()) continue;
            m.archived = "A";
            saveRoute(m);
        }
        // All three downloads finish before the transaction opens, so no network call runs while
        // it is open.
        ArrayList<POIModel> pois = loader.getPois(state);
        ArrayList<PoiDiscounts> discounts = loader.getDiscounts(state);
        ArrayList<PoiDiscountTemplate> templates = loader.getDiscountTemplates();
        // POI_info stores the state abbreviation while state here is a name, so each filter maps
        // the name through state_codes.
        String inState = " in (select state_abbrev from state_codes where name = ?)";
        String[] args = {state, prefs.getString("uuid")};
        SQLiteDatabase d = db();
        d.beginTransaction();
        try {
            // Coupons are deleted first, while POI_info still holds the rows they are matched
            // through; coupons with row 0 stay.
            d.execSQL("delete from POI_discounts where row <> 0 and exists (select 1 from POI_info i where i.uuid = POI_discounts.uuid"
                    + " and i.POINum = POI_discounts.POINum and i.state" + inState + ")", new String[]{state});
            // Hours of the user's own listings are kept along with those listings.
            d.execSQL("delete from POI_hours where exists (select 1 from POI_info i where i.uuid = POI_hours.uuid"
                    + " and i.POINum = POI_hours.POINum and i.state" + inState + " and i.uuid <> ?)", args);
            // Other users' listings in the state are removed; the server's copies are stored again
            // below.
            d.delete("POI_info", "state" + inState + " and uuid <> ?", args);
            // savePoi and insertDiscount open transactions of their own, which nest inside this
            // one, so they commit or roll back together with the deletes above.
            for (POIModel p : pois) savePoi(p);
            for (PoiDiscounts c : discounts) insertDiscount(c);
            // Templates are replaced as a whole, not per state.
            d.delete("POI_discount_templates", null, null);
            for (PoiDiscountTemplate t : templates) {
                ContentValues tv = new ContentValues();
                tv.put("id", t.discountId);
                tv.put("title", t.title);
                tv.put("image", t.imageUrl);
                tv.put("active", t.active);
                d.insert("POI_discount_templates", null, tv);
            }
            d.setTransactionSuccessful();
        } finally {
            d.endTransaction();
        }
        return "Success";
    }

    /** Stores a club under its number, replacing the one saved before; "success" or "ERROR ...". */
    public String saveClub(Club k) {
        ContentValues v = new ContentValues();
        v.put("row", k.row);
        v.put("uuid", k.uuid);
        v.put("club_num", k.clubNum);
        v.put("club_name", k.clubName);
        v.put("contact_name", k.contactName);
        v.put("contact_phone", k.contactPhone);
        v.put("contact_email", k.contactEmail);
        v.put("type", k.type);
        v.put("other", k.other);
        v.put("club_address", k.clubAddress);
        v.put("club_city", k.clubCity);
        v.put("club_state", k.clubState);
        v.put("club_zipcode", k.clubZipcode);
        v.put("admin_state", k.adminState);
        // Counties are joined with commas, and queryClubs reads them back through
        // AppUtils.splitCounties.
        v.put("admin_counties", k.adminCounties == null ? "" : String.join(",", k.adminCounties));
        v.put("county", k.county);
        v.put("lon", k.lon);
        v.put("lat", k.lat);
        v.put("donation_link", k.donationLink);
        v.put("website", k.website);
        v.put("facebook", k.facebook);
        v.put("twitter", k.twitter);
        // Boolean.TRUE.equals stores a null approved as 0.
        v.put("approved", Boolean.TRUE.equals(k.approved) ? 1 : 0);
        v.put("approved_by", k.approvedBy);
        v.put("trail_Miles", k.trailMiles);
        v.put("num_Oper", k.numOper);
        v.put("create_events", k.createEvents);
        v.put("manage_advertisers", k.manageAdvertisers);
        v.put("edit_trails", k.editTrails);
        v.put("club_admin", k.clubAdmin);
        v.put("open_closed", k.openClosed);
        v.put("allowed_jradmins", k.allowedJradmins);
        v.put("allowed_freeusers", k.allowedFreeusers);
        v.put("used_jradmins", k.usedJradmins);
        v.put("used_freeusers", k.usedFreeusers);
        v.put("revoked", k.revoked);
        v.put("imageName", k.imageName);
        v.put("environment", k.environment);
        v.put("trail_area", k.trailArea);
        ArrayList<String[]> args = new ArrayList<>();
        // Keyed by club number, so saving a club again replaces its row.
        args.add(new String[]{String.valueOf(k.clubNum)});
        ArrayList<ContentValues> values = new ArrayList<>();
        values.add(v);
        return replace("clubs", "club_num = ?", args, values);
    }

    /**
     * Businesses ("Business") and events ("POI"), or both ("all"). Modes: "entry" the user's own
     * listings, "like" names containing the text, "multiple" those standing at the first point,
     * any other every one. Each gets its distance in miles from the second point when one is given.
     */
    public ArrayList<POIModel> searchPois(String category, String mode, LatLng from, LatLng to, String text, int limit, ArrayList extra) {
        ArrayList<String> args = new ArrayList<>();
        // Starting from 1 = 1 lets each optional filter be appended with and.
        String where = " where 1 = 1";
        if (!category.equals("all")) {
            where += " and category = ?";
            args.add(category);
        }
        if (mode.equals("entry")) {
            where += " and uuid = ?";
            args.add(prefs.getString("uuid"));
        } else if (mode.equals("like")) {
            where += " and name like '%' || ? || '%'";
            args.add(text);
        } else if (mode.equals("multiple")) {
            where += " and abs(latitude - ?) < 0.0005 and abs(longitude - ?) < 0.0005";
            // 0.0005 degrees of latitude is about 55 m, so multiple finds listings at nearly the
            // same spot. The point is bound as text, and SQLite converts both sides to numbers for
            // the subtraction.
            args.add(String.valueOf(from.latitude));
            args.add(String.valueOf(from.longitude));
        }
        // The limit is added only when positive, so 0 or less means no limit. Distances are
        // measured from to, not from.
        return pois(where + " order by category, uuid, POINum" + (limit > 0 ? " limit " + limit : ""), args, to);
    }

    /**
     * Businesses and events: with mode "like" those whose name holds the text, otherwise those of
     * the state named (every state for ""); at the point given (when not 0,0) and inside the bounds
     * (when they are not empty).
     */
    public ArrayList<POIModel> queryPoisInBounds(String text, double lat, double lon, double refLat, double refLon, LatLngBounds bounds, String mode) {
        ArrayList<String> args = new ArrayList<>();
        String where = " where 1 = 1";
        if (mode.equals("like")) {
            where += " and name like '%' || ? || '%'";
            // Mode like searches names in every state; otherwise text is a state name, mapped to
            // its abbreviation below.
            args.add(text);
        } else if (!text.isEmpty()) {
            where += " and state in (select state_abbrev from state_codes where name = ?)";
            args.add(text);
        }
        // A point of exactly 0,0 is taken as no point, and a name search never filters by point.
        if (!mode.equals("like") && (lat != 0 || lon != 0)) {
            where += " and abs(latitude - ?) < 0.0005 and abs(longitude - ?) < 0.0005";
            args.add(String.valueOf(lat));
            args.add(String.valueOf(lon));
        }
        // An empty box means no bounds when a point or a name is searched; a region query keeps it.
        if (bounds != null && (!bounds.northeast.equals(bounds.southwest) || (lat == 0 && lon == 0 && !text.isEmpty() && !mode.equals("like")))) {
            where += " and latitude between ? and ? and longitude between ? and ?";
            args.addAll(java.util.Arrays.asList(String.valueOf(bounds.southwest.latitude), String.valueOf(bounds.northeast.latitude),
                    String.valueOf(bounds.southwest.longitude), String.valueOf(bounds.northeast.longitude)));
        }
        // Distances are measured only when the reference point is not 0,0.
        return pois(where + " order by category, uuid, POINum", args, refLat != 0 || refLon != 0 ? new LatLng(refLat, refLon) : null);
    }

    /** The start (open) and end (close) of an event, or null when it has none stored. */
    public POIHours readEvent(POIModel poi) {
        // Rows of category POI hold an event's start and end; when there are several, the first is
        // used.
        ArrayList<POIHours> hours = rows("select open, close from POI_hours where uuid = ? and POINum = ? and category = 'POI'",
                new String[]{poi.uuid, String.valueOf(poi.pointNum)},
                c -> new POIHours(true, "POI", 0, AppUtils.parseDateTime(c.getString(0)), AppUtils.parseDateTime(c.getString(1))));
        return hours.isEmpty() ? null : hours.get(0);
    }

    private ArrayList<POIModel> pois(String where, ArrayList<String> args, LatLng from) {
        // Each listing starts with empty hour lists, which the loop below fills in.
        ArrayList<POIModel> list = rows("select * from POI_info" + where, args.toArray(new String[0]), c -> {
            POIModel p = new POIModel(str(c, "uuid"), num(c, "POINum"), str(c, "category"), str(c, "name"),
                    new ArrayList<>(), new ArrayList<>(), new POIHours(), str(c, "environment"), str(c, "discounts"));
            p.address = str(c, "address");
            p.city = str(c, "city");
            p.state = str(c, "state");
            p.zipcode = str(c, "zipcode");
            p.county = str(c, "county");
            p.latitude = str(c, "latitude");
            p.longitude = str(c, "longitude");
            p.phone = str(c, "phone");
            p.description = str(c, "description");
            p.website = str(c, "website");
            p.facebook = str(c, "facebook");
            p.twitter = str(c, "twitter");
            p.hasFood = num(c, "food") == 1;
            p.hasBar = num(c, "bar") == 1;
            p.hasGas = num(c, "gas") == 1;
            p.hasGas24Hours = num(c, "gas24hours") == 1;
            p.hasLodging = num(c, "lodging") == 1;
            p.hasOther = num(c, "other") == 1;
            p.otherServices = str(c, "otherservices");
            p.approved = num(c, "approved");
            p.approvedBy = str(c, "approvedby");
            p.atvApproved = num(c, "atvapproved");
            p.atvApprovedBy = str(c, "atvapprovedby");
            p.imageName = str(c, "imageName");
            p.clubName = num(c, "clubName");
            p.atvClubName = num(c, "ATVClubName");
            p.eventType = str(c, "event_type");
            p.pitStops = str(c, "pit_stops");
            return p;
        });
        for (POIModel p : list) {
            // One query per listing for its hours, matched on the listing's own category.
            for (String[] h : rows("select category, type, day, open, close from POI_hours where uuid = ? and POINum = ? and category = ?",
                    new String[]{p.uuid, String.valueOf(p.pointNum), p.category}, c -> new String[]{c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4)})) {
                POIHours hours = new POIHours(true, h[1], Integer.parseInt(h[2]), AppUtils.parseDateTime(h[3]), AppUtils.parseDateTime(h[4]));
                // An event's row becomes eventHours. Business-category rows of type Business go to
                // business hours, and every other type goes to food hours, mirroring how savePoi
                // stores them.
                if (h[0].equals("POI")) p.eventHours = hours;
                else if (h[1].equals("Business")) p.businessHours.add(hours);
                else p.foodHours.add(hours);
            }
            // A listing with no stored latitude gets no distance.
            if (from != null && !p.latitude.isEmpty()) {
                float[] meters = new float[1];
                android.location.Location.distanceBetween(from.latitude, from.longitude,
                        Double.parseDouble(p.latitude), Double.parseDouble(p.longitude), meters);
                // Converts meters to statute miles at 1609.344 m each, so 8046.72 m gives 5.0.
                p.distance = meters[0] / 1609.344;
            }
        }
        return list;
    }

    /**
     * A listing saved here that the server has numbered (its reply to the upload, unless an ERROR)
     * takes that number, with its hours, and a business its coupons (which are keyed by uuid and
     * POINum alone).
     */
    public void renumberPoi(POIModel p, String reply) {
        // Returns when the reply is an error or the number is unchanged; a reply that is neither a
        // number nor ERROR throws NumberFormatException.
        if (reply.startsWith("ERROR") || Integer.parseInt(reply.trim()) == p.pointNum) return;
        int number = Integer.parseInt(reply.trim());
        String[] key = {p.uuid, String.valueOf(p.pointNum), p.category};
        ContentValues v = new ContentValues();
        v.put("POINum", number);
        // db() refreshes the handle that the next two updates then use directly.
        db().update("POI_info", v, "uuid = ? and POINum = ? and category = ?", key);
        db.update("POI_hours", v, "uuid = ? and POINum = ? and category = ?", key);
        // Coupons have no category column, so they are matched by uuid and the old number only.
        if (p.category.equals("Business")) db.update("POI_discounts", v, "uuid = ? and POINum = ?", new String[]{p.uuid, key[1]});
        // The model takes the new number too, so later saves use the server's number.
        p.pointNum = number;
    }

    /** Stores a business or event with its hours under (uuid, POINum, category), replacing the one saved before. */
    public String savePoi(POIModel p) {
        ContentValues v = new ContentValues();
        v.put("uuid", p.uuid);
        v.put("POINum", p.pointNum);
        v.put("category", p.category);
        v.put("name", p.name);
        v.put("address", p.address);
        v.put("city", p.city);
        v.put("state", p.state);
        v.put("zipcode", p.zipcode);
        v.put("county", p.county);
        v.put("latitude", p.latitude);
        v.put("longitude", p.longitude);
        v.put("phone", p.phone);
        v.put("description", p.description);
        v.put("website", p.website);
        v.put("facebook", p.facebook);
        v.put("twitter", p.twitter);
        v.put("food", p.hasFood ? 1 : 0);
        v.put("bar", p.hasBar ? 1 : 0);
        v.put("gas", p.hasGas ? 1 : 0);
        v.put("gas24hours", p.hasGas24Hours ? 1 : 0);
        v.put("lodging", p.hasLodging ? 1 : 0);
        v.put("other", p.hasOther ? 1 : 0);
        v.put("otherservices", p.otherServices);
        v.put("approved", p.approved);
        v.put("approvedby", p.approvedBy);
        v.put("atvapproved", p.atvApproved);
        v.put("atvapprovedby", p.atvApprovedBy);
        v.put("imageName", p.imageName);
        v.put("clubName", p.clubName);
        v.put("ATVClubName", p.atvClubName);
        v.put("environment", p.environment);
        v.put("event_type", p.eventType);
        v.put("pit_stops", p.pitStops);
        v.put("discounts", p.discounts);
        // Keyed by uuid, POINum and category, so the same listing under a different number is a
        // different row.
        String[] key = {p.uuid, String.valueOf(p.pointNum), p.category};
        ArrayList<String[]> args = new ArrayList<>();
        ArrayList<ContentValues> values = new ArrayList<>();
        args.add(key);
        values.add(v);
        String result = replace("POI_info", "uuid = ? and POINum = ? and category = ?", args, values);
        // Hours are rewritten after the listing, outside replace's transaction: all hours under
        // the key are deleted, then every hour in the model is inserted.
        db.delete("POI_hours", "uuid = ? and POINum = ? and category = ?", key);
        ArrayList<POIHours> all = new ArrayList<>();
        if (p.businessHours != null) all.addAll(p.businessHours);
        if (p.foodHours != null) all.addAll(p.foodHours);
        // Business and food hours are both stored under category Business; their type tells them
        // apart when read back.
        for (POIHours h : all) hours(p, "Business", h);
        // An event without a start time stores no event row.
        if (p.eventHours != null && p.eventHours.open != null) hours(p, "POI", p.eventHours);
        // The result covers only the listing row, not its hours.
        return result;
    }

    private void hours(POIModel p, String category, POIHours h) {
        ContentValues v = new ContentValues();
        v.put("uuid", p.uuid);
        v.put("POINum", p.pointNum);
        v.put("category", category);
        v.put("type", h.type);
        v.put("day", h.day);
        // A missing time is stored as "" rather than NULL.
        v.put("open", h.open == null ? "" : AppUtils.formatDateTime(h.open));
        v.put("close", h.close == null ? "" : AppUtils.formatDateTime(h.close));
        db.insert("POI_hours", null, v);
    }

    /** Records a drawn tile: one row per county it shows, with that county's region ids. */
    public void saveTileStats(String tile, int zoom, String type, ArrayList<String> counties, ArrayList<String> ids,
                              String activity, String expDate, Integer drawMs, LatLngBounds bounds) {
        ArrayList<String[]> args = new ArrayList<>();
        ArrayList<ContentValues> values = new ArrayList<>();
        // An empty county list stores nothing and deletes nothing.
        for (int i = 0; i < counties.size(); i++) {
            ContentValues v = new ContentValues();
            v.put("tilename", tile);
            v.put("type", type);
            v.put("county", counties.get(i));
            // ids may be shorter than counties; counties past its end get "".
            v.put("ids", i < ids.size() ? ids.get(i) : "");
            v.put("activity", activity);
            v.put("expdate", expDate);
            // A null draw time is stored as SQL NULL.
            v.put("drawtime", drawMs);
            v.put("zoom", zoom);
            v.put("lastupdt", AppUtils.formatDateTime(new java.util.Date()));
            // Northeast supplies north and east, southwest supplies south and west; without bounds
            // the four columns stay NULL.
            if (bounds != null) bounds(v, bounds.northeast.latitude, bounds.southwest.latitude, bounds.southwest.longitude, bounds.northeast.longitude);
            // Only the first row carries delete arguments. Earlier rows for this tile, type and
            // activity are cleared once, and then every county row is inserted; deleting before
            // each insert would remove the rows just added.
            args.add(i == 0 ? new String[]{tile, type, activity} : null);
            values.add(v);
        }
        replace("county_tiles", "tilename = ? and type = ? and activity = ?", args, values);
    }

    private static String[] box(LatLngBounds b) {
        // The order is south, north, west, east, matching the four placeholders of OVERLAPS.
        return new String[]{String.valueOf(b.southwest.latitude), String.valueOf(b.northeast.latitude),
                String.valueOf(b.southwest.longitude), String.valueOf(b.northeast.longitude)};
    }

    /**
     * Two boxes overlap when each starts before the other ends on both axes. A county spanning
     * latitude 44 to 45 overlaps bounds 44.5 to 46, because 45 >= 44.5 and 44 <= 46.
     */
    private static final String OVERLAPS = " north >= ? and south <= ? and east >= ? and west <= ?";

    /** The county borders whose box overlaps the bounds. */
    public ArrayList<TileRegion> getCountyRegions(LatLngBounds bounds, int zoom) {
        return rows("select * from county_borders where" + OVERLAPS, box(bounds), DatabaseHelper::region);
    }

    /** The trails of an activity in the counties whose box overlaps the bounds. */
    public ArrayList<TrailCoordinates> getTrails(LatLngBounds bounds, String activity, boolean highlighted, String tileName) {
        String[] b = box(bounds);
        // Each replace puts c. before a column of OVERLAPS, so the box is tested against the
        // border of the trail's county. A trail whose county has no stored border is not returned.
        return rows("select a.*, b.coordinates, b.tiles from gps_trails_status_v2 a join gps_trails_coordinates_v2 b on a.trailnum = b.trailnum"
                + " where a.activity = ? and exists (select 1 from county_borders c where c.state = a.state and c.county = a.county and"
                + OVERLAPS.replace(" north", " c.north").replace(" south", " c.south").replace(" east", " c.east").replace(" west", " c.west") + ")",
                new String[]{activity, b[0], b[1], b[2], b[3]}, DatabaseHelper::trail);
    }

    /** The counties whose border holds one of the corners. */
    public ArrayList<CountyPolygon> getCountiesAtCorners(LatLng nw, LatLng ne, LatLng sw, LatLng se) {
        ArrayList<CountyPolygon> found = new ArrayList<>();
        // The box from sw to ne narrows the candidates before the exact polygon test.
        for (TileRegion r : getCountyRegions(new LatLngBounds(sw, ne), 0)) {
            // The stored coordinate text of each candidate is parsed into its border polygon.
            ArrayList<LatLng> border = AppUtils.parseLatLngList(r.coordinate);
            for (LatLng corner : new LatLng[]{nw, ne, sw, se}) {
                // One corner inside is enough; break keeps a county from being added once for each
                // corner.
                if (oblanex.PolygonUtils.containsLocation(corner, border)) {
                    found.add(new CountyPolygon(r.state, r.county, border));
                    break;
                }
            }
        }
        return found;
    }
}
