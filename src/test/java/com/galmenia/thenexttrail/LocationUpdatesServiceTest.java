/*
 * Drives LocationUpdatesService under Robolectric and checks what a GPS fix turns into: a local
 * broadcast carrying the Location, a point on the recorded route and its polyline, and nothing at
 * all once the notification's stop action has run. setUp grants fine location and collects every
 * broadcast location into a list the tests read, while fix() feeds fixes through the shadow
 * LocationManager. mapHost is static, so a test sets it before building the service and tearDown
 * clears it.
 */
package com.galmenia.thenexttrail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.maps.model.LatLng;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationUpdatesServiceTest {
    Application app;
    /**
     * Filled on the main looper by the receiver registered in setUp; each test gets a fresh
     * instance, so it holds only that test's fixes.
     */
    List<Location> broadcasts = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getParcelableExtra("com.galmenia.thenexttrail.location"));
            }
        }, new IntentFilter("com.galmenia.thenexttrail.broadcast"));
    }

    @After
    public void tearDown() {
        // Cleared so that a later test's service does not find this test's map object still set.
        LocationUpdatesService.mapHost = null;
    }

    static void fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Advancing the clock a second before stamping the fix keeps consecutive fixes' elapsed
        // times at least one second apart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Runs the callbacks the simulated fix posted, so the broadcast and route update have
        // happened by the time fix() returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fixIsBroadcastAndRecordedOnTheRoute() {
        i4.a_2 map = new i4.a_2();
        LocationUpdatesService.mapHost = map;
        LocationUpdatesService service = Robolectric.setupService(LocationUpdatesService.class);
        service.isRecording = true;
        service.getColorPrefs();
        service.requestLocationUpdates();

        fix(44.5, -88.2);
        fix(44.501, -88.2);

        assertEquals(2, broadcasts.size());
        assertEquals(44.501, broadcasts.get(1).getLatitude(), 1e-9);
        assertEquals(List.of(new LatLng(44.5, -88.2), new LatLng(44.501, -88.2)), service.routePoints);
        assertEquals(service.routePoints, map.polylines.get(0).points);
        // The two fixes differ by 0.001 degree of latitude at one longitude, about 111 metres on
        // the earth's surface, checked to within a metre.
        assertEquals(111, service.routeDistance, 1);
    }

    @Test
    public void stopActionRemovesUpdates() {
        LocationUpdatesService service = Robolectric.setupService(LocationUpdatesService.class);
        service.requestLocationUpdates();
        Notification notification = shadowOf(service).getLastForegroundNotification();

        // The foreground notification's first action carries the stop intent, so passing its saved
        // intent to onStartCommand acts as a tap on that action.
        service.onStartCommand(shadowOf(notification.actions[0].actionIntent).getSavedIntent(), 0, 2);
        fix(44.5, -88.2);

        assertFalse(service.updatesRequested);
        assertTrue(broadcasts.isEmpty());
    }
}
