/*
 * Runs one of two map actions for MapsActivity, chosen by kind. Kind 0 shows a three-button
 * dialog. Its positive button hands the same trail list, with type 1, to a DialogClickListener.
 * The negative button goes to MapsCancelClickListener and the neutral one to
 * MapsDialogCloseListener. Any other kind redraws the user trails: the existing user polylines are
 * cleared, then one polyline per UserGpsTrailsModel is added through activity.googleMap and kept
 * in activity.userPolylines.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galmenia.thenexttrail.MapsActivity;
import com.galmenia.thenexttrail.R;

import java.util.ArrayList;

import app.model.UserGpsTrailsModel;

// Runnable for MapsActivity; the int type picks the action:
// 0 shows the dialog asking which trail type to view,
// anything else draws the given user trails on the map
public final class MapsDialogRunnable implements Runnable {

    public final MapsActivity activity;
    /**
     * Raw list; the drawing branch casts each element to UserGpsTrailsModel, so any other element
     * type throws ClassCastException there.
     */
    public final ArrayList trails;
    public final int kind;

    public MapsDialogRunnable(MapsActivity activity, ArrayList trailsList, int type) {
        this.kind = type;
        this.activity = activity;
        this.trails = trailsList;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                dialogBuilder.setTitle("Multiple types found")
                        .setMessage("In the area you tapped.  There are both your trails, and TNT Trails.  Which would you like to view");
                dialogBuilder.setNegativeButton("TNT Trails", new MapsCancelClickListener( activity));
                dialogBuilder.setPositiveButton("User Trails", new DialogClickListener( activity, trails, 1));
                dialogBuilder.setNeutralButton(R.string.cancel, new MapsDialogCloseListener());
                AlertDialog dialog = dialogBuilder.create();
                dialog.show();
                // The buttons are fetched only after show(), since AlertDialog.getButton returns
                // null before the dialog has been created.
                Button userTrails = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button TNTTrails = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                Button close = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                // One LayoutParams instance, with weight 10 and centred gravity, is applied to all
                // three buttons so they share the button bar evenly.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) userTrails.getLayoutParams();
                layoutParams.weight = 10;
                layoutParams.gravity = Gravity.CENTER;
                userTrails.setTextColor(androidx.core.content.ContextCompat
                                .getColor(activity, R.color.light_blue));
                TNTTrails.setTextColor(androidx.core.content.ContextCompat
                                .getColor(activity, R.color.light_blue));
                close.setTextColor(androidx.core.content.ContextCompat
                                .getColor(activity, R.color.light_blue));
                userTrails.setLayoutParams(layoutParams);
                TNTTrails.setLayoutParams(layoutParams);
                close.setLayoutParams(layoutParams);
                break;
            default:
                // Clearing first makes a repeated run replace the drawn trails instead of stacking
                // new polylines on top of old ones.
                activity.clearUserTrailPolylines();
                // A single options object, coloured from the MyTrailsColor preference, is reused
                // for every polyline the loop creates.
                k4.m_2 UserTrailOptions = new k4.m_2();
                UserTrailOptions.m = activity.preferences.getInt("MyTrailsColor");
                UserTrailOptions.q = true;
                UserTrailOptions.o = true;
                UserTrailOptions.n = 1;
                UserTrailOptions.p = true;
                for (int i = 0; i < trails.size(); i++) {
                    UserGpsTrailsModel localUserTrail = (UserGpsTrailsModel) trails.get(i);
                    ArrayList listLatLng = AppUtils
                            .parseLatLngList(localUserTrail.coordinates);
                    k4.l_2 userTrailPolyline = activity.googleMap.c( UserTrailOptions);
                    userTrailPolyline.c( listLatLng);
                    userTrailPolyline.d( localUserTrail.date);
                    activity.userPolylines.add(userTrailPolyline);
                }
                break;
        }
    }
}
