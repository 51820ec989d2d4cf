/*
 * Runs an Android service that takes fused location fixes, drops near-duplicate points, builds a
 * recorded route and its distance, and sends each accepted fix out as a local broadcast.
 * Activities bind through LocationBinder. While a client is bound, the service stays in the
 * background. When the last client unbinds, the service moves itself to the foreground with a
 * location notification, but only if the requesting_location_updates preference is set. That
 * preference gates requestLocationUpdates and is cleared by removeLocationUpdates, so calls to the
 * two must alternate. The notification's action restarts the service with a flag that
 * onStartCommand treats as a request to stop updates.
 */
package com.galmenia.thenexttrail;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import androidx.activity.f_2;

import api.ApiClient;

import app.listeners.AppUtils;
import app.listeners.PreferenceStore;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import callbacks.ResultListener;

import calls.BuiltTaskCall;
import calls.ListenerRegistry;
import calls.TaskCall;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.model.LatLng;

import fused.FusedLocationClient;
import fused.LastLocationCall;
import fused.UnregisterContinuation;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import k4.l_2;

import l3.o_2;

import locationapi.LocationUpdateCallback;

import k4.m_2;

import i4.a_2;

import androidx.core.app.NotificationCompat;

import android.preference.PreferenceManager;

public class LocationUpdatesService extends Service {
    /**
     * Returned from both onBind and onRebind; its getService hands bound clients this very
     * instance, so they read and write the same fields.
     */
    public final LocationBinder binder;
    /**
     * The latest fix from the callback. getNotification shows it, or "Unknown location" while it
     * is still null.
     */
    public Location currentLocation;
    /**
     * The last accepted fix, used as the baseline for distance and duplicate checks. It is reset
     * to null on a configuration change, so the next fix adds no distance.
     */
    public Location previousLocation;
    public FusedLocationClient locationClient;
    public LocationUpdateCallback locationCallback;
    /**
     * Both values are in milliseconds and start at 100. onCreate uses them as they are, while
     * requestLocationUpdates overwrites them before it builds its request.
     */
    public long maxUpdateDelay;
    public long minUpdateInterval;
    public Handler handler;
    /**
     * Set by onConfigurationChanged and cleared on bind or rebind. While it is true, onUnbind does
     * not move to the foreground, so a client that unbinds only while being recreated does not
     * trigger a notification.
     */
    public boolean changingConfiguration;
    /**
     * Each accepted fix made while recording adds the same LatLng to both lists, and stopRecording
     * empties both.
     */
    public ArrayList<LatLng> routePoints;
    public ArrayList<LatLng> routeSegments;
    /**
     * Sum, in metres, of Location.distanceTo between consecutive accepted fixes while recording.
     */
    public float routeDistance;
    public boolean isRecording;
    public NotificationManager notificationManager;
    /**
     * True from the moment onUnbind moves the service to the foreground until the next bind or
     * rebind. broadcastLocation refreshes the notification only while it is true.
     */
    public boolean inForeground;
    public boolean updatesRequested;
    /**
     * Stays null until getColorPrefs runs; after that, the callback passes routePoints to it while
     * recording.
     */
    public l_2 polyline;
    public PreferenceStore prefs;
    /**
     * Static. The callback checks it for null, but getColorPrefs calls it without a check.
     */
    public static a_2 mapHost;

    public LocationUpdatesService() {
        this.polyline = null;
        this.binder = new LocationBinder();
        this.maxUpdateDelay = 100L;
        this.minUpdateInterval = 100L;
        this.changingConfiguration = false;
        this.routeDistance = 0.0f;
    }

    /**
     * Asks the fused client once for the last known location through a built task call, and the
     * result goes to a ResultListener created with this service. A SecurityException caused by a
     * missing location permission is logged instead of being thrown.
     */
    @SuppressLint({"MissingPermission"})
    public final void getLastLocation() {
        Log.i("tnt/LocationUpdatesService", "getLastLocation");
        try {
            ApiClient fusedClient = locationClient;

            TaskCall.Builder builder = new TaskCall.Builder();
            builder.call = LastLocationCall.INSTANCE;
            builder.methodKey = 2414;
            fusedClient.execute(0, new BuiltTaskCall(builder, builder.features, builder.autoResolve, builder.methodKey)).addSuccessListener(new ResultListener(1, this));
        } catch (SecurityException e) {
            Log.e("tnt/LocationUpdatesService", "Lost location permission." + e);
        }
    }

    /**
     * Builds the ongoing, silent notification used by startForeground and by the refreshes in
     * broadcastLocation. Its one action is a PendingIntent that starts this service again with
     * started_from_notification set, which onStartCommand reads as a stop request.
     * FLAG_UPDATE_CURRENT keeps a single pending intent for request code 0 and refreshes its
     * extras on each build.
     */
    @SuppressLint({"UnspecifiedImmutableFlag"})
    public final Notification getNotification() {
        Log.i("tnt/LocationUpdatesService", "getNotification");
        Intent intent = new Intent(this, LocationUpdatesService.class);
        Location location = currentLocation;
        // A fix at latitude 51.5 and longitude -0.12 gives the text "(51.5, -0.12)".
        String text = location == null ? "Unknown location" : f_2.e("(").append(location.getLatitude()).append(", ").append(location.getLongitude()).append(")").toString();
        intent.putExtra("com.galmenia.thenexttrail.started_from_notification", true);
        PendingIntent service = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Posts to the TNTLocations channel, which onCreate creates on Android O and later before
        // the first startForeground.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "TNTLocations");
        String stopTrailing = getString(R.string.remove_location_updates);
        builder.addAction(R.drawable.ic_cancel, stopTrailing, service);
        builder.setContentText(text);
        builder.setContentTitle(getString(R.string.location_updated, DateFormat.getDateTimeInstance().format(new Date())));
        builder.setOngoing(true);
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.drawable.ic_launch);
        builder.setTicker(text);
        builder.setSilent(true);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        long[] vibrationPattern = {0};
        builder.setVibrate(vibrationPattern);


        // Set the time that the event occurred
        builder.setWhen(System.currentTimeMillis());
        return builder.build();
    }

    /**
     * Unregisters the callback under a listener key made from the callback object and its class's
     * simple name. The same callback object was passed to requestLocationUpdates. It then clears
     * both the preference and updatesRequested, so a later requestLocationUpdates is not skipped.
     * If a SecurityException is thrown, neither flag is cleared and the preference is forced back
     * to true, so updates are still treated as on.
     */
    public final void removeLocationUpdates() {
        Log.i("tnt/LocationUpdatesService", "removeLocationUpdates stopSelf");
        try {
                ApiClient client = locationClient;
                LocationUpdateCallback callback = this.locationCallback;
                String simpleName = LocationUpdateCallback.class.getSimpleName();
                // These two checks reject a null callback and an empty type name before the key is
                // built.
                o_2.j(callback, "Listener must not be null");
                o_2.g("Listener type must not be empty", simpleName);
                client.unregisterListener(new ListenerRegistry.Key<>(callback, simpleName), 2418).continueWith(Runnable::run, UnregisterContinuation.INSTANCE);
                AppUtils.setRequestingLocationUpdates(this, false);
                updatesRequested = false;
        } catch (SecurityException e) {
            AppUtils.setRequestingLocationUpdates(this, true);
            Log.e("tnt/LocationUpdatesService", "Lost location permission. Could not remove updates. " + e);
        }
    }

    /**
     * If the requesting_location_updates preference is already true, it only logs. Otherwise it
     * sets the preference first, starts this service so the service outlives unbinding, and
     * registers locationCallback so fixes arrive on the calling thread's looper. Because the
     * preference is set before registering, a SecurityException resets it to false so that the
     * next call tries again.
     */
    @SuppressLint({"MissingPermission"})
    public final void requestLocationUpdates() {
        Log.i("tnt/LocationUpdatesService", "requestLocationUpdates");
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("requesting_location_updates", false)) {
            AppUtils.setRequestingLocationUpdates(this, true);
            if(AppUtils.debugEnabled) {
                Log.d("tnt/LocationUpdatesService", "Starting Location Updates");
            }
            try {
                // A started service keeps running independently of its bindings. A failure here is
                // only logged, and only in debug mode.
                startService(new Intent(getApplicationContext(), LocationUpdatesService.class));
            } catch  (Exception e) {
                if(AppUtils.debugEnabled) {
                    f_2.j(e, f_2.e("ERROR locationupdatesservice startservice "), "tnt/LocationUpdatesService");
                }
            }
            try {

                // Both branches produce the same request: a 10 ms minimum interval and a 100 ms
                // maximum delay.
                if(isRecording) {
                    maxUpdateDelay = 100L;
                    minUpdateInterval = 10L;
                } else {
                    maxUpdateDelay = 100L;
                    minUpdateInterval = 10L;
                }
                LocationRequest.a_2 builder = new LocationRequest.a_2();
                builder.h = false;
                long minInterval = this.minUpdateInterval;
                // A negative minimum interval is rejected unless it is -1; the value 10 passes.
                o_2.a("minUpdateIntervalMillis must be greater than or equal to 0, or IMPLICIT_MIN_UPDATE_INTERVAL",
                        minInterval == -1L || minInterval >= 0L);
                builder.c = minInterval;
                long maxDelay = this.maxUpdateDelay;
                o_2.a("maxUpdateDelayMillis must be greater than or equal to 0", maxDelay >= 0L);
                builder.d = maxDelay;
                LocationRequest locationRequest = builder.a();
                locationClient.requestLocationUpdates(locationRequest, this.locationCallback, Looper.myLooper());
                // Set only after the registration call returns without throwing.
                this.updatesRequested = true;
            } catch (SecurityException e) {
                AppUtils.setRequestingLocationUpdates(this, false);
                Log.e("tnt/LocationUpdatesService", "Lost location permission. Could not request updates. " + e);
            }
        } else {
            if(AppUtils.debugEnabled) {
                Log.d("tnt/LocationUpdatesService", "Skipping requestLocationUpdates as it seems to be on already");
            }
        }
    }

    /**
     * Sends the fix to receivers in this process. It then refreshes the notification only if
     * ActivityManager lists this class as a running foreground service and this instance also has
     * inForeground and updatesRequested set. Notifying with 66693469, the same id passed to
     * startForeground, replaces that notification instead of adding a second one.
     */
    public final void broadcastLocation(Location location) {
        Intent intent = new Intent("com.galmenia.thenexttrail.broadcast");
        intent.putExtra("com.galmenia.thenexttrail.location", location);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        boolean serviceIsRunningInForeground = false;
        // Integer.MAX_VALUE asks for every running service. The loop stops at the first entry for
        // this class that is in the foreground.
        Iterator<ActivityManager.RunningServiceInfo> it = activityManager.getRunningServices(Integer.MAX_VALUE).iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            ActivityManager.RunningServiceInfo next = it.next();
            if (getClass().getName().equals(next.service.getClassName()) && next.foreground) {
                Log.i("tnt/LocationUpdatesService", "serviceIsRunningInForeground");
                serviceIsRunningInForeground = true;
                break;
            }
        }
        if (serviceIsRunningInForeground) {
            Log.i("tnt/LocationUpdatesService", "Running in forground");
            if (this.inForeground && this.updatesRequested) {
                this.notificationManager.notify(66693469, getNotification());
            }
        }
    }

    /**
     * Builds an m_2 holding the MyTrailsColorR1 color from prefs, creates the route line through
     * mapHost.c, and keeps the result in polyline. A RemoteException from the call on polyline.a
     * is rethrown wrapped in k4.o_2.
     */
    public final void getColorPrefs() {
        m_2 polylineOptions = new m_2();
        Log.i("tnt/LocationUpdatesService", "getColorPrefs");
        polylineOptions.m = prefs.getColor("MyTrailsColorR1");
        polylineOptions.n = 1.0f;
        polylineOptions.p = true;
        l_2 polyline = mapHost.c(polylineOptions);
        this.polyline = polyline;
        try {
            if (false) {
                throw new RemoteException();
            }
            polyline.a.z();
        } catch (RemoteException e) {
            throw new k4.o_2(e);
        }
    }

    /**
     * Resets the route state, then cycles updates. removeLocationUpdates clears the preference, so
     * the requestLocationUpdates that follows is not skipped, and the new request is built with
     * isRecording now false.
     */
    public final void stopRecording() {
        Log.i("tnt/LocationUpdatesService", "stopRecording");
        this.isRecording = false;
        this.routeDistance = 0;
        this.routePoints.clear();
        this.routeSegments.clear();
        removeLocationUpdates();
        requestLocationUpdates();
    }

    /**
     * While a client is bound, the service does not need to stay in the foreground, so its
     * notification is removed.
     */
    @Override
    public final IBinder onBind(Intent intent) {
        Log.i("tnt/LocationUpdatesService", "onBind stopForeground");
        this.inForeground = false;
        stopForeground(STOP_FOREGROUND_REMOVE);
        this.changingConfiguration = false;
        return this.binder;
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        Log.i("tnt/LocationUpdatesService", "onConfigurationChanged");
        super.onConfigurationChanged(configuration);
        // Clearing the baseline makes the first fix after the change count as a new start with
        // zero distance, and setting the flag stops the coming unbind from moving the service to
        // the foreground.
        this.previousLocation = null;
        this.changingConfiguration = true;
    }

    /**
     * Sets things up in the order the rest of the class relies on: prefs and the route lists, the
     * fused client and its callback, a one-off last-location request, a background HandlerThread,
     * the notification channel, and finally startForeground on Android O and later.
     */
    @Override
    public final void onCreate() {
        Log.i("tnt/LocationUpdatesService", "onCreate");
        Context applicationContext = getApplicationContext();
        this.prefs = new PreferenceStore(applicationContext);
        routePoints = new ArrayList<>();
        routeSegments = new ArrayList<>();
        this.locationClient = new FusedLocationClient(this);
        this.locationCallback = new LocationUpdateCallback() {
            @Override
            public final void onLocationResult(LocationResult locationResult) {
                List<Location> list = locationResult.k;
                Log.i("tnt/LocationUpdatesService", "New location: " + list + " count=" + list.size());

                // Declared outside the loop and 0 for a fix that has no previous fix, so the first
                // point after a start or a configuration change adds nothing to routeDistance.
                float distance = 0;
                for (int i = 0; i < list.size(); i++) {
                    currentLocation = list.get(i);
                    if (previousLocation != null) {
                        float distToMapCenter;
                        // With no map, distToMapCenter is 0. The value is only logged.
                        if (mapHost != null) {
                            Location mapCenterLocation = new Location("gps");
                            mapCenterLocation.setLatitude(mapHost.getCameraPosition().target.latitude);
                            mapCenterLocation.setLongitude(mapHost.getCameraPosition().target.longitude);
                            distToMapCenter = currentLocation.distanceTo(mapCenterLocation);
                        } else {
                            distToMapCenter = 0;
                        }
                        distance = previousLocation.distanceTo(currentLocation);
                        Log.i("tnt/LocationUpdatesService", "Distance: " + distance + "accuracy =" + currentLocation.getAccuracy() + " distance to camera " + distToMapCenter + " Speed=" + currentLocation.getSpeed());
                        // A fix less than 3 m from the last accepted one gets speed 0. If the last
                        // accepted fix also had speed 0, the callback returns, dropping this fix
                        // and any later fixes in the same batch. For example, with a previous
                        // speed of 0 and a new fix 2 m away, nothing is recorded or broadcast.
                        // With a previous speed of 1.5, the fix is kept and becomes the new
                        // baseline.
                        if (previousLocation.distanceTo(currentLocation) < 3) {
                            //do not add duplicate point
                            currentLocation.setSpeed(0);
                            if (previousLocation.getSpeed() == currentLocation.getSpeed()) {
                                return;
                            }
                        }
                    }
                    previousLocation = currentLocation;

                    if (isRecording) {
                        routeDistance += distance;
                        // previousLocation was just set to currentLocation, so both coordinates
                        // come from the same fix.
                        LatLng latLng = new LatLng(previousLocation.getLatitude(), currentLocation.getLongitude());
                        Log.i("tnt/LocationUpdatesService", "updateRoutePoints pointscount=" + routePoints.size() + " segCount=" + routeSegments.size());
                        routePoints.add(latLng);
                        routeSegments.add(latLng);
                        // This line needs polyline, which stays null until getColorPrefs has run.
                        polyline.c(routePoints);
                    }
                    broadcastLocation(currentLocation);
                }
            }
        };
        Log.i("tnt/LocationUpdatesService", "createLocationRequest");
        LocationRequest.a_2 builder = new LocationRequest.a_2();
        builder.h = false;
        long minInterval = this.minUpdateInterval;
        o_2.a("minUpdateIntervalMillis must be greater than or equal to 0, or IMPLICIT_MIN_UPDATE_INTERVAL",
                minInterval == -1L || minInterval >= 0L);
        builder.c = minInterval;
        long maxDelay = this.maxUpdateDelay;
        o_2.a("maxUpdateDelayMillis must be greater than or equal to 0", maxDelay >= 0L);
        builder.d = maxDelay;

        builder.a();
        getLastLocation();
        // onDestroy quits this thread's looper.
        HandlerThread handlerThread = new HandlerThread("tnt/LocationUpdatesService");
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
        this.notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O onwards, so the channel is created only
        // on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("TNTLocations", "com.galmenia.thenexttrail", NotificationManager.IMPORTANCE_DEFAULT);
            this.notificationManager.createNotificationChannel(notificationChannel);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // From Android Q the location foreground service type is passed. A failure to
                // start in the foreground is only logged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    startForeground(66693469, getNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
                } else {
                    startForeground(66693469, getNotification());
                }
            } catch (Exception e) {
                Log.i("tnt/LocationUpdatesService", "ERROR startForeground " + e.getMessage());
            }
        }
    }

    @Override
    public final void onDestroy() {
        Log.i("tnt/LocationUpdatesService", "onDestroy");
        // Drops anything still queued on the handler thread, ends that thread and unregisters the
        // location callback if updates are still on.
        this.handler.removeCallbacksAndMessages(null);
        this.handler.getLooper().quitSafely();
        if (this.updatesRequested) {
            removeLocationUpdates();
        }
    }

    /**
     * Called instead of onBind because onUnbind returns true. It likewise removes the foreground
     * notification.
     */
    @Override
    public final void onRebind(Intent intent) {
        Log.i("tnt/LocationUpdatesService", "onRebind stopForeground");
        this.inForeground = false;
        stopForeground(STOP_FOREGROUND_REMOVE);
        this.changingConfiguration = false;
        super.onRebind(intent);
    }

    /**
     * Only a start from the notification action, while updates are on, stops updates; the ordinary
     * start from requestLocationUpdates does nothing here. START_NOT_STICKY means the system does
     * not recreate the service after killing it unless new start requests are pending.
     */
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("tnt/LocationUpdatesService", "onStartCommand");
        if (intent.getBooleanExtra("com.galmenia.thenexttrail.started_from_notification", false) && this.updatesRequested) {
            removeLocationUpdates();
            Log.i("tnt/LocationUpdatesService", "stopself");
            this.updatesRequested = false;
        }
        return START_NOT_STICKY;
    }

    /**
     * When a client unbinds outside a configuration change and the preference says updates are on,
     * the service moves itself to the foreground with the location notification. Returning true
     * makes the system call onRebind, not onBind, when a client binds again.
     */
    @Override
    public final boolean onUnbind(Intent intent) {
        Log.i("tnt/LocationUpdatesService", "onUnbind startForeground");
        if (!this.changingConfiguration) {
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("requesting_location_updates", false)) {
                Log.i("tnt/LocationUpdatesService", "Starting foreground service");
                this.inForeground = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    startForeground(66693469, getNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
                } else {
                    startForeground(66693469, getNotification());
                }
            }
        }
        return true;
    }

    /**
     * Lets a client in the same process call getService and use this instance directly.
     */
    public final class LocationBinder extends Binder {
        public LocationUpdatesService getService() {
            return LocationUpdatesService.this;
        }
    }
}
