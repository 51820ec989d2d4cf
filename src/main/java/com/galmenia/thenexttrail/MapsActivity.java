package com.galmenia.thenexttrail;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;

import app.database2.DatabaseHelper;
import app.listeners.AppUtils2;
import app.listeners.LegendRefreshClickListener;
import app.listeners.OverviewCancelListener;
import app.listeners.PreferenceStore;
import app.listeners.ToggleViewClickListener;
import app.model.MapItem;
import app.model.NotificationModel;
import app.model.POIModel;
import app.network.NetworkQuery;
import app.trail.ui.NotificationListAdapter;

/**
 * The launcher screen: the trail map with its legend, the navigation bar, the bound location
 * service and the queue of alerts.
 */
public class MapsActivity extends AppCompatActivity implements i4.c {
    // Read by the listeners only to load this class; the values are never used.
    public static int DEFAULT_CODE;
    public static int defaultRequestCode;
    public static int activityState;

    public PreferenceStore preferences;
    public Context self;
    public DatabaseHelper trailDatabase;
    public NetworkQuery mapDataLoader;
    public i4.a_2 googleMap;
    public NavigationBarView navigationView;
    public ScrollView tripScrollView;
    public LinearLayout recordLayout;
    public View splitView;

    public Location currentLocation;
    public LatLng gpsLatLng;
    /** 1 follows the location, 2 follows it with the compass bearing, 3 leaves the camera free. */
    public int locationMode = 1;
    public LocationUpdatesService locationService;
    public MapsServiceConnection serviceConnection;
    public boolean serviceBound;
    public boolean hasLocationPermission;
    public boolean recording;

    /** Alerts waiting to be shown, each "title::message::button". */
    public ArrayList<String> pendingDialogs = new ArrayList<>();
    public boolean alertShowing;
    public boolean overviewShowing;
    public boolean startupAlertsQueued;

    public final BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            processLocation(intent.getParcelableExtra("com.galmenia.thenexttrail.location"));
        }
    };

    public final BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("Notification".equals(intent.getStringExtra("com.galmenia.thenexttrail.type"))) {
                navigationView.getOrCreateBadge(R.id.notification);
            }
        }
    };

    public static void setLegendColor(ImageView imageView, int color) {
        imageView.setColorFilter(color);
    }

    public static void setLegendCircleColor(ImageView imageView, int color) {
        ((GradientDrawable) imageView.getDrawable().mutate()).setColor(color);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils2.debugEnabled) Log.d("TNT/MapsActivity", "onCreate");
        self = this;
        preferences = new PreferenceStore(this);
        setContentView(R.layout.activity_maps);
        trailDatabase = DatabaseHelper.getInstance(this, preferences.getString("dbName"));
        trailDatabase.activity = this;
        mapDataLoader = new NetworkQuery(this);

        navigationView = findViewById(R.id.navigation);
        tripScrollView = findViewById(R.id.trip_scroll_view);
        recordLayout = findViewById(R.id.record_layout);
        splitView = findViewById(R.id.split_view);
        View legend = findViewById(R.id.map_legend);
        TextView legendLabel = findViewById(R.id.map_legend_label);
        legendLabel.setOnClickListener(new LegendRefreshClickListener(this, legend, legendLabel));
        legend.setOnClickListener(new ToggleViewClickListener(legend, legendLabel));

        SupportMapFragment mapFragment = new SupportMapFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.map, mapFragment).commitNow();
        mapFragment.R(this);

        hasLocationPermission = checkLocationPermission();
        if (!hasLocationPermission) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
        updateLocationIcon();
        serviceConnection = new MapsServiceConnection(this);
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(this);
        broadcasts.registerReceiver(locationReceiver, new IntentFilter("com.galmenia.thenexttrail.broadcast"));
        broadcasts.registerReceiver(notificationReceiver, new IntentFilter("com.galmenia.thenexttrail.notification"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        bindService(new Intent(this, LocationUpdatesService.class), serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from SubscriptionActivity, so a later "Subscription Expired" alert may open it again.
        preferences.putBoolean("inSubActivity", false);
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
        if (AppUtils2.debugEnabled) Log.d("TNT/MapsActivity", "onMapReady");
        googleMap = map;
        if (locationService != null) {
            LocationUpdatesService.mapHost = map;
        }
        LatLng start = gpsLatLng != null ? gpsLatLng : new LatLng(44.583198, -88.235576);
        int zoom = preferences.getInt("currentZoom");
        map.j(s3.a_2.z(start, zoom > 0 ? zoom : 10));
        clusterManager = new k7.c<>(this, map, new n7.c(map));
        // When the camera stops, the markers are grouped again.
        map.l(clusterManager);
    }

    public boolean checkLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        hasLocationPermission = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (!hasLocationPermission) {
            pendingDialogs.add("Location Permission Denied::The map can't follow you without the location permission. Open the settings to allow it.::Settings");
            showAlertBox();
        } else if (locationService != null) {
            locationService.requestLocationUpdates();
        }
    }

    public void updateLocationIcon() {
        int icon = locationMode == 1 ? R.drawable.ic_location_follow : locationMode == 2 ? R.drawable.ic_location_compass : R.drawable.ic_location_free;
        navigationView.getMenu().findItem(R.id.userLocation).setIcon(icon);
    }

    /** Takes a new fix; the camera follows it unless the location mode leaves it free. */
    public void processLocation(Location location) {
        if (location == null) {
            return;
        }
        currentLocation = location;
        gpsLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        if (googleMap != null && locationMode < 3) {
            CameraPosition camera = googleMap.getCameraPosition();
            float bearing = locationMode == 2 ? location.getBearing() : camera.bearing;
            googleMap.j(s3.a_2.fromCameraPosition(new CameraPosition(gpsLatLng, camera.zoom, camera.tilt, bearing)));
        }
    }

    public void showOverviewDialog() {
        if (overviewShowing) {
            return;
        }
        overviewShowing = true;
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.overview_title).setMessage(R.string.overview_message).create();
        dialog.setOnCancelListener(new OverviewCancelListener(this));
        dialog.show();
    }

    /**
     * Runs the startup dialogs in order: the agreement until it is accepted, the overview, then
     * the trial or subscription alert once the subscription status is known.
     */
    public void checkStartupDialogs() {
        if (!preferences.getBoolean("MainAgreement")) {
            if (!preferences.getBoolean("agreementShowing")) {
                preferences.putBoolean("agreementShowing", true);
                startActivity(new Intent(this, AgreeActivity.class));
            }
            return;
        }
        if (overviewShowing) {
            return;
        }
        if (!preferences.getBoolean("overViewShown")) {
            showOverviewDialog();
            return;
        }
        if (startupAlertsQueued || !preferences.getBoolean("gotSubStatus") || preferences.getBoolean("free_user") || preferences.getBoolean("sub")) {
            return;
        }
        startupAlertsQueued = true;
        if (preferences.getBoolean("inTrial")) {
            pendingDialogs.add("Free Trial::Your free trial is on. Download the maps of your county.::OK");
        } else if (preferences.getString("sub_exp").isEmpty()) {
            pendingDialogs.add("Free Trial Expired::Your free trial has ended. You can still download the maps of your county.::OK");
        } else {
            pendingDialogs.add("Subscription Expired::Your subscription expired on " + preferences.getString("sub_exp") + ".::Subscribe");
        }
        showAlertBox();
    }

    /** Shows the first queued alert, on the UI thread, unless one is showing already. */
    public void showAlertBox() {
        runOnUiThread(() -> {
            if (alertShowing || pendingDialogs.isEmpty()) {
                return;
            }
            String[] alert = pendingDialogs.remove(0).split("::");
            alertShowing = true;
            new AlertDialog.Builder(this).setTitle(alert[0]).setMessage(alert[1]).setCancelable(false)
                    .setNegativeButton(alert[2], (dialog, which) -> {
                        alertShowing = false;
                        showAlertBox();
                    })
                    .show();
        });
    }

    /** Shows the notifications from the server in the split view, or hides them if showing. */
    public void showNotifications() {
        if (splitView.getVisibility() == View.VISIBLE && preferences.getString("splitViewShowing").equals("splitViewNotifications")) {
            splitView.setVisibility(View.GONE);
            preferences.putString("splitViewShowing", "");
            return;
        }
        new Thread(() -> {
            ArrayList<NotificationModel> notifications = mapDataLoader.getNotifications();
            runOnUiThread(() -> {
                ViewPager2 pager = findViewById(R.id.split_view_pager);
                pager.setAdapter(new NotificationListAdapter(notifications));
                pager.setPageTransformer(new MapsActivity$ScalePageTransformer());
                new TabLayoutMediator((TabLayout) findViewById(R.id.split_view_tabs), pager, new MapsActivity$TabConfigurator()).attach();
                navigationView.removeBadge(R.id.notification);
                preferences.putString("splitViewShowing", "splitViewNotifications");
                splitView.setVisibility(View.VISIBLE);
            });
        }).start();
    }

    // ---- businesses and events on the map, the POI list

    public k7.c<MapItem> clusterManager;
    /** The region shown when the businesses and events were last read; null while none are loaded. */
    public LatLngBounds poiBounds;
    /** The full name of the state the map shows, as in state_codes. */
    public String currentStateName = "";
    public ArrayList<POIModel> pendingPois = new ArrayList<>();
}
