/*
 * Handles taps on the event screen's coupon buttons by matching the tapped view's id against each
 * coupon's rowId in the activity's preference coupon list. The button's label picks the action. A
 * subscription label opens the subscription screen with the place's position. A redeem label opens
 * a confirm dialog whose Process button hands the matched coupon to DisplayEventConfirmListener.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import app.model.PoiDiscounts;
import androidx.core.content.ContextCompat;
import com.galmenia.thenexttrail.DisplayEventActivity;
import com.galmenia.thenexttrail.R;
import com.galmenia.thenexttrail.SubscriptionActivity;
import com.google.android.gms.maps.model.LatLng;

public final class CouponButtonListener implements View.OnClickListener {
    public final DisplayEventActivity activity;

    public CouponButtonListener(DisplayEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        for (int n = 0; n < activity.prefCouponList.size(); n++) {
            PoiDiscounts couponDisplay = activity.prefCouponList.get(n);
            // Only the first coupon whose rowId equals the tapped view id is acted on, because the
            // break below ends the scan there.
            if (view.getId() != couponDisplay.rowId) continue;

            // The view is cast to Button, so this listener must be attached only to buttons. Each
            // branch runs only when the label matches exactly, including its embedded newlines.
            String butText = ((Button)view).getText().toString();
            if (butText.equals("Subscription\nNeeded")) {
                Intent intent = new Intent(activity,SubscriptionActivity.class);
                // Latitude and longitude are stored as strings on the place model and are parsed
                // here, so a non-numeric value throws NumberFormatException.
                intent.putExtra("Location", new LatLng(Double.parseDouble(activity.poiModel.latitude),Double.parseDouble(activity.poiModel.longitude)));
                activity.startActivity(intent);


            }

            if (butText.equals("\nRedeem\n")) {

                String orgName = activity.poiModel.name;
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setTitle(orgName)
                        .setMessage("Server press 'Process' to use this coupon, otherwise cancel.")
                        .setNegativeButton(R.string.cancel, new RedeemCancelListener())
                        .setPositiveButton(R.string.process, new DisplayEventConfirmListener(activity, couponDisplay))
                        .show();
                // getButton is called only after show(), because an AlertDialog's buttons exist
                // only once it has been shown.
                Button buttonPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                // Change the color of the positive button
                buttonPositive.setTextColor(ContextCompat.getColor(activity, R.color.red));

                Button buttonNegative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

                // Change the color of the negative button
                buttonNegative.setTextColor(ContextCompat.getColor(activity, R.color.red));

            }

            break;
        }
    }
}
