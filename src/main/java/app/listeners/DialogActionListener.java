/*
 * One dialog-button handler serving two screens: the kind picks the host's type and the action. A
 * host of the wrong type for its kind throws ClassCastException. Any kind outside 0 to 2 does
 * nothing.
 */
package app.listeners;

import android.content.DialogInterface;

import com.galmenia.thenexttrail.CouponActivity;
import com.galmenia.thenexttrail.MapsActivity;

/**
 * Kind 0: "Don't show again" of the admin sign-up notice skips the notice from now on and opens
 * the sign-up. Kind 1: Save of the trail naming dialog starts recording (the title is read when the run is
 * saved). Kind 2: the coupon screen's Discard, which leaves without saving.
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final Object host;
    public final int kind;

    public DialogActionListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The flag is written before the sign-up opens, so the notice stays skipped even if the
        // sign-up is then left.
        if (kind == 0) {
            ((MapsActivity) host).preferences.putBoolean("DontShowAdminAlert", true);
            ((MapsActivity) host).openAdminSignUp();
        } else if (kind == 1) {
            ((MapsActivity) host).startRecording();
        } else if (kind == 2) ((CouponActivity) host).finish();
    }
}
