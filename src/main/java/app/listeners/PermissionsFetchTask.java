/*
 * Fetches the user's club permissions and stores the rows they administer as a comma separated
 * string on the activity. Action 0 makes the network call and parses the result, then posts action
 * 1 to the UI thread, where action 1 calls initViews. A failed fetch posts ScreenTask 8 instead,
 * and a parse error posts DeferredTask 9.
 */
package app.listeners;

import android.util.Log;

import com.galmenia.thenexttrail.AdminSignUpActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import app.model.ClubPermissions;
import app.panel.DeferredTask;

public final class PermissionsFetchTask implements Runnable {
   public final int action;
   public final AdminSignUpActivity activity;

   public PermissionsFetchTask(AdminSignUpActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void run() {
      switch(this.action) {
      case 0: {
         String response = activity.networkQuery.fetchClubPermissions();
         // A response containing "ERROR" skips parsing and leaves adminClubRows as it was.
         if (response.contains("ERROR")) {
            activity.runOnUiThread(new app.panel.ScreenTask(8, activity));
         } else {
            // Reset first, so an empty response still reaches initViews with no admin rows.
            activity.adminClubRows = "";

            try {
               if (response.length() > 0) {
                  ArrayList<ClubPermissions> permissions = ClubPermissions.fromJson(new JSONArray(response));
                  StringBuilder rows = new StringBuilder();

                  // Join the rows the user administers into a comma separated list
                  for(int index = 0; index < permissions.size(); ++index) {
                     // Only rows flagged clubAdmin are joined. Example: rows 3 and 7 are admin and
                     // row 5 is not, which gives "3,7".
                     if (permissions.get(index).clubAdmin) {
                        if (rows.length() == 0) {
                           rows.append(permissions.get(index).row);
                        } else {
                           rows.append(",");
                           rows.append(permissions.get(index).row);
                        }
                     }
                  }

                  activity.adminClubRows = rows.toString();
               }

               activity.runOnUiThread(new PermissionsFetchTask(activity, 1));
            } catch (JSONException e) {
               if (AppUtils.debugEnabled) {
                  Log.d("TNT/AdminSignUpActivity", androidx.activity.f_2.e("ERROR parsing permissions get_current_club_permissions").append(e.getMessage()).toString());
               }

               // A parse failure also drops any rows built so far and posts DeferredTask 9 rather
               // than initViews.
               activity.adminClubRows = "";
               activity.runOnUiThread(new DeferredTask(9, activity));
            }
         }
         return;
      }
      // Any action other than 0 runs initViews. The fetch posts it as action 1 so that it runs on
      // the UI thread.
      default:
         AdminSignUpActivity.initViews(this.activity);
         return;
      }
   }
}
