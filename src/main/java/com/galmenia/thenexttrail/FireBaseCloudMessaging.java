/*
 * Receives push messages and token refreshes through the overridden d and e methods. d drops a
 * message whose data equals the previous message's data. For a non-empty payload, d then puts the
 * service in the foreground with a notification from buildNotification, sends a local broadcast
 * and posts a tappable notification that opens MapsActivity. e stores each new token under the
 * "pushid" key, relying on onCreate having created the preference store first. lastMessageData is
 * the only state kept between messages.
 */
package com.galmenia.thenexttrail;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

import app.listeners.AppUtils;
import app.listeners.PreferenceStore;

import g7.u_2;

import java.util.Map;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import androidx.core.app.NotificationCompat;

// This class handles communications with the Google Firebase Cloud messaging service
public class FireBaseCloudMessaging extends FirebaseMessagingService {

    public PreferenceStore preferences;
    /**
     * Data of the most recent message handled, null until the first one arrives. It is compared
     * only with the message just before, so data A, then B, then A again is shown twice.
     */
    public Map<String, String> lastMessageData = null;

    @Override
    public final void onCreate() {
        if (AppUtils.debugEnabled) Log.d("FireBaseCloudMessaging", "onCreate");
        Context context = getApplicationContext();
        preferences = new PreferenceStore(context);
    }

    // Handles an incoming push message, skipping a repeat of the previous data
    @Override
    public final void d(u_2 message) {
        if (AppUtils.debugEnabled) Log.d("FireBaseCloudMessaging", "onMessageReceived");

        // This line logs every time, unlike the debug-gated log above it.
        Log.d("FireBaseCloudMessaging", "From: " + message.k.getString("from"));

        // The first message is always kept and processed. Later ones are skipped only when their
        // data equals the stored data exactly.
        if(lastMessageData == null) {
            lastMessageData = message.v();
        } else {
            if(lastMessageData.equals(message.v())) return;
            else lastMessageData = message.v();
        }

        // An empty payload is still recorded for the repeat check, but it produces no notification
        // or broadcast.
        if (message.v().size() > 0) {
            Log.d("FireBaseCloudMessaging", "Message data payload: " + message.v());

            // If entering the foreground fails, the error is logged and the rest of the handling
            // continues.
            try {
                Notification notification = buildNotification(message.v().getOrDefault("title", null),
                        message.v().getOrDefault("body", null));
                startForeground(66695544, notification);
            } catch (Exception e) {
                Log.i("FireBaseCloudMessaging", "ERROR startForeground " + e.getMessage());
            }
            // A LocalBroadcastManager broadcast reaches only receivers registered inside this app
            // for this action.
            Intent intent = new Intent("com.galmenia.thenexttrail.notification");
            intent.putExtra("com.galmenia.thenexttrail.type", "Notification");
            LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(intent);
            // A missing key gives null for the title or body.
            String title = message.v().getOrDefault("title", null);
            String body = message.v().getOrDefault("body", null);
            if (AppUtils.debugEnabled)
                Log.d("FireBaseCloudMessaging","showNotification " + title + " " + body);

            Intent maPanelIntent = new Intent(this, MapsActivity.class);
            String CHANNEL_ID = getString(R.string.default_notification_channel_id);
            CharSequence name = getText(R.string.channel_name);

            // CLEAR_TOP clears any activities above an existing MapsActivity instead of stacking
            // another copy on top.
            maPanelIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent tapIntent = PendingIntent.getActivity(this, 0, maPanelIntent, PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this.getApplicationContext(),CHANNEL_ID);
            mBuilder.setContentIntent(tapIntent);
            mBuilder.setSmallIcon(R.drawable.ic_launch);    //Set the icon
            mBuilder.setContentTitle(title);
            mBuilder.setContentText(body);
            mBuilder.setAutoCancel(true);
            // A single zero entry in the vibration pattern, together with setSilent, keeps the
            // notification from vibrating or sounding.
            long[] vibrate = {0};
            mBuilder.setVibrate(vibrate);    //Set the vibration pattern to use
            mBuilder.setOnlyAlertOnce(true);
            mBuilder.setSilent(true);
            mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);

            NotificationManager mNotificationManager =(NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

            // A fixed ID of 0 means each new notification replaces the previous one instead of
            // adding another.
            final int NOTIFICATION_ID = 0;
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // Channels exist only from Android O onward, and creating a channel that already
            // exists does not change its importance.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, name, importance);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
            mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        }

    }

    // Stores a refreshed push token
    @Override
    public final void e(String token) {
        if (AppUtils.debugEnabled) Log.d("FireBaseCloudMessaging", "Refreshed token: " + token);
        preferences.putString("pushid", token);
    }

    /**
     * Builds the notification passed to startForeground. Its full-screen intent targets this service and
     * carries a started-from-notification flag.
     */
    public final Notification buildNotification(String messageTitle, String messageBody) {
        if (AppUtils.debugEnabled) Log.d("FireBaseCloudMessaging","getNotification " + messageTitle + " " + messageBody);
        String CHANNEL_ID = getString(R.string.default_notification_channel_id);
        Log.i("FireBaseCloudMessaging", "getNotification");

        Intent notificationIntent = new Intent(this, FireBaseCloudMessaging.class);
        notificationIntent.putExtra("com.galmenia.thenexttrail.started_from_notification", true);
        PendingIntent servicePendingIntent;
        // FLAG_UPDATE_CURRENT refreshes the extras of a matching existing pending intent, and
        // FLAG_IMMUTABLE stops the receiving side from changing it.
        servicePendingIntent = PendingIntent.getService(this, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setContentText(messageBody);
        builder.setContentTitle(messageTitle);
        builder.setOngoing(false);
        builder.setSmallIcon(R.drawable.ic_launch);
        builder.setTicker(messageBody);
        builder.setFullScreenIntent(servicePendingIntent, true);
        // The notification's timestamp is the moment it is built.
        builder.setWhen(System.currentTimeMillis());
        return builder.build();
    }

}
