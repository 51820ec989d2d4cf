/*
 * Runs once per process start to prepare the app before any screen opens. It increments a launch
 * counter, picks the environment name, and derives the database file names and the version key
 * from that name. It then opens the shared DatabaseHelper, registers the notification channel and
 * starts the location service. On a first run it writes default colours and toggles; on every
 * launch it clears session flags. It may start a background tile refresh and then requests the
 * messaging token. Each step reads or writes the same PreferenceStore, so the environment must be
 * settled before the database names are built from it.
 */
package com.galmenia.thenexttrail;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.firebase.messaging.FirebaseMessaging;

import app.listeners.TntCallbacks;
import app.listeners.PreferenceStore;
import app.listeners.AppUtils;

import app.database2.DatabaseHelper;
import app.database2.MapUpdateTask;

import app.network.NetworkQuery;

import java.util.Date;

/**
 * Registered as the process-wide Application, so the DatabaseHelper it opens stays reachable for
 * the whole life of the process.
 */
public class ApplicationTNT extends Application {
    public static final int MODE_DEFAULT =  0;
    /**
     * Opened in onCreate and vacuumed and closed in onTerminate; null until onCreate has run.
     */
    public DatabaseHelper database;


    /**
     * Sets up preferences and the database as the application starts.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        final PreferenceStore prefs = new PreferenceStore (this);  // Read app pref

        // Utility state is set up before any logging below, because the log calls read
        // AppUtils.debugEnabled.
        AppUtils.init(this, false);
        prefs.putBoolean("checkPushId", Boolean.TRUE);
        // The check time is cleared here and later set to the current time, so a subscription
        // check comes due on this launch.
        prefs.putString("checkSubStatusNext", "");

        // Counts launches; a missing value is read as the store's default and incremented from
        // there.
        prefs.putInt("usageCount", prefs.getInt("usageCount") + 1);

        boolean prodCreate = false;

        // An empty environment means no earlier launch stored one, so this run is treated as
        // first-time setup (prodCreate) and defaults to Prod.
        if (prefs.getString("adminEnvironment").isEmpty()){
            prefs.putString("adminEnvironment", "Prod");
            prodCreate = true;
        }

        // With Prod this gives key "dbversionProd" and files "tntmapsProd.sqlite3" and
        // "tntmapsCntyStateProd.sqlite3", so each environment keeps its own data and version.
        String dbVersionKey = "dbversion" + prefs.getString("adminEnvironment");
        String dbName = "tntmaps" + prefs.getString("adminEnvironment") + ".sqlite3";
        String dbNameCounty = "tntmapsCntyState" + prefs.getString("adminEnvironment") + ".sqlite3";
        prefs.putString("dbName", dbName);
        prefs.putString("dbNameCnty", dbNameCounty);

        // Seeds version "165" only when none is stored, so a version saved later is kept across
        // launches.
        if (prefs.getString(dbVersionKey).isEmpty())
            prefs.putString(dbVersionKey,"165");


        ////// Open Database
        database = DatabaseHelper.getInstance(this, prefs.getString("dbName"));
        // Runs before anything else touches the database, including the tile query further down.
        database.checkVersion(prefs.getString(dbVersionKey));

        ///set up thread for db stuff
        Thread thread = new Thread(() -> {
        });
        thread.start();

        // notification channel
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Notification channels exist only from API 26, so older devices skip this block;
            // recreating an existing channel on later launches does no harm.
            CharSequence name = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);
            NotificationChannel channel = new NotificationChannel(
                    getString(R.string.default_notification_channel_id), name, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(description);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);

            notificationManager.createNotificationChannel(channel);
        }

        if (AppUtils.debugEnabled) Log.d("tnt/ApplicationTNT", "onCreate");
        try {
            // Starting a service can throw when the app is not in the foreground; the error is
            // only logged so onCreate still completes.
            startService(new Intent(this, LocationUpdatesService.class));
        }catch (Exception e){
            if (AppUtils.debugEnabled) Log.d("tnt/ApplicationTNT", "ERROR app in background " + e);

        }

        // Cleared on every launch so a dialog flag left from a killed session does not block the
        // agreement screen.
        prefs.putBoolean("agreementShowing",Boolean.FALSE);
        // a few prefs for first time run
        if (prodCreate) {
            // Setting this to true on a first run makes the tile-refresh query further down skip
            // this launch.
            prefs.putBoolean("getTilesInfo", Boolean.TRUE);
            prefs.putString("keyCurrentRideType", "Snowmobile");


            prefs.getString("uuid");

            // The environment stays Prod unless the stored uuid equals one of three fixed values.
            // The database names above were already built from Prod, so a switch to Dev takes
            // effect from the next launch.
            if (prefs.getString("uuid").equals("100000000000000000001") || prefs.getString("uuid").equals("100000000000000000002") || prefs.getString("uuid").equals("100000000000000000003") || prefs.getString("adminEnvironment").equals("Dev")) {
                prefs.putString("adminEnvironment", "Dev");
            } else {
                prefs.putString("adminEnvironment", "Prod");
            }

            // A date far in the past makes the first sync come due at once.
            prefs.putString("nextSyncDate", "2000-12-31 23:59:59");

            // The colour and toggle defaults are written only on a first run, so later changes in
            // settings are not overwritten.
            prefs.putInt("poiColor", Color.BLACK);
            prefs.putInt("poiColorCoupons", Color.RED);
            prefs.putInt("MyTrailsColorR1", Color.argb(255, 255, 255, 0));
            prefs.putInt("MyTrailsColor", Color.argb(255, 255, 0, 255));
            prefs.putInt("MySelectedColor", Color.argb(255, 0, 255, 0));
            prefs.putInt("openTrailscolor", Color.argb(255, 0, 255, 0)); // green
            prefs.putInt("closedTrailsColor", Color.argb(255, 255, 0, 0));
            prefs.putInt("trailsColor", Color.argb(255, 0, 0, 255));
            prefs.putInt("routesColor", Color.BLACK);
            prefs.putInt("trailsColor65", Color.argb(255, 0, 0, 255));
            prefs.putInt("poiBackGroundColor", Color.WHITE);
            prefs.putInt("poiGasBackGroundColor", Color.GREEN);
            prefs.putInt("poiLodgingBackGroundColor", Color.BLUE);
            prefs.putInt("trailsColor50", Color.parseColor("#80604D"));  //now Brown

            prefs.putInt("adminEditOtherClub", Color.BLACK);
            prefs.putInt("adminEditMyClub", Color.BLUE);
            prefs.putInt("adminEditNoClub", Color.GRAY);
            prefs.putInt("adminEditTrailsSelected", Color.GREEN); //admin trail is selected color
            prefs.putInt("adminEditDeletedTrail", Color.RED); // admin edit mode user club deleted
            prefs.putInt("adminEditDisplayTrail", Color.YELLOW); //admin display trail

            prefs.putInt("poiColor", Color.BLACK);
            prefs.putInt("routesUnpavedColor", Color.argb(255, 118, 72, 0));
            prefs.putString("baseMapView", "Default Map");
            prefs.putString("overlayOrder", "Trails > Images > My Trails");


            prefs.putBoolean("notifications", Boolean.FALSE);
            prefs.putBoolean("lightDarkMode", Boolean.FALSE);
            prefs.putBoolean("quickRecord", Boolean.FALSE);
            prefs.putBoolean("autoArchive", Boolean.FALSE);
            prefs.putBoolean("showPOI", Boolean.TRUE);
            prefs.putBoolean("showMyTrails", Boolean.FALSE);
            prefs.putBoolean("showMapImages", Boolean.FALSE);
            prefs.putBoolean("simulateTracking", Boolean.FALSE);
            prefs.putBoolean("OverviewNeeded", Boolean.FALSE);

            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        }
        // Fills in the default seven-entry order only when nothing is stored, so a custom order
        // persists.
        if (prefs.getString("buttonPrefs").isEmpty()) {
            prefs.putString("buttonPrefs", "0,1,2,3,4,5,6");
        }

        // These session flags are reset on every launch so editing or admin state from an earlier
        // session does not carry over.
        prefs.putBoolean("gotSubStatus", Boolean.FALSE);
        prefs.putBoolean("overViewShown", Boolean.TRUE);
        prefs.putBoolean("EditingTrail", Boolean.FALSE); //not editing
        prefs.putString("EditingTrailType", ""); //not editing
        prefs.putBoolean("newLaunch2", Boolean.TRUE);
        prefs.putBoolean("AdminEdit", Boolean.FALSE);
        prefs.putString("adminEditfunction", "");
        prefs.putString("adminEditfunction2", "");
        prefs.putBoolean("checkSetupOnce", Boolean.FALSE);
        prefs.putBoolean("showLegend", Boolean.FALSE);
        prefs.putBoolean("AdminSelectingOpenClosed", Boolean.FALSE);
        prefs.putString("keyPriorRideType", "");

        prefs.putBoolean("simulateTracking", Boolean.FALSE);
        prefs.putInt("poiBusinessEvent", Color.YELLOW);
        prefs.putBoolean("showPOIEventsOnMap", Boolean.TRUE);
        prefs.putString("showPOIEventsDays", "7");

        //POI list prefs
        prefs.putBoolean("showBusinessOnMap", Boolean.TRUE);
        prefs.putBoolean("showBusinessFood", Boolean.TRUE);
        prefs.putBoolean("showBusinessBar", Boolean.TRUE);
        prefs.putBoolean("showBusinessGas", Boolean.TRUE);
        prefs.putBoolean("showBusinessLodging", Boolean.TRUE);

        // new CheckSubStatus if time passed
        prefs.putString("checkSubStatusNext",  AppUtils.formatDateTime(new Date())); //to get sub status right away

        prefs.putString("GenericListShowing", "");

        //get device type
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String deviceType = "";
        // The comparison is case sensitive. For example, manufacturer "samsung" with model
        // "SM-G991U" gives "Samsung SM-G991U", while a model that already begins with the
        // manufacturer name avoids a repeated word.
        if (model.startsWith(manufacturer)) {
            deviceType = capitalizeWords(model);
        } else {
            deviceType = capitalizeWords(manufacturer) + " " + model;
        }
        prefs.putString("deviceType", deviceType);

        // DEVICE_NAME can come back null, so it is set to empty before the filter runs.
        String deviceName = Settings.Global.getString(getContentResolver(), Settings.Global.DEVICE_NAME);
        if (deviceName == null) deviceName = "";
        // Keeps only ASCII letters, digits and spaces, so "Ann's Phone!" becomes "Anns Phone".
        deviceName = deviceName.replaceAll("[^A-Za-z0-9 ]", ""); //just cleans stuff we can't see on screen

        // Stored only when no name is saved yet, so a name kept from an earlier launch is not
        // replaced.
        if (prefs.getString("deviceName").isEmpty()){
            prefs.putString("deviceName", deviceName);
        }

        // Written on every launch, so the stored value always matches the running build.
        prefs.putString("appversion", "V6.3.217");
        // The query collects the states whose trails or county borders still have empty tiles. Its
        // cursor is handed to MapUpdateTask on a separate thread, which keeps the network work off
        // the main thread.
        if(!prefs.getBoolean("getTilesInfo")){  //updates if not done
            String sql = "select distinct(state) as name from gps_trails_status_v2 a left join gps_trails_Coordinates_v2 b on a.trailnum = b.trailnum where tiles = '' union " +
                "select distinct(state) as name from county_borders where tiles = ''";
            Cursor cursor = database.db.rawQuery(sql, new String[]{});

            NetworkQuery helper = new NetworkQuery(database.context);
            Thread thread2 = new Thread(new MapUpdateTask(database,cursor,helper));
            thread2.start();
        } //send push id

        // getToken completes asynchronously, and the result is handled by TntCallbacks with mode
        // 0.
        FirebaseMessaging.getInstance().getToken()
            .addOnCompleteListener(new TntCallbacks(0));
    }

    /**
     * Cleanup as application is unloaded.  Vacuum and close database
     */
    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated process environments, so this cleanup does
        // not run when a device kills the process.
        if (AppUtils.debugEnabled) Log.d("tnt/ApplicationTNT", "onTerminate");

        super.onTerminate();

        ////Cleanup the Database, force with vacuum
        database.db.execSQL("VACUUM");
        // VACUUM is run before close because it needs the connection to still be open.
        database.close();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * capitalize words
     */
    public static String capitalizeWords(String str){
        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(str)) return str;
        char[] arr = str.toCharArray();
        boolean capitalizeNext = true;
        StringBuilder phrase = new StringBuilder();
        // Only the first letter after whitespace is upper-cased, and the rest are kept as given.
        // For example, "3d view" gives "3D View", because the digit leaves the flag set until the
        // letter "d".
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                // Whitespace re-arms the flag, so each word after a space, tab or newline gets its
                // first letter capitalised.
                capitalizeNext = true;
            }
            phrase.append(c);
        }

        return phrase.toString();
    }
}
