/*
 * Feeds Firebase messaging intents straight to the FireBaseCloudMessaging service through
 * Robolectric's service controller. A RECEIVE intent built by push should post a notification
 * whose tap opens MapsActivity and send one local broadcast typed Notification. A second identical
 * message to the same service instance should post nothing. A NEW_TOKEN intent should store its
 * token under the pushid preference.
 */
package com.galmenia.thenexttrail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.listeners.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class FireBaseCloudMessagingTest {
    static Intent push(String title) {
        // A RECEIVE intent with these extras reaches the service as an incoming message titled by
        // the argument, with body Trail open.
        return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "sender").putExtra("title", title).putExtra("body", "Trail open");
    }

    @Test
    public void messagePostsNotificationOpeningMapsOnceAndBroadcasts() {
        Context app = RuntimeEnvironment.getApplication();
        List<String> types = new ArrayList<>();
        // Records the type extra of each local broadcast, so the test can check that exactly one
        // arrived.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                types.add(intent.getStringExtra("com.galmenia.thenexttrail.type"));
            }
        }, new IntentFilter("com.galmenia.thenexttrail.notification"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);

        ServiceController<FireBaseCloudMessaging> service = Robolectric.buildService(FireBaseCloudMessaging.class, push("Ride")).create().startCommand(0, 1);
        // LocalBroadcastManager delivers on the main looper, so idling it runs the receiver before
        // types is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // Reads the notification posted with id 0.
        Notification posted = notifications.getNotification(0);
        assertEquals("Ride", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MapsActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(List.of("Notification"), types);

        // Clearing first means any notification found later must come from the second message.
        manager.cancelAll();
        // Same instance, same title: the null below shows a repeated message posts nothing.
        service.withIntent(push("Ride")).startCommand(0, 2);
        assertNull(notifications.getNotification(0));
    }

    @Test
    public void newTokenIsStoredAsPushid() {
        Robolectric.buildService(FireBaseCloudMessaging.class, new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-1"))
                .create().startCommand(0, 1);

        assertEquals("token-1", new PreferenceStore(RuntimeEnvironment.getApplication()).getString("pushid"));
    }
}
