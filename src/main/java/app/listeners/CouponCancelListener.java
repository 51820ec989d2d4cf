package app.listeners;

import android.content.DialogInterface;

import com.galmenia.thenexttrail.CouponActivity;

// This is cancel listener for the Coupon Alert Dialog
// it closes the dialog and finishes the activity
public final class CouponCancelListener implements DialogInterface.OnClickListener {
    public final CouponActivity activity;
    public CouponCancelListener(CouponActivity couponActivity) {
        this.activity = couponActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The dialog is cancelled before the activity finishes, so it closes along with it and any
        // cancel listener it has still runs.
        dialogInterface.cancel();
        activity.finish();
    }
}
