/*
 * Handles confirm buttons for the map screen's dialogs. For kind 0 the payload is the alert title.
 * It is mapped to an option number, which selects an action such as opening the maps list, app
 * settings, subscriptions or the store page; then alertShowing is cleared and showAlertBox is
 * called. For any other kind the payload is a menu item: its icon is reset and trail recording
 * stops.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.Toast;

import com.galmenia.thenexttrail.LocationUpdatesService;
import com.galmenia.thenexttrail.MapsActivity;
import com.galmenia.thenexttrail.MapsAvailableActivity;
import com.galmenia.thenexttrail.R;
import com.galmenia.thenexttrail.SubscriptionActivity;

public final class OptionClickListener implements DialogInterface.OnClickListener {
   public final int kind;
   public final MapsActivity mapActivity;
   public final Object payload;

   public OptionClickListener(MapsActivity mapActivity, Object payload, int kind) {
      this.kind = kind;
      this.mapActivity = mapActivity;
      this.payload = payload;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      int option = 0;
      switch(this.kind) {
      case 0: {
         MapsActivity activity = this.mapActivity;
         String title = (String)this.payload;
         int activityState = MapsActivity.activityState;
         activity.getClass();
         dialog.cancel();
         new Location("gps");
         Location location = activity.currentLocation;
         // Without a current location, a fixed fallback position is what gets passed to the next
         // screens.
         if (location == null) {
            location = new Location("gps");
            location.setLatitude(44.583198);
            location.setLongitude(-88.235576);
         }

         // A null title throws NullPointerException here, before the switch.
         title.getClass();
         // Map the alert title to the action run when it is confirmed
         switch(title) {
         case "Welcome to The Next Trail":
            break;
         case "Using Area Select":
            option = 1;
            break;
         case "Downloading Borders":
            option = 2;
            break;
         case "Location Permission Denied":
            option = 3;
            break;
         case "Free Trial":
            option = 4;
            break;
         case "Warning Admin Reset":
            option = 5;
            break;
         case "ERROR":
            option = 6;
            break;
         case "No admin record":
            option = 7;
            break;
         case "Subscription Expired":
            option = 8;
            break;
         case "Thanks for Being an Admin":
            option = 9;
            break;
         case "Free Trial Expired":
            option = 10;
            break;
         case "New App Version":
            option = 11;
            break;
         case "User Trail":
            option = 12;
            break;
         // Titles not listed map to -1, which falls to the permission request below.
         default:
            option = -1;
         }

         switch(option) {
         // The welcome alert and both free trial alerts open MapsAvailableActivity with the
         // location as an extra.
         case 0:
         case 4:
         case 10: {
            Intent intent = new Intent(activity, MapsAvailableActivity.class);
            intent.putExtra("Location", location);
            activity.startActivity(intent);
            break;
         }
         // The area select and border download alerts need nothing beyond closing.
         case 1:
         case 2:
            break;
         // Opens this app's system details screen so the user can grant location permission. The
         // flags keep that screen out of history and recents.
         case 3: {
            Intent settingsIntent = new Intent();
            settingsIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            settingsIntent.addCategory("android.intent.category.DEFAULT");
            settingsIntent.setData(Uri.parse(androidx.activity.f_2.e("package:")
                  .append(activity.self.getPackageName())
                  .toString()));
            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            activity.self.startActivity(settingsIntent);
            break;
         }
         case 5:
            activity.resetAdminChanges();
            break;
         case 6:
         case 7:
            activity.exitAdminMode();
            break;
         case 8:
            // The inSubActivity flag is set before the start, so a second confirm opens no further
            // SubscriptionActivity while the flag stays set.
            if (!activity.preferences.getBoolean("inSubActivity")) {
               activity.preferences.put("inSubActivity", true);
               Intent subscriptionIntent = new Intent(activity, SubscriptionActivity.class);
               subscriptionIntent.putExtra("Location", location);
               activity.startActivity(subscriptionIntent);
            }
            break;
         // Admin welcome: shows a toast and passes the notification and upload list items to
         // s3.a_2.A. It then clears the drawer menu and starts MapActionTask action 11 on a new
         // thread.
         case 9:
            Toast.makeText(activity, "Checking Web For Updates", Toast.LENGTH_LONG).show();
            s3.a_2.A(activity.navigationView, R.id.notification);
            s3.a_2.A(activity.navigationView, R.id.uploadList);
            activity.navigationView.getMenu().clear();
            new Thread(new MapActionTask(activity, 11)).start();
            break;
         // Opens this package's page in the store app. If no app handles market links, the web
         // store page opens instead.
         case 11: {
            String packageName = activity.getPackageName();

            try {
               activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException e) {
               activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
            break;
         }
         case 12:
            // Archived records ("A") go through MapsTask action 10 on a new thread. Other records
            // are saved on this thread before the list is shown.
            if (activity.scratchRecord.archived.equals("A")) {
               new Thread(new MapsTask(activity, 10)).start();
            } else {
               activity.trailDatabase.saveRoute(activity.scratchRecord);
            }

            activity.showUserTrailList();
            break;
         // Reached only for unknown titles; both location permissions are requested with request
         // code 1.
         default:
            androidx.core.app.ActivityCompat.requestPermissions(activity, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, 1);
         }

         // Every alert option ends here, so alertShowing is always false when showAlertBox runs.
         activity.alertShowing = false;
         activity.showAlertBox();
         return;
      }
      // Stop-recording confirm: the payload must be the record menu item, which gets its idle icon
      // back.
      default: {
         MapsActivity activity = this.mapActivity;
         MenuItem item = (MenuItem)this.payload;
         item.setIcon(androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.ic_outline_radio_button_checked_24));
         activity.recording = false;
         LocationUpdatesService service = activity.locationService;
         // locationService may be null, in which case only the flag and the icon change.
         if (service != null) {
            service.stopRecording();
         }

         dialog.cancel();
         return;
      }
      }
   }
}
