/*
 * Shared dialog-button handler for two screens, chosen by kind. Kind 0 builds the coupon from the
 * two dropdowns and the text field on the UI thread. It then saves the coupon to the server and
 * the database on a new thread, and finishes the screen back on the UI thread.
 */
package app.listeners;

import android.content.DialogInterface;

import com.galmenia.thenexttrail.CouponActivity;
import com.galmenia.thenexttrail.MapsActivity;

import app.model.PoiDiscounts;

/**
 * Kind 1: Continue of the map screen's admin sign-up notice opens the sign-up. Kind 0: the coupon
 * screen's Save. Sends the chosen coupon of the business being edited (pref
 * couponPOINum) to the server, which numbers it, stores it on this device and leaves the screen.
 */
public final class DialogConfirmListener implements DialogInterface.OnClickListener {
    /** Renewal days of each choice of often_to_renew_coupon_array; 365 renews each 1/1, 0 never. */
    private static final int[] RENEW_DAYS = {0, 30, 60, 90, 180, 365, 0};
    public final Object host;
    public final int kind;

    public DialogConfirmListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Kind 1 stops after opening the sign-up, because the next line returns for every kind
        // except 0.
        if (kind == 1) ((MapsActivity) host).openAdminSignUp();
        if (kind != 0) return;
        CouponActivity activity = (CouponActivity) host;
        // Labels sit one place after their template (label 0 is "Please Select").
        int type = activity.typeLabels.indexOf(activity.typeDropdown.getText().toString());
        // The renew index goes straight into RENEW_DAYS, so index 3 gives 90 days. The list must
        // therefore not be longer than the array.
        int renew = activity.renewOptions.indexOf(activity.renewDropdown.getText().toString());
        PoiDiscounts coupon = new PoiDiscounts(0, activity.preferences.getString("uuid"), activity.preferences.getInt("couponPOINum"),
                activity.coupons.get(type - 1).discountId, RENEW_DAYS[renew], activity.optionalText.getText().toString(), 1);
        // The server save and the database write run off the UI thread.
        new Thread(() -> {
            String row = activity.syncManager.saveCoupon(coupon);
            // The server answers with the new row number as text. On an ERROR reply the coupon
            // keeps row 0 but is still stored on this device.
            if (!row.startsWith("ERROR")) coupon.rowId = Integer.valueOf(row.trim());
            activity.database.insertDiscount(coupon);
            // finish runs on the UI thread, and only after the local insert has completed.
            activity.runOnUiThread(activity::finish);
        }).start();
    }
}
