/*
 * Handles a choice from the map screen's popup menu. The item id indexes into items, and that
 * String entry selects the action. Actions include business, admin and event flows, entering or
 * leaving admin edit mode, listing events or businesses sorted with a DistanceExtractor key, and
 * opening the preferences and about screens. A location is settled first, so the flows that pass
 * one always get a value.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import com.galmenia.thenexttrail.AboutActivity;
import com.galmenia.thenexttrail.ListAnEventActivity;
import com.galmenia.thenexttrail.MapsActivity;
import com.galmenia.thenexttrail.PreferenceActivity;
import com.galmenia.thenexttrail.R;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.stream.Collectors;

public final class MapsMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final MapsActivity activity;
    public final ArrayList items;

    public MapsMenuItemListener(MapsActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // Item ids must be valid indexes into items, and the entries must be Strings. An id
        // outside the list throws IndexOutOfBoundsException.
        String key = (String) items.get(menuItem.getItemId());
        Location location = new Location("gps");
        Location currentLocation = activity.currentLocation;
        // When the activity has no current fix, a new "gps" Location with fixed coordinates is
        // used instead, so the location extras are never null.
        if (currentLocation != null) {
            location = currentLocation;
        } else {
            location.setLatitude(44.583198d);
            location.setLongitude(-88.235576d);
        }

        switch (key) {
            case "Business SignUp":
                // Task 13 runs on the UI thread, while ActivityTask mode 1 runs on a new thread
                // with the chosen location.
                activity.runOnUiThread(new MapsTask(activity, 13));
                new Thread(new ActivityTask(activity, location, 1)).start();
                break;
            case "Admin SignUp":
                // adminSignup is stored before either path, so it is set whether sign-up opens now
                // or after the dialog.
                activity.preferences.putBoolean("adminSignup", Boolean.TRUE);
                // When DontShowAdminAlert is set, the dialog is skipped and admin sign-up opens
                // directly.
                if (activity.preferences.getBoolean("DontShowAdminAlert")) {
                    activity.openAdminSignUp();
                    break;
                } else {
                    if (AppUtils.debugEnabled) Log.d("TNT/MapsActivity", "createAdminDialog");
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    AlertDialog alertDialog = builder.setTitle(R.string.subscription_header_text).setMessage(R.string.admin_dialog_text1).setNegativeButton(R.string.dont_show_again, new DialogActionListener(activity, 0)).setPositiveButton(R.string.Continue, new DialogConfirmListener(activity, 1)).setNeutralButton(R.string.cancel, new CancelClickListener()).create();
                    alertDialog.show();
                    Button btnPositive = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    Button btnNegative = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    Button btnCancel = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
                    // The positive button's LayoutParams object is given to all three buttons, so
                    // they share weight 10 and centered gravity.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnPositive.getLayoutParams();
                    layoutParams.weight = 10;
                    layoutParams.gravity = Gravity.CENTER;
                    btnPositive.setTextColor(ContextCompat.getColor(activity, R.color.light_blue));
                    btnNegative.setTextColor(ContextCompat.getColor(activity, R.color.light_blue));
                    btnCancel.setTextColor(ContextCompat.getColor(activity, R.color.light_blue));
                    btnPositive.setLayoutParams(layoutParams);
                    btnNegative.setLayoutParams(layoutParams);
                    btnCancel.setLayoutParams(layoutParams);
                    break;
                }
            case "Admin Edit Done":
                activity.clearGenericList();
                activity.exitAdminMode();
                break;
            case "Admin Edit Trails":
                activity.clearGenericList();
                // Edit mode is entered only when one of these three flags is set. Otherwise the
                // case ends after clearing the generic list.
                if (activity.preferences.getBoolean("super_admin2") || activity.preferences.getBoolean("AdminEdit") || activity.preferences.getBoolean("open_closed")) {
                    activity.preferences.putBoolean("AdminEdit", Boolean.TRUE);
                    activity.preferences.putBoolean("AdminSelectingOpenClosed", Boolean.FALSE);
                    activity.preferences.putString("adminEditfunction", "");
                    activity.preferences.putString("adminEditfunction2", "");
                    // A pending dialog entry joins title, body and button text with "::" before
                    // showAlertBox is called.
                    activity.pendingDialogs.add(activity.getString(R.string.adminEditTitle) + "::" + activity.getString(R.string.adminEditBody) + "::" + activity.getString(R.string.OK));
                    activity.showAlertBox();
                    activity.runOnUiThread(new MapsActivityTask(activity, 12));
                    break;
                }
                break;
            case "List an event": {
                Intent intent = new Intent(activity, ListAnEventActivity.class);
                intent.putExtra("Location", location);
                activity.startActivity(intent);
                break;
            }
            case "View Events":
                activity.pendingPois.clear();
                // The old list is cleared and then replaced by a new list of POI results sorted
                // with DistanceExtractor mode 2. The same point is passed for both search bounds.
                activity.pendingPois = (ArrayList) activity.trailDatabase.searchPois("POI", "display2", activity.gpsLatLng, activity.gpsLatLng, "", 0, new ArrayList()).stream().sorted(Comparator.comparing(new DistanceExtractor(2))).collect(Collectors.toList());
                activity.showPoiList("Events");
                break;
            case "View Businesses":
                activity.pendingPois.clear();
                // Businesses use the same search with type "Business" and extractor mode 0.
                activity.pendingPois = (ArrayList) activity.trailDatabase.searchPois("Business", "display2", activity.gpsLatLng, activity.gpsLatLng, "", 0, new ArrayList()).stream().sorted(Comparator.comparing(new DistanceExtractor(0))).collect(Collectors.toList());
                activity.showPoiList("Business");
                break;
            case "My Trails":
                activity.showUserTrailList();
                break;
            case "Preferences":
                activity.startActivity(new Intent(activity, PreferenceActivity.class));
                break;
            case "About":
                Intent intent2 = new Intent(activity, AboutActivity.class);
                intent2.putExtra("Location", location);
                activity.startActivity(intent2);
                break;
        }
        // Only item ids 1 and 2 return true. Every other id returns false, even when an action
        // ran.
        return menuItem.getItemId() == 1 || menuItem.getItemId() == 2;
    }
}
