/*
 * Runs the main map screen: it builds the layout and bottom bar, attaches a map fragment, keeps
 * LocationUpdatesService bound from onStart to onStop, and takes location fixes from a local
 * broadcast into processLocation, which fills the trip panel and recentres the map. Once the map
 * object arrives in o, it lays the tile overlays through processTrails, sets up marker clustering
 * and reads businesses and events with reloadPois. Each onResume walks checkStartupDialogs through
 * agreement, sign-in, billing, sync and overview in that order, then queues alerts that
 * showAlertBox shows one at a time. Most state shared with other screens lives in PreferenceStore
 * keys such as ReloadMap, currentState and splitViewShowing.
 */
package com.galmenia.thenexttrail;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import app.billing.BillingCallback;
import app.billing.BillingManager;
import app.database2.DatabaseHelper;
import app.listeners.AlertClickListener;
import app.listeners.AppUtils;
import app.listeners.BitmapDescriptorTask;
import app.listeners.DeferredActionRunnable;
import app.listeners.ImageOverlayRemovalTask;
import app.listeners.LegendRefreshClickListener;
import app.listeners.MapActionTask;
import app.listeners.MapsClickListener;
import app.listeners.MapsDialogRunnable;
import app.listeners.MapsMenuItemListener;
import app.listeners.MenuItemClickListener;
import app.listeners.TrailActionHandler;
import app.listeners.OptionClickListener;
import app.listeners.OverviewCancelListener;
import app.listeners.PreferenceStore;
import app.listeners.ToggleViewClickListener;
import app.model.MapItem;
import app.model.NotificationModel;
import app.model.POIModel;
import app.model.TrailCoordinates;
import app.model.TrailParcelable;
import app.network.NetworkQuery;
import app.model.ZoneInfo;
import app.model.UserGpsTrailsModel;
import app.tiles.RegionData;
import app.trail.ui.GpsEditViewAdapter;
import app.trail.ui.NotificationListAdapter;
import app.trail.ui.TrailListAdapter;

/**
 * The launcher screen: the trail map with its legend, the navigation bar, the bound location
 * service and the queue of alerts.
 */
public class MapsActivity extends AppCompatActivity implements i4.c, app.tiles.CustomTileProvider.CacheListener, GpsEditViewAdapter.GpsEditHost,
        app.trail.ui.AdminZoneAdapter.AdminZoneHost, app.maps.GoogleMapWrapper.OnCameraMoveStartedListener,
        BillingCallback {
    // Read by the listeners only to load this class; the values are never used.
    public static int DEFAULT_CODE;
    public static int defaultRequestCode;
    public static int activityState;

    /**
     * Shared with the other screens: flags set there (ReloadMap, poiFilterchanged, newAdmin) are
     * read and reset here in onResume and checkStartupDialogs.
     */
    public PreferenceStore preferences;
    public Context self;
    /**
     * Opened in onCreate under the name held in the dbName preference; every route, trail,
     * user-record and state lookup here goes through it.
     */
    public DatabaseHelper trailDatabase;
    /**
     * Handed to the sync, to the trail list adapter, and asked for the notifications in
     * showNotifications.
     */
    public NetworkQuery mapDataLoader;
    /**
     * Null until o is called with the map; processTrails, reloadPois and the camera step in
     * processLocation all check it first.
     */
    public i4.a_2 googleMap;
    public NavigationBarView navigationView;
    /**
     * Its visibility decides, together with recording, whether a fix updates the trip stats.
     */
    public ScrollView tripScrollView;
    public LinearLayout recordLayout;
    public View splitView;

    /**
     * The newest fix; checkTravelDistance measures from it and openAdminSignUp passes it on.
     */
    public Location currentLocation;
    /**
     * The newest fix as a LatLng; o and findCurrentState fall back to a fixed point while it is
     * null.
     */
    public LatLng gpsLatLng;
    /** 1 follows the location, 2 follows it with the compass bearing, 3 leaves the camera free. */
    public int locationMode = 1;
    /** Camera state that the camera-move listener keeps: where it looks, and whether it still follows the fix. */
    public LatLng cameraLatLng;
    public float currentZoom;
    /**
     * checkCrossHair only moves back to the last fix while this is true.
     */
    public boolean followingCamera;
    /**
     * Derived from locationMode on every fix: trackingEnabled for mode 1, compassTracking for mode
     * 2, neither for mode 3.
     */
    public boolean trackingEnabled;
    public boolean compassTracking;
    /**
     * Kept so checkCrossHair can replay the last fix through processLocation.
     */
    public Location lastProcessedLocation;
    public LocationUpdatesService locationService;
    public MapsServiceConnection serviceConnection;
    /**
     * Guards unbindService in onStop, so an unbind is only attempted while the flag is set; it is
     * cleared right after.
     */
    public boolean serviceBound;
    /**
     * Holds the fine-location result, from checkLocationPermission in onCreate and then from the
     * permission callback.
     */
    public boolean hasLocationPermission;
    /**
     * While true, every fix adds its elapsed time to tripTime and refreshes the trip panel even
     * when it is hidden.
     */
    public boolean recording;
    /**
     * Milliseconds of recording, summed from the gaps between fixes and shown as h:mm:ss in the
     * trip panel.
     */
    public long tripTime;
    /**
     * SystemClock.elapsedRealtime at the start of recording; saveRun takes the run's duration from
     * it.
     */
    public long recordStartTime;
    /**
     * elapsedRealtime of the last fix counted into tripTime, so each fix adds only the time since
     * the one before.
     */
    public long lastElapsedTime;
    /**
     * Read by saveRun for the run's title and description, and set back to null once read.
     */
    public TextInputEditText titleInput;
    public TextInputEditText subtitleInput;
    /**
     * Lines drawn for user trails; clearUserTrailPolylines calls b on each and empties the list.
     */
    public ArrayList<k4.l_2> userPolylines = new ArrayList<>();
    public TrailListAdapter userTrailAdapter;
    public CheckBox headerAddCheckBox;
    public UserGpsTrailsModel scratchRecord;
    /** TNT trails found at the last long tap, listed by showGpsEditView. */
    public ArrayList<TrailParcelable> nearbyTrails = new ArrayList<>();

    /** Alerts waiting to be shown, each "title::message::button". */
    public ArrayList<String> pendingDialogs = new ArrayList<>();
    /**
     * Set while an alert is up; showAlertBox leaves the queue alone until something clears it, and
     * no method in this class clears it.
     */
    public boolean alertShowing;
    /**
     * Keeps showOverviewDialog to one dialog and stops checkStartupDialogs from going past the
     * overview while it is open.
     */
    public boolean overviewShowing;
    /**
     * Set once the trial check and start-up alerts are queued, so later calls of
     * checkStartupDialogs in this run add no duplicates.
     */
    public boolean startupAlertsQueued;
    /**
     * Stops LoginActivity from being started again on each resume of this run while no uuid is
     * stored.
     */
    public boolean loginShowing;
    /**
     * Set only when this run opened AgreeActivity; checkStartupDialogs then adds the welcome
     * alert.
     */
    public boolean welcomeDue;
    /**
     * Made lazily in checkStartupDialogs once checkSubStatusNext has come; its callbacks here are
     * onReady and onUpdated.
     */
    public BillingManager billingManager;
    /**
     * Written on the sync thread and read on the UI thread, hence volatile; while true, checkSync
     * starts no second sync.
     */
    public volatile boolean syncRunning;

    /**
     * Fixes arrive as local broadcasts on the action registered in onCreate; a missing extra comes
     * through as null, which processLocation ignores.
     */
    public final BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            processLocation(intent.getParcelableExtra("com.galmenia.thenexttrail.location"));
        }
    };

    public final BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The literal comes first, so an intent without the type extra is skipped without
            // error; any other type leaves the badge as it is.
            if ("Notification".equals(intent.getStringExtra("com.galmenia.thenexttrail.type"))) {
                navigationView.getOrCreateBadge(R.id.notification);
            }
        }
    };

    /**
     * Tints the whole image with the one colour, as for a legend swatch in a trail's colour.
     */
    public static void setLegendColor(ImageView imageView, int color) {
        imageView.setColorFilter(color);
    }

    /**
     * mutate gives this view its own drawable state, so setting the fill does not recolour other
     * views that load the same shape; the drawable must be a GradientDrawable or the cast throws.
     */
    public static void setLegendCircleColor(ImageView imageView, int color) {
        ((GradientDrawable) imageView.getDrawable().mutate()).setColor(color);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.debugEnabled) Log.d("TNT/MapsActivity", "onCreate");
        self = this;
        preferences = new PreferenceStore(this);
        // The layout must be set before any findViewById below, which would otherwise find
        // nothing.
        setContentView(R.layout.activity_maps);
        // Opened under the name stored in dbName; listUserTrails passes that same name on to its
        // adapter.
        trailDatabase = DatabaseHelper.getInstance(this, preferences.getString("dbName"));
        mapDataLoader = new NetworkQuery(this);

        navigationView = findViewById(R.id.navigation);
        tripScrollView = findViewById(R.id.trip_scroll_view);
        recordLayout = findViewById(R.id.record_layout);
        splitView = findViewById(R.id.split_view);
        findViewById(R.id.split_view_filter).setOnClickListener(v -> startActivity(new Intent(this, FilterPOIModelsActivity.class)));
        headerAddCheckBox = findViewById(R.id.header_add_checkbox);
        // Every tap on a bottom-bar item acts, and the bar keeps no selection.
        TrailActionHandler bottomBar = new TrailActionHandler(0, this);
        navigationView.setOnItemSelectedListener(item -> {
            bottomBar.onNavigationItemReselected(item);
            return false;
        });
        // MapsClickListener is told by its number which control it serves: 1 the record-buttons
        // toggle, 2 stop, 3 the header add box.
        findViewById(R.id.record_buttons_show).setOnClickListener(new MapsClickListener(this, 1));
        findViewById(R.id.record_stop).setOnClickListener(new MapsClickListener(this, 2));
        headerAddCheckBox.setOnClickListener(new MapsClickListener(this, 3));
        View legend = findViewById(R.id.map_legend);
        TextView legendLabel = findViewById(R.id.map_legend_label);
        // refreshLegend later builds this same label listener by hand and clicks it with a null
        // view.
        legendLabel.setOnClickListener(new LegendRefreshClickListener(this, legend, legendLabel));
        legend.setOnClickListener(new ToggleViewClickListener(legend, legendLabel));

        SupportMapFragment mapFragment = new SupportMapFragment();
        // commitNow attaches the fragment at once rather than on a later frame, so it is in place
        // before R is called on it with this activity.
        getSupportFragmentManager().beginTransaction().replace(R.id.map, mapFragment).commitNow();
        mapFragment.R(this);

        // Only fine location is tested; when it is missing, both fine and coarse are asked for
        // under request code 1, answered in onRequestPermissionsResult.
        hasLocationPermission = checkLocationPermission();
        if (!hasLocationPermission) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
        // Needs navigationView, found above, and starts on the icon of mode 1.
        updateLocationIcon();
        serviceConnection = new MapsServiceConnection(this);
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(this);
        // Both receivers stay registered for the activity's whole life, from here to onDestroy,
        // not only while it is visible.
        broadcasts.registerReceiver(locationReceiver, new IntentFilter("com.galmenia.thenexttrail.broadcast"));
        broadcasts.registerReceiver(notificationReceiver, new IntentFilter("com.galmenia.thenexttrail.notification"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // BIND_AUTO_CREATE creates the service if it is not running; this bind is paired with the
        // unbind in onStop.
        bindService(new Intent(this, LocationUpdatesService.class), serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from SubscriptionActivity, so a later "Subscription Expired" alert may open it again.
        preferences.putBoolean("inSubActivity", false);
        // Trail colours or downloads changed while away: draw the trails again.
        if (preferences.getBoolean("ReloadMap")) {
            preferences.putBoolean("ReloadMap", false);
            // googleMap != null tells the runnable whether the map has arrived yet.
            runOnUiThread(new DeferredActionRunnable(this, googleMap != null, 0));
        }
        // The POI filters changed on their screen: read the businesses and events again.
        if (preferences.getBoolean("poiFilterchanged")) {
            preferences.putBoolean("poiFilterchanged", false);
            reloadPois();
        }
        // Runs on every resume, so each return from the agreement, sign-in or another screen moves
        // the start-up steps on from where they stopped.
        checkStartupDialogs();
    }

    @Override
    protected void onStop() {
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(this);
        broadcasts.unregisterReceiver(locationReceiver);
        broadcasts.unregisterReceiver(notificationReceiver);
        super.onDestroy();
    }

    @Override
    public void o(i4.a_2 map) {
        if (AppUtils.debugEnabled) Log.d("TNT/MapsActivity", "onMapReady");
        // Stored first so every method called below sees the map.
        googleMap = map;
        // The map is handed to the service's static mapHost only while a service is connected.
        if (locationService != null) {
            LocationUpdatesService.mapHost = map;
        }
        // Without a fix yet, the view starts at this fixed point.
        LatLng start = gpsLatLng != null ? gpsLatLng : new LatLng(44.583198, -88.235576);
        // Short taps go to handleMapTap with longTap false; long taps come through
        // MapLongClickHandler with true.
        map.m(latLng -> handleMapTap(this, latLng, false));
        map.setOnMapLongClickListener(new MapLongClickHandler(this));
        map.setOnCameraMoveStartedListener(this);
        // A stored zoom of 0 or less falls back to 10.
        int zoom = preferences.getInt("currentZoom");
        map.j(s3.a_2.z(start, zoom > 0 ? zoom : 10));
        // MapActionTask job 3 runs on a new thread so this callback returns at once.
        new Thread(new app.listeners.MapActionTask(this, 3)).start();
        processTrails();
        if (preferences.getBoolean("showMyTrails")) {
            // With showMyTrails on, the routes marked show go straight to MapsDialogRunnable job
            // 1, on this thread.
            new MapsDialogRunnable(this, trailDatabase.queryRoutes("show", "", "", false), 1).run();
        }
        clusterManager = new k7.c<>(this, map, new n7.c(map));
        // The click handler is set on the manager and the same instance is copied into its field
        // o, so both share it.
        clusterManager.v = new app.listeners.ClusterClickHandler(this);
        ((m7.b_2<MapItem>) clusterManager.o).o = clusterManager.v;
        // When the camera stops, the markers are grouped again, and the POIs read again once it
        // shows more than the region they were read for.
        map.l(() -> {
            clusterManager.c();
            new Thread(new app.listeners.MapActionTask(this, 9)).start();
        });
        // Reads the POIs here because reloadPois does nothing while googleMap is null, as when
        // onResume ran before the map came.
        reloadPois();
    }

    public boolean checkLocationPermission() {
        // Coarse location alone counts as not granted.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result decides, fine location in the order requested in onCreate; an
        // empty array, as when the request is interrupted, counts as denied.
        hasLocationPermission = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (!hasLocationPermission) {
            // Queued as title, message and button joined by ::, the format showAlertBox splits.
            pendingDialogs.add("Location Permission Denied::The map can't follow you without the location permission. Open the settings to allow it.::Settings");
            showAlertBox();
        } else if (locationService != null) {
            // With permission now granted, a connected service is asked for updates; with none
            // connected nothing is asked here.
            locationService.requestLocationUpdates();
        }
    }

    public void updateLocationIcon() {
        // Any mode other than 1 or 2 shows the free icon.
        int icon = locationMode == 1 ? R.drawable.ic_location_follow : locationMode == 2 ? R.drawable.ic_location_compass : R.drawable.ic_location_free;
        navigationView.getMenu().findItem(R.id.userLocation).setIcon(icon);
    }

    /** Takes a new fix; the camera follows it unless the location mode leaves it free. */
    public void processLocation(Location location) {
        // A null fix changes nothing, so callers may pass a fix that has not come yet.
        if (location == null) {
            return;
        }
        currentLocation = location;
        gpsLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        // MapActionTask job 4 is started on a new thread for every fix, before the UI steps below.
        new Thread(new app.listeners.MapActionTask(this, 4)).start();
        lastProcessedLocation = location;
        // Recomputed from locationMode on every fix, so a mode change takes effect with the next
        // fix.
        trackingEnabled = locationMode == 1;
        compassTracking = locationMode == 2;
        // While recording, stats are worked out even with the panel hidden, so tripTime keeps
        // counting.
        if (tripScrollView.getVisibility() == View.VISIBLE || recording) {
            updateLocationStats(location);
        }
        // Mode 3 leaves the view alone; modes 1 and 2 recentre on the fix, keeping the current
        // zoom and tilt.
        if (googleMap != null && locationMode < 3) {
            CameraPosition camera = googleMap.getCameraPosition();
            // Mode 2 turns the map to the fix's bearing, e.g. 90 when heading east; mode 1 keeps
            // the bearing it already had.
            float bearing = locationMode == 2 ? location.getBearing() : camera.bearing;
            googleMap.j(s3.a_2.fromCameraPosition(new CameraPosition(gpsLatLng, camera.zoom, camera.tilt, bearing)));
        }
    }

    /** Brings the camera back onto the last fix while it follows the location. */
    public void checkCrossHair() {
        // lastProcessedLocation may still be null, which processLocation ignores.
        if (followingCamera) {
            processLocation(lastProcessedLocation);
        }
    }

    public void showOverviewDialog() {
        // Returns at once while the dialog is up; OverviewCancelListener gets the activity to act
        // on when it is cancelled.
        if (overviewShowing) {
            return;
        }
        overviewShowing = true;
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.overview_title).setMessage(R.string.overview_message).create();
        dialog.setOnCancelListener(new OverviewCancelListener(this));
        dialog.show();
    }

    /**
     * Runs the start-up steps in order: the agreement until it is accepted, the sign-in while no
     * user is signed in, the subscription status (asked of billing) and the sync, the overview,
     * and once the subscription status and the user's record from the server are known, the trial
     * and the start-up alerts: the welcome on the run that accepted the agreement, a newer app
     * version, then the trial or subscription alert.
     */
    public void checkStartupDialogs() {
        // Each gate below returns until its step is done; onResume calls this again after the
        // screen a gate opened, so the steps advance one at a time.
        if (!preferences.getBoolean("MainAgreement")) {
            // agreementShowing keeps AgreeActivity from being started twice while this still
            // returns on each resume.
            if (!preferences.getBoolean("agreementShowing")) {
                preferences.putBoolean("agreementShowing", true);
                welcomeDue = true;
                startActivity(new Intent(this, AgreeActivity.class));
            }
            return;
        }
        // No stored uuid means no user is signed in; nothing past here runs until LoginActivity
        // stores one.
        if (preferences.getString("uuid").isEmpty()) {
            if (!loginShowing) {
                loginShowing = true;
                startActivity(new Intent(this, LoginActivity.class));
            }
            return;
        }
        // The formatted current time and checkSubStatusNext are compared as strings; billing is
        // set up at most once per run, since the manager then stays set.
        if (billingManager == null && AppUtils.formatDateTime(new Date()).compareTo(preferences.getString("checkSubStatusNext")) >= 0) {
            billingManager = new BillingManager(this);
        }
        // Runs on every pass after sign-in; checkSync itself returns while a sync runs or before
        // nextSyncDate.
        checkSync();
        // Admin rights given on another screen (an invite code in About, a new club saved).
        if (preferences.getBoolean("newAdmin")) {
            preferences.putBoolean("newAdmin", false);
            pendingDialogs.add("Thanks for Being an Admin::Your admin rights are read from the server, then you choose the club to administer.::OK");
            showAlertBox();
        }
        if (overviewShowing) {
            return;
        }
        // overViewShown is never set in this class; until it is, each pass shows the overview and
        // stops.
        if (!preferences.getBoolean("overViewShown")) {
            showOverviewDialog();
            return;
        }
        String created = trailDatabase.getUserRecord("createdate");
        // All four must hold: alerts not yet queued, subscription status in, billing set up and
        // createdate read; a later call, from onUpdated or the sync, tries again.
        if (startupAlertsQueued || !preferences.getBoolean("gotSubStatus") || billingManager == null || created.isEmpty()) {
            return;
        }
        startupAlertsQueued = true;
        // The trial lasts one week from when the server created the user's record.
        trailDatabase.checkTrialUser(billingManager.calculateExpiry("P1T", AppUtils.parseDateTime(created).getTime()));
        // The agreement was opened, and has been accepted, in this run: the app's first run.
        if (welcomeDue) {
            pendingDialogs.add("Welcome to The Next Trail::Download the trail maps of your county from Get Maps.::Get Maps");
        }
        // e.g. a stored version V6.3.217 against appversion V6.3.9 is newer, so the update alert
        // is queued.
        if (isNewerVersion(trailDatabase.getUserRecord("version"), preferences.getString("appversion"))) {
            pendingDialogs.add("New App Version::A newer version of the app is in the store.::Update");
        }
        // Free users and subscribers get no such alert; for the rest inTrial, then an empty
        // sub_exp, picks trial, expired trial or expired subscription, in that order.
        if (preferences.getBoolean("free_user") || preferences.getBoolean("sub")) {
            // No trial or subscription alert for them.
        } else if (preferences.getBoolean("inTrial")) {
            pendingDialogs.add("Free Trial::Your free trial ends on " + trailDatabase.getTrialEndDate() + ". Download the maps of your county from Get Maps.::Get Maps");
        } else if (preferences.getString("sub_exp").isEmpty()) {
            pendingDialogs.add("Free Trial Expired::Your free trial ended on " + trailDatabase.getTrialEndDate() + ". Downloading maps needs a subscription.::Get Maps");
        } else {
            pendingDialogs.add("Subscription Expired::Your subscription expired on " + preferences.getString("sub_exp") + ".::Subscribe");
        }
        // Shows the first alert queued; the rest wait in pendingDialogs in the order added.
        showAlertBox();
    }

    /** True when the version named (as "V6.3.217") is newer than the app's; an empty one is not. */
    public static boolean isNewerVersion(String version, String appVersion) {
        // Every character that is not a digit or dot is dropped before splitting, so V6.3.217
        // gives 6, 3 and 217.
        String[] named = version.replaceAll("[^0-9.]", "").split("\\."), app = appVersion.replaceAll("[^0-9.]", "").split("\\.");
        // Parts are compared left to right over the named version's length only, missing or empty
        // parts counting as 0; for V6.3.217 against V6.3.9, 6 and 3 tie and 217 beats 9, so true,
        // while equal versions fall through to false.
        for (int i = 0; i < named.length; i++) {
            int a = named[i].isEmpty() ? 0 : Integer.parseInt(named[i]), b = i < app.length && !app[i].isEmpty() ? Integer.parseInt(app[i]) : 0;
            if (a != b) return a > b;
        }
        return false;
    }

    /** Billing is ready: the user's subscriptions are read, and handlePurchases sets sub and gotSubStatus. */
    @Override
    public void onReady() {
        // Purchases are only asked for once billing reports it is ready.
        billingManager.queryPurchases();
    }

    /** The subscription status changed: the start-up alerts that wait for it go on. */
    @Override
    public void onUpdated() {
        checkStartupDialogs();
    }

    /**
     * Once signed in: forces the next sync when the start flags ask for it (MapActionTask 7), and
     * once the current state is known and nextSyncDate has passed, syncs with the server on a
     * background thread, then times the next sync a day ahead, reads the map's POIs again and goes
     * on with the start-up alerts, which wait for the user's record.
     */
    public void checkSync() {
        // No sign-in, or a sync already under way, ends it here before job 7 even runs.
        if (preferences.getString("uuid").isEmpty() || syncRunning) {
            return;
        }
        // Job 7 runs on this thread before the state and date are read, so a nextSyncDate it
        // resets counts in the check just below.
        new MapActionTask(this, 7).run();
        String state = preferences.getString("currentState");
        // currentState stays empty until findCurrentState stores one; a new state there calls
        // checkStartupDialogs, which brings the flow back here.
        if (state.isEmpty() || AppUtils.formatDateTime(new Date()).compareTo(preferences.getString("nextSyncDate")) < 0) {
            return;
        }
        // Set before the thread starts, so another call on the UI thread meanwhile returns early.
        syncRunning = true;
        new Thread(() -> {
            // Only the literal result Success moves nextSyncDate on; any other result leaves it
            // due, so the next checkSync tries again.
            if (trailDatabase.syncUserData(mapDataLoader, state).equals("Success")) {
                preferences.putString("nextSyncDate", AppUtils.getDatePlusPeriod(System.currentTimeMillis(), "P1D"));
                // POIs and the start-up steps touch views and the map, so they go back to the UI
                // thread; checkStartupDialogs can now find the user's record for the alerts.
                runOnUiThread(() -> {
                    reloadPois();
                    checkStartupDialogs();
                });
            }
            // Cleared whether or not the sync succeeded.
            syncRunning = false;
        }).start();
    }

    /** The main menu: each item's id is its label's index, as MapsMenuItemListener reads it. */
    public final ArrayList<String> menuLabels = new ArrayList<>();

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Rebuilt on every prepare, so the admin item follows AdminEdit: index 2 reads Admin Edit
        // Done while editing.
        menuLabels.clear();
        menuLabels.addAll(Arrays.asList("Business SignUp", "Admin SignUp", preferences.getBoolean("AdminEdit") ? "Admin Edit Done" : "Admin Edit Trails",
                "List an event", "View Events", "View Businesses", "My Trails", "Preferences", "About"));
        menu.clear();
        for (int i = 0; i < menuLabels.size(); i++) {
            // Group 0, with id and order both the index: Business SignUp is 0, About is 8.
            menu.add(0, i, i, menuLabels.get(i));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A new listener per tap looks menuLabels up by id; an item it does not handle falls to
        // the default handling.
        return new MapsMenuItemListener(this, menuLabels).onMenuItemClick(item) || super.onOptionsItemSelected(item);
    }

    /** Shows the first queued alert, on the UI thread, unless one is showing already. */
    public void showAlertBox() {
        // runOnUiThread lets worker threads queue alerts and call this; the check and removal then
        // happen on the UI thread only.
        runOnUiThread(() -> {
            if (alertShowing || pendingDialogs.isEmpty()) {
                return;
            }
            // Oldest first. Each entry needs three parts split on ::, because alert[2] is read for
            // the button.
            String[] alert = pendingDialogs.remove(0).split("::");
            alertShowing = true;
            // Not cancelable, so the alert only closes through its two buttons, whose listeners
            // get the title to tell which alert it was.
            new AlertDialog.Builder(this).setTitle(alert[0]).setMessage(alert[1]).setCancelable(false)
                    .setPositiveButton(alert[2], new OptionClickListener(this, alert[0], 0))
                    .setNegativeButton(android.R.string.cancel, new AlertClickListener(this, alert[0], 0))
                    .show();
        });
    }

    /** Shows the notifications from the server in the split view, or hides them if showing. */
    public void showNotifications() {
        // A second tap closes the panel only when it already shows notifications; other split-view
        // content is replaced instead.
        if (splitView.getVisibility() == View.VISIBLE && preferences.getString("splitViewShowing").equals("splitViewNotifications")) {
            clearGenericList();
            return;
        }
        // The fetch runs off the UI thread; the pager and tabs are built afterwards on the UI
        // thread.
        new Thread(() -> {
            ArrayList<NotificationModel> notifications = mapDataLoader.getNotifications();
            runOnUiThread(() -> {
                ViewPager2 pager = findViewById(R.id.split_view_pager);
                pager.setAdapter(new NotificationListAdapter(notifications));
                pager.setPageTransformer(new ScalePageTransformer());
                // A new mediator joins the tabs to the pager each time the panel opens.
                new TabLayoutMediator(findViewById(R.id.split_view_tabs), pager, new TabConfigurator()).attach();
                // Opening the list removes the badge that notificationReceiver put on the item.
                navigationView.removeBadge(R.id.notification);
                // The filter button belongs to the POI list, which turns it back on.
                findViewById(R.id.split_view_filter).setVisibility(View.GONE);
                preferences.putString("splitViewShowing", "splitViewNotifications");
                splitView.setVisibility(View.VISIBLE);
            });
        }).start();
    }

    // ---- club admin: edit mode, the zones of the admin club's trail area

    /** The zones of the admin club's trail area, in stored order (zone n at index n - 1). */
    public ArrayList<ZoneInfo> zoneItems = new ArrayList<>();
    /** The outline of the zone being edited, drawn by TaskRunnable 15. */
    public k4.l_2 zoneOutline;

    /** Shows the legend in the colours of the current mode, admin edit or not. */
    public void refreshLegend() {
        // Clicking with a null view reuses the label listener's refresh without a real tap.
        new LegendRefreshClickListener(this, findViewById(R.id.map_legend), findViewById(R.id.map_legend_label)).onClick(null);
    }

    public void exitAdminMode() {
        // All four admin edit keys are reset, so no edit function carries over into normal mode.
        preferences.putBoolean("AdminEdit", false);
        preferences.putBoolean("AdminSelectingOpenClosed", false);
        preferences.putString("adminEditfunction", "");
        preferences.putString("adminEditfunction2", "");
        clearAdminSelection();
        // The legend is only redrawn when it shows.
        if (findViewById(R.id.map_legend).getVisibility() == View.VISIBLE) refreshLegend();
    }

    /** "Warning Admin Reset" confirmed: the edit under way is dropped. */
    public void resetAdminChanges() {
        // Unlike exitAdminMode, AdminEdit stays on: only the chosen function and the selection go.
        preferences.putString("adminEditfunction", "");
        clearAdminSelection();
    }

    public void clearAdminSelection() {
        // b is called on the outline before the reference is dropped; with no outline only the key
        // is reset.
        if (zoneOutline != null) zoneOutline.b();
        zoneOutline = null;
        preferences.putString("adminEditfunction2", "");
    }

    /** A button of the trail edit bar (3 to 6) picks the admin's edit function. */
    public void editOptionSelected(int option) {
        // Stored as text, e.g. option 4 as "4".
        preferences.putString("adminEditfunction", String.valueOf(option));
    }

    public void clearGenericList() {
        // splitViewShowing is emptied too, so showNotifications and the other panels see nothing
        // open.
        splitView.setVisibility(View.GONE);
        preferences.putString("splitViewShowing", "");
    }

    /** The map's long-click listener: a long tap looks for trails at the point. */
    public static final class MapLongClickHandler implements i4.a_2.i_2 {
        public final MapsActivity outer;

        public MapLongClickHandler(MapsActivity outer) {
            this.outer = outer;
        }

        @Override
        public void a(LatLng latLng) {
            // The same path as a short tap, but with longTap true.
            handleMapTap(outer, latLng, true);
        }
    }

    /** A short tap only tells how to get trail info; a long tap looks for trails at the point. */
    public static void handleMapTap(MapsActivity activity, LatLng latLng, boolean longTap) {
        if (longTap) {
            // showList true, so what is found is also shown.
            activity.locateTrailsAt(latLng, true);
        } else {
            // Job 10 runs directly on this thread, not a new one.
            new MapActionTask(activity, 10).run();
        }
    }

    /**
     * Looks for the user's trails and the TNT trails of the ride type that pass within 50 m of the
     * point; lists the kind found, or asks which to view when both are.
     */
    public void locateTrailsAt(LatLng point, boolean showList) {
        ArrayList<UserGpsTrailsModel> found = new ArrayList<>();
        // Every user route is tested, each parsed from its stored coordinate text.
        for (UserGpsTrailsModel trail : trailDatabase.queryRoutes("All", "", "", Boolean.TRUE)) {
            if (passesNear(AppUtils.parseLatLngList(trail.coordinates), point)) found.add(trail);
        }
        // Rebuilt from scratch on every look, even when showList is false.
        nearbyTrails = new ArrayList<>();
        // A box 0.01 degrees each way round the tap limits which TNT trails are read; near 44
        // degrees north that is about 1.1 km north to south and 0.8 km east to west.
        LatLngBounds around = new LatLngBounds(new LatLng(point.latitude - 0.01, point.longitude - 0.01), new LatLng(point.latitude + 0.01, point.longitude + 0.01));
        // Only trails of the ride type stored in keyCurrentRideType are read.
        for (TrailCoordinates trail : trailDatabase.getTrails(around, preferences.getString("keyCurrentRideType"), false, "")) {
            if (!passesNear(AppUtils.parseLatLngArray(trail.coordinates), point)) continue;
            // Fields as the GPS-edit list labels them; the index is the row's place in nearbyTrails and
            // coordinates the line that a tap on the row draws.
            TrailParcelable t = new TrailParcelable();
            t.trailNum = trail.trailNum;
            t.index = nearbyTrails.size();
            t.county = trail.county;
            t.type = trail.trailType;
            t.expDate = trail.expDate;
            t.status = trail.status;
            t.corridorName = trail.corridorName;
            // clubName holds the club number as text and is parsed into an int.
            t.clubNum = Integer.parseInt(trail.clubName);
            t.trailName = trail.trailName;
            t.effDate = trail.effDate;
            t.distance = trail.distance;
            t.surface = trail.surface;
            t.coordinates = trail.coordinates;
            nearbyTrails.add(t);
        }
        // With showList false only nearbyTrails is refreshed and nothing is shown.
        if (!showList) {
            return;
        }
        // Both kinds found: MapsDialogRunnable job 0 gets the user trails and nearbyTrails stays
        // filled for showGpsEditView. Nothing found shows nothing.
        if (!found.isEmpty() && !nearbyTrails.isEmpty()) {
            new MapsDialogRunnable(this, found, 0).run();
        } else if (!found.isEmpty()) {
            listUserTrails(found);
        } else if (!nearbyTrails.isEmpty()) {
            showGpsEditView();
        }
    }

    /**
     * Measures only the listed points, not the lines between them: a trail passes near when any
     * point is under 50 m from the tap. A null list counts as empty and gives false.
     */
    private static boolean passesNear(ArrayList<?> points, LatLng point) {
        float[] distance = new float[1];
        for (Object p : points == null ? new ArrayList<>() : points) {
            LatLng latLng = (LatLng) p;
            // distanceBetween writes metres into distance[0], one array reused for every point.
            Location.distanceBetween(point.latitude, point.longitude, latLng.latitude, latLng.longitude, distance);
            if (distance[0] < 50) return true;
        }
        return false;
    }

    /** Shows the TNT trails found at the last long tap in the split view, one page each. */
    public void showGpsEditView() {
        // The adapter gets this activity as host for its GpsEditHost callbacks.
        GpsEditViewAdapter adapter = new GpsEditViewAdapter(this, nearbyTrails);
        adapter.host = this;
        ((ViewPager2) findViewById(R.id.split_view_pager)).setAdapter(adapter);
        // The user-trail panel is hidden so only the split view shows.
        findViewById(R.id.user_trail_view).setVisibility(View.GONE);
        preferences.putString("splitViewShowing", "splitViewGpsEdit");
        splitView.setVisibility(View.VISIBLE);
    }

    /** Starts recording a trail in the bound service, drawn in the recording colour, with the trip time from zero. */
    public void startRecording() {
        recording = true;
        tripTime = 0;
        recordStartTime = SystemClock.elapsedRealtime();  // time since boot, not the actual date
        // lastElapsedTime starts equal to recordStartTime, so with tripTime at
        // zero the first interval is measured from the start.
        lastElapsedTime = recordStartTime;
        // recordingTrails drives the stop button's red in updateRecordButtonColors, called right
        // after.
        preferences.putBoolean("recordingTrails", true);
        recordLayout.setVisibility(View.VISIBLE);
        updateRecordButtonColors();
        // With no service connected only this activity's state is set; the service is told nothing
        // of the recording.
        if (locationService != null) {
            // The service's route is emptied before isRecording goes on, so its fields start empty
            // when recording begins.
            locationService.routeDistance = 0;
            locationService.previousLocation = null;
            locationService.routePoints.clear();
            locationService.routeSegments.clear();
            // Colour prefs are only read while the service holds a map.
            if (LocationUpdatesService.mapHost != null) {
                locationService.getColorPrefs();
            }
            locationService.isRecording = true;
        }
    }

    /** Stores the service's recorded route, with its title from the naming dialog, as a new user trail. */
    public void saveRun() {
        // Nothing is stored without a connected service or with no recorded points; titleInput and
        // subtitleInput keep their values then.
        if (locationService == null || locationService.routePoints.isEmpty()) {
            return;
        }
        // Builds an array text of [lon,lat] pairs, e.g. two points give
        // [[-88.2,44.5],[-88.1,44.6]]; the comma goes before every pair after the first.
        StringBuilder coordinates = new StringBuilder("[");
        for (LatLng point : locationService.routePoints) {
            coordinates.append(coordinates.length() > 1 ? "," : "").append('[').append(point.longitude).append(',').append(point.latitude).append(']');
        }
        UserGpsTrailsModel run = new UserGpsTrailsModel();
        run.userTitle = titleInput == null ? "" : titleInput.getText().toString();
        run.description = subtitleInput == null ? "" : subtitleInput.getText().toString();
        run.state = preferences.getString("currentState");
        run.county = "";
        run.activity = preferences.getString("keyCurrentRideType");
        run.trailType = "";
        run.surface = "";
        // routeDistance in metres times 0.000621371 gives miles, e.g. 3218.7 m gives 2.00 mi;
        // Locale.US keeps the decimal separator a dot.
        run.distance = String.format(Locale.US, "%.2f mi", locationService.routeDistance * 0.000621371F);
        // Whole seconds since recordStartTime by the boot clock, e.g. 95,400 ms gives 95.
        run.duration = String.valueOf((SystemClock.elapsedRealtime() - recordStartTime) / 1000);
        run.archived = "";
        run.coordinates = coordinates.append(']').toString();
        run.usedBytes = String.valueOf(run.coordinates.length());
        run.showOnMap = 1;
        run.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        // Cleared so the next run takes its names from new inputs rather than these.
        titleInput = null;
        subtitleInput = null;
        trailDatabase.saveRoute(run);
    }

    /** The record buttons show blue when on: the buttons' toggle, and stop while a trail records. */
    public void updateRecordButtonColors() {
        // Each button is either its on colour or gray: the toggle is light blue with
        // recordButtonsShow, stop is red while recordingTrails.
        int on = ContextCompat.getColor(this, R.color.light_blue);
        findViewById(R.id.record_buttons_show).setBackgroundColor(preferences.getBoolean("recordButtonsShow") ? on : Color.GRAY);
        findViewById(R.id.record_stop).setBackgroundColor(preferences.getBoolean("recordingTrails") ? Color.RED : Color.GRAY);
    }

    /** Fills the trip-info panel: one line per slot of "buttonPrefs", each the stat that the slot holds. */
    public void updateLocationStats(Location location) {
        if (location == null) {
            return;
        }
        // The boot clock keeps counting in deep sleep and ignores wall-clock changes, so the trip
        // time cannot jump when the clock is set.
        long now = SystemClock.elapsedRealtime();
        if (recording) {
            // Each fix adds the gap since the last counted one: fixes at 1000 and 2500 ms after
            // the start give 2500 ms.
            tripTime += now - lastElapsedTime;
            lastElapsedTime = now;
        }
        float distance = locationService == null ? 0 : locationService.routeDistance;
        String[] names = getResources().getStringArray(R.array.trip_stats_array);
        // Values must line up with trip_stats_array by index: speed in m/s times 2.23694 (10 m/s
        // gives 22.4 mph), miles, trip time (3,725,000 ms reads 1:02:05), altitude in feet,
        // bearing, latitude, longitude.
        String[] values = {String.format(Locale.US, "%.1f mph", location.getSpeed() * 2.23694F),
                String.format(Locale.US, "%.2f mi", distance * 0.000621371F),
                String.format(Locale.US, "%d:%02d:%02d", tripTime / 3600000, tripTime / 60000 % 60, tripTime / 1000 % 60),
                String.format(Locale.US, "%.0f ft", location.getAltitude() * 3.28084),
                String.format(Locale.US, "%.0f°", location.getBearing()),
                String.format(Locale.US, "%.5f", location.getLatitude()),
                String.format(Locale.US, "%.5f", location.getLongitude())};
        LinearLayout stats = findViewById(R.id.trip_stats);
        // buttonPrefs holds stat indexes separated by commas, e.g. "0,2" shows speed and trip time
        // on two lines; each index must lie within both arrays.
        String[] slots = preferences.getString("buttonPrefs").split(",");
        for (int i = 0; i < slots.length; i++) {
            // A line is created only the first time its slot is filled; later fixes just change
            // its text.
            if (stats.getChildCount() <= i) {
                TextView line = new TextView(this);
                line.setTextColor(Color.BLACK);
                // A tap on a line picks the stat that its slot shows.
                int slot = i;
                line.setOnClickListener(v -> {
                    PopupMenu menu = new PopupMenu(this, v);
                    // The menu group carries the slot and each item's id the stat index, for
                    // MenuItemClickListener.
                    for (int s = 0; s < names.length; s++) menu.getMenu().add(slot, s, s, names[s]);
                    menu.setOnMenuItemClickListener(new MenuItemClickListener(this, 0));
                    menu.show();
                });
                stats.addView(line);
            }
            // names and values share the index, so the line reads as the stat's name, a colon and
            // its value.
            int stat = Integer.parseInt(slots[i]);
            ((TextView) stats.getChildAt(i)).setText(names[stat] + ": " + values[stat]);
        }
    }

    /** Opens the "my trails" list with every recorded trail. */
    public void showUserTrailList() {
        // Uses the same query as locateTrailsAt, so both work from the same set of routes.
        listUserTrails(trailDatabase.queryRoutes("All", "", "", Boolean.TRUE));
    }

    /** Shows the given user trails in the "my trails" list panel. */
    public void listUserTrails(ArrayList<UserGpsTrailsModel> trails) {
        // A new adapter each time, built with the database, the loader and dbName.
        userTrailAdapter = new TrailListAdapter(this, trails, trailDatabase, mapDataLoader, preferences.getString("dbName"));
        ((ExpandableListView) findViewById(R.id.user_trail_list)).setAdapter(userTrailAdapter);
        // The split view is hidden while this list shows; splitViewShowing records which panel is
        // open.
        splitView.setVisibility(View.GONE);
        preferences.putString("splitViewShowing", "splitViewUserTrails");
        findViewById(R.id.user_trail_view).setVisibility(View.VISIBLE);
    }

    public void clearUserTrailPolylines() {
        for (k4.l_2 polyline : userPolylines) {
            polyline.b();
        }
        userPolylines.clear();
    }

    // ---- trail and county tiles, map images and the current state

    public final ArrayList<k4.t_2> trailOverlays = new ArrayList<>();
    /**
     * Tile overlays are kept per layer so clearMapOverlays can take them off and
     * refreshTileOverlays can reload them.
     */
    public final ArrayList<k4.t_2> countyOverlays = new ArrayList<>();
    public final ArrayList<k4.t_2> tileBoundaryOverlays = new ArrayList<>();
    /**
     * removeMapImages runs a removal task for each entry before emptying the list.
     */
    public final ArrayList<k4.e_2> mapImageOverlays = new ArrayList<>();
    /**
     * Replaced for every image row in processTrails, so each worker thread holds the one made for
     * its row.
     */
    public RegionData mapLayer = new RegionData();
    public RegionData insetLayer = new RegionData();
    /** Full name of the state the map shows; its map images are kept under filesDir/currentState. */
    public String currentState = "";
    public String currentStateName = "";
    public boolean firstLocationPending = true;
    /**
     * Set while a state-border fetch is under way, so findCurrentState starts only one.
     */
    public boolean downloadingStates;
    /**
     * The point whose state is being fetched, set just before MapActionTask job 6 starts.
     */
    public LatLng checkLatLng;
    /**
     * Where the last state lookup was made; checkTravelDistance measures from here.
     */
    public Location lastStateCheck;

    private k4.t_2 addTiles(String trailName, boolean countyMode, boolean boundaries, float zIndex) {
        // Each overlay gets its own provider, with this activity as its cache listener.
        app.tiles.CustomTileProvider provider = new app.tiles.CustomTileProvider(this, trailName, false, countyMode, boundaries);
        provider.listener = this;
        return googleMap.addTileOverlay(new k4.u_2().tileProvider(provider).zIndex(zIndex));
    }

    /**
     * Lays the county borders, the trails of the ride type (unless hidden under map images), the
     * tile boundaries when asked for and the map images of the state when shown.
     */
    public void processTrails() {
        if (googleMap == null) {
            return;
        }
        // Every tile layer, boundaries included, comes off first, so calling this again does not
        // stack layers.
        clearMapOverlays(true);
        // zIndex 1 for counties, 3 for trails and 4 for tile boundaries: a higher value is drawn
        // over a lower one.
        countyOverlays.add(addTiles("", true, false, 1));
        // Trails are left out only when map images are on and overlayOrder is Hide GPS Trails.
        if (!preferences.getBoolean("showMapImages") || !preferences.getString("overlayOrder").equals("Hide GPS Trails")) {
            trailOverlays.add(addTiles(preferences.getString("keyCurrentRideType"), false, false, 3));
        }
        if (preferences.getBoolean("showTileBoundaries")) {
            tileBoundaryOverlays.add(addTiles("", true, true, 4));
        }
        // Images come off even when they are now turned off, so switching them off clears them
        // from the map.
        removeMapImages();
        if (!preferences.getBoolean("showMapImages")) {
            return;
        }
        // Rows for the current state and ride type; columns come back in the order named: 2 north,
        // 3 south, 4 east, 5 west.
        try (Cursor c = trailDatabase.db().rawQuery("select imageName, rotation, north, south, east, west from gps_trail_images"
                + " where state = ? and activity = ?", new String[]{currentState, preferences.getString("keyCurrentRideType")})) {
            while (c.moveToNext()) {
                LatLng ne = new LatLng(c.getDouble(2), c.getDouble(4));
                LatLng sw = new LatLng(c.getDouble(3), c.getDouble(5));
                mapLayer = new RegionData();
                mapLayer.state = c.getString(0);
                // The rotation column is stored in fillColor as it stands.
                mapLayer.fillColor = c.getString(1);
                // Corners go clockwise from the north-west: (north, west), (north, east), (south,
                // east), (south, west).
                mapLayer.outerRing = Arrays.asList(new LatLng(ne.latitude, sw.longitude), ne, new LatLng(sw.latitude, ne.longitude), sw);
                // Each image's bitmap work runs on its own thread with its own RegionData.
                new Thread(new BitmapDescriptorTask(this, mapLayer, 2)).start();
            }
        }
    }

    /** Takes the trail and county tiles off the map, and the tile boundaries too when asked. */
    public void clearMapOverlays(boolean boundaries) {
        // Gathered into one list first, so every overlay gets remove once before the lists are
        // emptied.
        ArrayList<k4.t_2> overlays = new ArrayList<>(trailOverlays);
        overlays.addAll(countyOverlays);
        if (boundaries) {
            overlays.addAll(tileBoundaryOverlays);
            // Boundaries go only when asked; with false they stay on the map and in their list.
            tileBoundaryOverlays.clear();
        }
        for (k4.t_2 overlay : overlays) {
            overlay.remove();
        }
        trailOverlays.clear();
        countyOverlays.clear();
    }

    /** Has every tile overlay ask again for its tiles, on the UI thread, to show those drawn since. */
    public void refreshTileOverlays() {
        // runOnUiThread lets this be called from any thread.
        runOnUiThread(() -> {
            for (k4.t_2 overlay : trailOverlays) overlay.clearTileCache();
            for (k4.t_2 overlay : countyOverlays) overlay.clearTileCache();
            for (k4.t_2 overlay : tileBoundaryOverlays) overlay.clearTileCache();
        });
    }

    public void removeMapImages() {
        for (int i = 0; i < mapImageOverlays.size(); i++) {
            // Each removal task gets the list, the index and the overlay; the list is cleared only
            // after all have run.
            new ImageOverlayRemovalTask(this, true, "", mapImageOverlays, i, mapImageOverlays.get(i)).run();
        }
        mapImageOverlays.clear();
    }

    /** Drops the drawn trail tiles (their colours changed) and, once the map is ready, lays it again. */
    public void reloadMap(boolean mapReady) {
        // Every file one level inside cacheDir/Trails is deleted, the subfolders themselves kept;
        // a missing folder gives null, taken as empty.
        File[] trails = new File(getCacheDir(), "Trails").listFiles();
        for (File dir : trails == null ? new File[0] : trails) {
            File[] tiles = dir.listFiles();
            for (File tile : tiles == null ? new File[0] : tiles) tile.delete();
        }
        // Before the map exists only the cache goes; the trails are drawn again when processTrails
        // next runs.
        if (mapReady) {
            processTrails();
        }
    }

    /**
     * Takes the stored state that holds the location as the current one; with none stored, fetches
     * the borders there from the server (MapActionTask 6), once at a time. A new current state
     * lays the map again and lets the start-up steps that wait for it (the sync) go on.
     */
    public void findCurrentState(boolean first) {
        // Without a fix, the fixed starting point used in o is looked up instead.
        LatLng at = gpsLatLng != null ? gpsLatLng : new LatLng(44.583198, -88.235576);
        String[] args = {String.valueOf(at.latitude), String.valueOf(at.longitude)};
        // The first stored state whose bounding box holds the point wins; both coordinates are
        // passed as text and cast to real.
        try (Cursor c = trailDatabase.db().rawQuery("select name from state_codes where cast(? as real) between south and north"
                + " and cast(? as real) between west and east", args)) {
            if (c.moveToFirst()) {
                // Compared before currentState is overwritten.
                boolean changed = !c.getString(0).equals(currentState);
                currentState = currentStateName = c.getString(0);
                // Also stored in preferences, where checkSync reads it as the state to sync.
                preferences.putString("currentState", currentState);
                firstLocationPending = false;
                // Only a change of state lays the map again; finding the same state just returns.
                if (changed) {
                    // UI work goes through runOnUiThread, so this can be called from a worker
                    // thread.
                    runOnUiThread(() -> {
                        processTrails();
                        reloadPois();
                        checkStartupDialogs();
                    });
                }
                return;
            }
        }
        // No stored state holds the point: a single fetch is started for it, and later calls start
        // none while it runs.
        if (!downloadingStates) {
            downloadingStates = true;
            checkLatLng = at;
            new Thread(new app.listeners.MapActionTask(this, 6)).start();
        }
    }

    /** Looks for the current state again once the user has gone 10 miles since the last look. */
    public static void checkTravelDistance(MapsActivity activity) {
        Location here = activity.currentLocation;
        // 16093 m is 10 miles; the first call with a fix and no earlier check looks at once.
        if (here != null && (activity.lastStateCheck == null || here.distanceTo(activity.lastStateCheck) > 16093)) {
            activity.lastStateCheck = here;
            activity.findCurrentState(false);
        }
    }

    // ---- businesses and events on the map, the POI list

    public k7.c<MapItem> clusterManager;
    /** The region shown when the businesses and events were last read; null while none are loaded. */
    public LatLngBounds poiBounds;
    public ArrayList<POIModel> pendingPois = new ArrayList<>();

    /** Reads the businesses and events of the region shown again, when they are shown on a ready map. */
    public void reloadPois() {
        // Nothing happens with POIs hidden or without a map; o calls this again once the map
        // arrives.
        if (preferences.getBoolean("showPOI") && googleMap != null) {
            // Nulled first so the region counts as not loaded for MapActionTask job 2.
            poiBounds = null;
            new Thread(new app.listeners.MapActionTask(this, 2)).start();
        }
    }

    /** Lists pendingPois ("Events", "Business", or "" for a cluster's) in the split view, a page each. */
    public void showPoiList(String kind) {
        ViewPager2 pager = findViewById(R.id.split_view_pager);
        // pendingPois must be filled before this is called; the adapter gets that list itself.
        pager.setAdapter(new app.trail.ui.PoiListAdapter(this, pendingPois));
        new TabLayoutMediator(findViewById(R.id.split_view_tabs), pager, new TabConfigurator()).attach();
        findViewById(R.id.user_trail_view).setVisibility(View.GONE);
        findViewById(R.id.split_view_filter).setVisibility(View.VISIBLE);
        // The kind is appended, e.g. Events gives splitViewPoiEvents, and a cluster's list gives
        // splitViewPoi.
        preferences.putString("splitViewShowing", "splitViewPoi" + kind);
        splitView.setVisibility(View.VISIBLE);
    }

    // ---- admin zones, admin sign-up, stored data

    /** Lists the admin club's zones. */
    public void showZoneView() {
        new app.listeners.MapsActivityTask(this, 13).run();
    }

    public void openAdminSignUp() {
        // The current fix goes along as the Location extra; it is null before the first fix.
        startActivity(new Intent(this, AdminSignUpActivity.class).putExtra("Location", currentLocation));
    }

    /**
     * "Define County Zones": lists the club's zones and asks a name for the zone outlined on the
     * map, whose points are added to the club's trail area as "lon lat" pairs joined by commas.
     */
    public void defineCountyZone() {
        // Set before the zone list is shown.
        preferences.putString("splitViewShowing", "splitViewCountyZones");
        showZoneView();
        // With no outline drawn, only the list shows.
        if (zoneOutline == null) return;
        StringBuilder zone = new StringBuilder();
        // e.g. two points give -88.2 44.5,-88.1 44.6: longitude first, a space inside a pair, a
        // comma between pairs.
        for (LatLng point : zoneOutline.points) zone.append(zone.length() > 0 ? "," : "").append(point.longitude).append(' ').append(point.latitude);
        onZoneNameMissing(zone.toString());
    }

    /** Asks for the name of the zone, again while it has none; it is saved once it has one. */
    public void onZoneNameMissing(String zone) {
        EditText name = new EditText(this);
        // Cancel only closes the dialog; saving goes through SaveZoneCountyClickListener with the
        // name field and the zone text.
        new AlertDialog.Builder(this).setTitle("Zone name").setView(name)
                .setPositiveButton(R.string.save, new app.listeners.SaveZoneCountyClickListener(this, name, zone))
                .setNegativeButton(R.string.cancel, null).show();
    }

    /** Lays the map again from what is stored on this device, when asked to. */
    public void checkOfflineData(boolean reload) {
        if (reload) {
            processTrails();
        }
    }

    public static final class ScalePageTransformer implements ViewPager2.PageTransformer {

        /**
         * Height scales from 1.0 at centre to 0.8 at ±1. Position 0.5 gives 0.9.
         */
        @Override // androidx.viewpager2.widget.ViewPager2.PageTransformer
        public final void transformPage(View page, float position) {
            page.setScaleY(((1 - Math.abs(position)) * 0.2f) + 0.8f);
        }
    }

    public static final class TabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {

        /**
         * Leaves each tab as created; no text or icon is set.
         */
        @Override
        // com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy
        public final void onConfigureTab(TabLayout.Tab tab, int position) {
        }
    }
}
