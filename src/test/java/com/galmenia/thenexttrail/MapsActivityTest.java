package com.galmenia.thenexttrail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.listeners.PreferenceStore;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {
    /** The host's part of binding: Robolectric hands bindService the service's own binder. */
    static void bindLocationService(Application app) {
        LocationUpdatesService service = Robolectric.buildService(LocationUpdatesService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationUpdatesService.class), service.onBind(null));
    }

    private MapsActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        bindLocationService(app);
        MapsActivity activity = Robolectric.buildActivity(MapsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void screenStartsWithMapLegendAndNavigationAndAsksForTheAgreement() {
        MapsActivity activity = start();
        assertNotNull(activity.googleMap);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.map_legend_label).getVisibility());
        assertNotNull(activity.navigationView.getMenu().findItem(R.id.recordTrail));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AgreeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void legendOpensColouredFromPrefsAndCloses() {
        MapsActivity activity = start();
        activity.preferences.putInt("trailsColor", Color.RED);
        activity.preferences.putInt("poiGasBackGroundColor", Color.BLUE);
        TextView label = activity.findViewById(R.id.map_legend_label);
        View legend = activity.findViewById(R.id.map_legend);

        label.performClick();
        assertEquals(View.VISIBLE, legend.getVisibility());
        assertEquals(View.GONE, label.getVisibility());
        ImageView trails = activity.findViewById(R.id.map_legend_trails_img);
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP), trails.getColorFilter());
        ImageView gas = activity.findViewById(R.id.map_legend_gas_img);
        assertEquals(Color.BLUE, ((GradientDrawable) gas.getDrawable()).getColor().getDefaultColor());
        assertEquals(activity.getString(R.string.trail), ((TextView) activity.findViewById(R.id.trails_myClubTrails)).getText());

        legend.performClick();
        assertEquals(View.GONE, legend.getVisibility());
        assertEquals(View.VISIBLE, label.getVisibility());
    }

    @Test
    public void expiredSubscriptionIsAlertedOnceTheAgreementAndOverviewAreDone() {
        PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
        prefs.putBoolean("MainAgreement", true);
        prefs.putBoolean("gotSubStatus", true);
        prefs.putString("sub_exp", "2020-01-01 00:00:00");
        MapsActivity activity = start();
        assertEquals("Subscription Expired", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void broadcastsMoveTheLocationAndBadgeTheNotifications() {
        MapsActivity activity = start();
        Location fix = new Location("gps");
        fix.setLatitude(45.1);
        fix.setLongitude(-89.2);
        Intent intent = new Intent("com.galmenia.thenexttrail.broadcast").putExtra("com.galmenia.thenexttrail.location", fix);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
        assertEquals(45.1, activity.currentLocation.getLatitude(), 1e-9);
        assertEquals(45.1, activity.googleMap.getCameraPosition().target.latitude, 1e-9);

        intent = new Intent("com.galmenia.thenexttrail.notification").putExtra("com.galmenia.thenexttrail.type", "Notification");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.navigationView.getBadge(R.id.notification));
    }

    @Test
    public void aDragStoresTheZoomAndKeepsFollowingOnlyWhileTheMapTracksTheFix() {
        MapsActivity activity = start();
        Location fix = new Location("gps");
        fix.setLatitude(45.1);
        fix.setLongitude(-89.2);
        activity.processLocation(fix);
        activity.googleMap.drag(s3.a_2.z(new LatLng(44.6, -88.3), 12));
        assertTrue(activity.followingCamera);

        activity.locationMode = 3;
        activity.processLocation(fix);
        activity.googleMap.j(s3.a_2.z(new LatLng(44.5, -88.2), 14.8F));
        activity.googleMap.drag(s3.a_2.z(new LatLng(44.6, -88.3), 12));
        assertFalse(activity.followingCamera);
        assertEquals(14, activity.preferences.getInt("currentZoom"));
        assertEquals(new LatLng(44.6, -88.3), activity.googleMap.getCameraPosition().target);
    }

    @Test
    public void mainMenuItemOpensItsScreen() {
        MapsActivity activity = start();
        Menu menu = new RoboMenu(activity);
        activity.onPrepareOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.getItem(activity.menuLabels.indexOf("Preferences")));
        assertEquals(PreferenceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void alertQueueShowsOneAlertAtATime() {
        MapsActivity activity = start();
        activity.pendingDialogs.add("Using Area Select::first::OK");
        activity.pendingDialogs.add("Downloading Borders::second::OK");
        activity.showAlertBox();
        activity.showAlertBox();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("first", shadowOf(first).getMessage().toString());
        assertEquals(1, activity.pendingDialogs.size());

        first.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("second", shadowOf(second).getMessage().toString());
        assertTrue(activity.alertShowing);
        assertFalse(first.isShowing());
    }
}
