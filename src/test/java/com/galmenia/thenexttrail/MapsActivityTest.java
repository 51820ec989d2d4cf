/*
 * Tests MapsActivity end to end under Robolectric: what the screen shows at start, the order of
 * agreement and sign-in, syncing a signed-in user's data from a TrailServer, start-up alerts for
 * subscriptions, trials, versions and admin rights, location and notification broadcasts, the
 * legend, the menu and the alert queue. The static helpers do the host's side: bindLocationService
 * must run before the activity is built, runMessagingService runs the messaging service Firebase
 * starts, signIn drives LoginActivity and resumes the map, and start() is shared with
 * MapTilesTest. After every test the sign-in account is cleared and a started server is stopped.
 */
package com.galmenia.thenexttrail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.database2.DatabaseHelper;
import app.listeners.AppUtils;
import app.listeners.PreferenceStore;
import app.model.ClubsAuthorizedModel;
import app.model.NotificationModel;
import app.model.POIModel;
import app.network.NetworkQuery;
import app.trail.ui.NotificationListAdapter;
import signinimpl.SignInStore;
import trailserver.TrailServer;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {
    /** The host's part of binding: Robolectric hands bindService the service's own binder. */
    static void bindLocationService(Application app) {
        // The service is created but not bound; its binder is registered under its component name,
        // so a bindService for LocationUpdatesService receives it.
        LocationUpdatesService service = Robolectric.buildService(LocationUpdatesService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationUpdatesService.class), service.onBind(null));
    }

    /** The host's part of starting services: the token Firebase hands over reaches the app's messaging service. */
    static void runMessagingService(Application app) {
        // Drains every started-service intent and runs only those for FireBaseCloudMessaging, with
        // startId 1; the others leave the queue without running.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (started.getComponent().getClassName().equals(FireBaseCloudMessaging.class.getName())) {
                Robolectric.buildService(FireBaseCloudMessaging.class, started).create().startCommand(0, 1);
            }
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final PreferenceStore prefs = new PreferenceStore(app);
    private TrailServer server;

    @After
    public void stopServerAndSignOut() {
        // server stays null in tests that never start one.
        if (server != null) server.stop();
        SignInStore.getInstance(app).account = null;
    }

    /** LoginActivity, opened by the map screen, signs in by its button the account the sign-in stand-in then holds, and the map screen comes back. */
    private static void signIn(ActivityController<MapsActivity> controller, String account) {
        // The login screen is built from the intent the map screen started, so that intent must be
        // the next one queued.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(controller.get()).getNextStartedActivity()).setup().get();
        SignInStore.getInstance(controller.get()).account = new GoogleSignInAccount(account);
        LoginActivityTest.signInByTheButton(login);
        // Pausing and resuming the map screen runs its resume logic again, now with the signed-in
        // user stored.
        controller.pause().resume();
    }

    /** Waits for the start-up alerts and answers the title of the one showing. */
    private static String startupAlert(MapsActivity activity) throws InterruptedException {
        // startupAlertsQueued is set by background work, so the test polls for it before reading
        // the latest dialog.
        PoiMapTest.await(() -> activity.startupAlertsQueued);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    static MapsActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        // Registered before setup so the activity finds the binder if it binds during its start.
        bindLocationService(app);
        MapsActivity activity = Robolectric.buildActivity(MapsActivity.class).setup().get();
        // Runs the work the start posted to the main looper.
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
        // With no MainAgreement stored, the first screen started is the agreement.
        assertEquals(AgreeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void signInOpensOnceTheAgreementIsAccepted() {
        bindLocationService(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<MapsActivity> controller = Robolectric.buildActivity(MapsActivity.class).setup();
        assertEquals(AgreeActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        // Only the agreement starts at first; sign-in waits until it is accepted.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        controller.get().preferences.putBoolean("MainAgreement", true);
        // The resume after the preference is set is what starts LoginActivity.
        controller.pause().resume();
        assertEquals(LoginActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSignedInUserSyncsTheRecordTrailsBusinessesEventsAndCouponsOfTheServer() throws Exception {
        server = TrailServer.start(app);
        // Run before the screen starts, so the messaging token is in place; the last assertions
        // compare it with the server's user row.
        runMessagingService(app);
        long day = 86400000L;
        // day is 24 × 60 × 60 × 1000 milliseconds; the fourth POI row's first hours then run from
        // a day ago to a day ahead, so the current time always falls inside them.
        server.rows("pois").get(3).getJSONArray("Hours").getJSONObject(0).put("open", AppUtils.formatDateTime(new Date(System.currentTimeMillis() - day)))
                .put("close", AppUtils.formatDateTime(new Date(System.currentTimeMillis() + day)));
        // Owned by the account signed in below, so the sync returns it among that user's trails.
        server.tables.get("user_trails").put(new JSONObject().put("uuid", "300000000000000000001").put("user_title", "Lake loop").put("description", "")
                .put("state", "WI").put("county", "Brown").put("activity", "Snowmobile").put("trail_type", "").put("surface", "").put("distance", "1609.34")
                .put("duration", "0:30:00").put("archived", "A").put("coordinates", "[[-88.0,44.5],[-88.1,44.6]]").put("usedBytes", "30").put("timestamp", "2026-01-02 10:00:00"));
        prefs.putBoolean("MainAgreement", true);
        bindLocationService(app);
        ActivityController<MapsActivity> controller = Robolectric.buildActivity(MapsActivity.class).setup();
        MapsActivity activity = controller.get();
        signIn(controller, "300000000000000000001");
        // POIs arrive asynchronously, so the test waits for both titles before asserting.
        PoiMapTest.await(() -> PoiMapTest.titles(activity).containsAll(List.of("North Fuel Stop", "Club Fish Fry")));
        assertTrue(PoiMapTest.titles(activity).containsAll(List.of("North Fuel Stop", "Club Fish Fry")));

        activity.onPrepareOptionsMenu(new RoboMenu(activity));
        // The item gets the label's index in menuLabels as its id, so this selection relies on the
        // activity numbering items in that list's order.
        activity.onOptionsItemSelected(new RoboMenuItem(activity.menuLabels.indexOf("View Businesses")));
        assertTrue(activity.pendingPois.stream().anyMatch(p -> p.name.equals("North Fuel Stop")));
        activity.onOptionsItemSelected(new RoboMenuItem(activity.menuLabels.indexOf("My Trails")));
        assertEquals("Lake loop", activity.userTrailAdapter.groups.get(0).userTitle);
        // The coupon screen's type choices start with "Please Select", followed by the coupon
        // types the sync stored.
        assertEquals(List.of("Please Select", "10% off", "Free drink"), Robolectric.buildActivity(CouponActivity.class).setup().get().typeLabels);
        POIModel grill = activity.trailDatabase.searchPois("Business", "like", null, null, "Trailside", 0, new ArrayList()).get(0);
        DisplayEventActivity screen = Robolectric.buildActivity(DisplayEventActivity.class, new Intent(app, DisplayEventActivity.class).putExtra("poiModel", grill)).setup().get();
        // The coupon views are added with tags after the event screen loads, so the test waits for
        // tag 1.
        PoiMapTest.await(() -> screen.couponsLayout.findViewWithTag(1) != null);
        assertTrue(((TextView) screen.couponsLayout.findViewWithTag(1).findViewById(R.id.coupon_image_text)).getText().toString().contains("Riders save 10%"));
        // The push id stored in preferences must be the one sent to the server's user row.
        assertEquals(prefs.getString("pushid"), server.rows("users").get(0).optString("pushid"));
        assertFalse(prefs.getString("pushid").isEmpty());
    }

    @Test
    public void legendOpensColouredFromPrefsAndCloses() {
        MapsActivity activity = start();
        // The colours are set before the label is clicked, because opening the legend reads them.
        activity.preferences.putInt("trailsColor", Color.RED);
        activity.preferences.putInt("poiGasBackGroundColor", Color.BLUE);
        TextView label = activity.findViewById(R.id.map_legend_label);
        View legend = activity.findViewById(R.id.map_legend);

        label.performClick();
        assertEquals(View.VISIBLE, legend.getVisibility());
        assertEquals(View.GONE, label.getVisibility());
        ImageView trails = activity.findViewById(R.id.map_legend_trails_img);
        // The trails image is tinted SRC_ATOP with trailsColor, while the gas image's gradient
        // drawable takes poiGasBackGroundColor as its fill.
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP), trails.getColorFilter());
        ImageView gas = activity.findViewById(R.id.map_legend_gas_img);
        assertEquals(Color.BLUE, ((GradientDrawable) gas.getDrawable()).getColor().getDefaultColor());
        assertEquals(activity.getString(R.string.trail), ((TextView) activity.findViewById(R.id.trails_myClubTrails)).getText());

        legend.performClick();
        assertEquals(View.GONE, legend.getVisibility());
        assertEquals(View.VISIBLE, label.getVisibility());
    }

    @Test
    public void anUnpaidUsersOldSubscriptionEndsAndIsAlertedAtStart() throws Exception {
        prefs.putBoolean("MainAgreement", true);
        prefs.putString("uuid", "300000000000000000001");
        prefs.putBoolean("sub", true);
        prefs.putString("sub_exp", "2020-01-01 00:00:00");
        // The user's record as an earlier sync stored it.
        DatabaseHelper.getInstance(app, prefs.getString("dbName")).db.execSQL("insert into user_table (uuid, createdate) values (?, ?)",
                new Object[]{"300000000000000000001", "2019-12-01 00:00:00"});
        MapsActivity activity = start();
        assertEquals("Subscription Expired", startupAlert(activity));
        // Besides showing the alert, the start turns sub off.
        assertFalse(prefs.getBoolean("sub"));

        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button starts SubscriptionActivity, which is built from that intent and
        // must show the string resource followed by sub_exp.
        SubscriptionActivity screen = Robolectric.buildActivity(SubscriptionActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(screen.getString(R.string.YourSubscriptionExpiredOn) + "2020-01-01 00:00:00",
                ((TextView) screen.findViewById(R.id.subscription_expire_text)).getText().toString());
    }

    @Test
    public void aNewUserIsWelcomedThenGetsTheTrialWhoseEndAboutShows() throws Exception {
        server = TrailServer.start(app);
        bindLocationService(app);
        ActivityController<MapsActivity> controller = Robolectric.buildActivity(MapsActivity.class).setup();
        MapsActivity activity = controller.get();
        // Accepting in AgreeActivity stores the agreement; the pause and resume then let the map
        // screen go on to sign-in.
        Robolectric.buildActivity(AgreeActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get().acceptButton.performClick();
        controller.pause().resume();
        signIn(controller, "300000000000000000002");
        assertEquals("Welcome to The Next Trail", startupAlert(activity));

        // Dismissing the welcome alert lets the queue show the next one, the free trial.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The trial end is the server's createdate plus P1W, an ISO-8601 period of one week, in
        // the form AboutActivity prints.
        String end = AppUtils.getDatePlusPeriod(AppUtils.parseDateTime(server.rows("users").get(0).getString("createdate")).getTime(), "P1W");
        assertEquals("Free Trial", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(Robolectric.buildActivity(AboutActivity.class).setup().get().subscribeField.getText().toString().contains(end));
    }

    @Test
    public void anAccountTheServerHoldsNamesANewerVersionAndStartsNoNewTrialWhenTheAppsDataIsNew() throws Exception {
        server = TrailServer.start(app);
        prefs.putString("uuid", "300000000000000000003");
        // updateUser with this uuid creates the user's row on the server; clearing uuid afterwards
        // leaves the app's own data new while the server already knows the account.
        new NetworkQuery(app).updateUser();
        prefs.putString("uuid", "");
        // A createdate eight days back puts the account past a one-week trial, and the version
        // field names a newer release than the app's.
        server.rows("users").get(0).put("createdate", AppUtils.getDateDaysAgo(System.currentTimeMillis(), 8)).put("version", "V6.10.0");
        prefs.putBoolean("MainAgreement", true);
        bindLocationService(app);
        ActivityController<MapsActivity> controller = Robolectric.buildActivity(MapsActivity.class).setup();
        signIn(controller, "300000000000000000003");

        assertEquals("New App Version", startupAlert(controller.get()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Free Trial Expired", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // No new trial starts: inTrial stays false.
        assertFalse(prefs.getBoolean("inTrial"));
    }

    @Test
    public void anInviteCodeWithAdminRightsLeadsToTheThanksAndTheAdminClub() throws Exception {
        server = TrailServer.start(app);
        ClubsAuthorizedModel invite = new ClubsAuthorizedModel();
        invite.typeClub = "Club";
        invite.clubRow = 1;
        invite.name = "Pat";
        invite.freeUser = 1;
        invite.editTrails = 1;
        invite.clubAdmin = 1;
        prefs.putBoolean("MainAgreement", true);
        prefs.putString("uuid", "300000000000000000004");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // createClubUser returns the invite code, which is submitted through the About screen as a
        // user would type it.
        about.messageField.setText(new NetworkQuery(app).createClubUser(invite));
        about.findViewById(R.id.about_text_submit).performClick();
        // club_admin is set once the code is redeemed in the background, so the test waits for it.
        PoiMapTest.await(() -> prefs.getBoolean("club_admin"));

        MapsActivity activity = start();
        AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Thanks for Being an Admin", shadowOf(thanks).getTitle().toString());
        thanks.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The thanks alert's positive button leads to the admin club, stored as adminClubNum and
        // equal to the invite's clubRow of 1.
        PoiMapTest.await(() -> prefs.getInt("adminClubNum") == 1);
        assertEquals(1, (int) prefs.getInt("adminClubNum"));
        // Admins also get the tools item shown in the navigation menu.
        assertTrue(activity.navigationView.getMenu().findItem(R.id.tools).isVisible());
    }

    @Test
    public void broadcastsMoveTheLocationAndBadgeTheNotifications() {
        MapsActivity activity = start();
        Location fix = new Location("gps");
        fix.setLatitude(45.1);
        fix.setLongitude(-89.2);
        // Uses the same action and extra name as LocationUpdatesService's broadcasts, so this acts
        // as a fix from the service.
        Intent intent = new Intent("com.galmenia.thenexttrail.broadcast").putExtra("com.galmenia.thenexttrail.location", fix);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
        assertEquals(45.1, activity.currentLocation.getLatitude(), 1e-9);
        // Both currentLocation and the camera follow the fix.
        assertEquals(45.1, activity.googleMap.getCameraPosition().target.latitude, 1e-9);

        intent = new Intent("com.galmenia.thenexttrail.notification").putExtra("com.galmenia.thenexttrail.type", "Notification");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
        // A broadcast of type "Notification" badges the notification item.
        assertNotNull(activity.navigationView.getBadge(R.id.notification));
    }

    @Test
    public void aReadNotificationShownInARowThatHeldAnUnreadOneIsNotBold() {
        ArrayList<NotificationModel> notifications = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            NotificationModel notification = new NotificationModel();
            notification.lastModified = "2026-12-01 12:00:00";
            // Only the first notification is unread, so only the row that first shows it is bold.
            notification.read = i == 0 ? 0 : 1;
            notifications.add(notification);
        }
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        // With no view cache, a row that scrolls off goes to the recycled pool and is bound again
        // for the next position, so it keeps the unread row's bold style unless binding resets it.
        list.setItemViewCacheSize(0);
        list.setAdapter(new NotificationListAdapter(notifications));
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 100);
        // One row fills the list, so each scroll shows the next notification in a recycled row.
        for (int i = 1; i < 4; i++) {
            list.scrollBy(0, 100);
            TextView title = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.notification_title);
            // Every read notification, including those shown in the recycled row, must be in
            // normal style.
            assertEquals(Typeface.NORMAL, title.getTypeface().getStyle());
        }
    }

    @Test
    public void aDragStoresTheZoomAndKeepsFollowingOnlyWhileTheMapTracksTheFix() {
        MapsActivity activity = start();
        Location fix = new Location("gps");
        fix.setLatitude(45.1);
        fix.setLongitude(-89.2);
        activity.processLocation(fix);
        // With the default locationMode, a drag leaves the camera following.
        activity.googleMap.drag(s3.a_2.z(new LatLng(44.6, -88.3), 12));
        assertTrue(activity.followingCamera);

        // In locationMode 3 the camera is laid at zoom 14.8 and then dragged: following stops, the
        // zoom is stored as 14 with the fraction dropped rather than rounded, and the camera stays
        // where the drag left it.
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
        // Here the item is found by its position in the prepared menu, which is its label's index
        // in menuLabels.
        activity.onOptionsItemSelected(menu.getItem(activity.menuLabels.indexOf("Preferences")));
        assertEquals(PreferenceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void alertQueueShowsOneAlertAtATime() {
        MapsActivity activity = start();
        // Each entry holds title, message and button text joined by "::", and the test reads the
        // second part back as the dialog message.
        activity.pendingDialogs.add("Using Area Select::first::OK");
        activity.pendingDialogs.add("Downloading Borders::second::OK");
        activity.showAlertBox();
        // A second call while an alert shows takes nothing more, so one entry stays queued.
        activity.showAlertBox();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("first", shadowOf(first).getMessage().toString());
        assertEquals(1, activity.pendingDialogs.size());

        // Closing the first alert shows the next queued one once the main looper runs, and
        // alertShowing stays true.
        first.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("second", shadowOf(second).getMessage().toString());
        assertTrue(activity.alertShowing);
        assertFalse(first.isShowing());
    }
}
