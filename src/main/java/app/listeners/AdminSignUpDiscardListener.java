/*
 * Handles the decline button of the admin sign-up dialog, closing the dialog and then the
 * activity.
 */
package app.listeners;

import android.content.DialogInterface;

import com.galmenia.thenexttrail.AdminSignUpActivity;

public final class AdminSignUpDiscardListener implements DialogInterface.OnClickListener {
    /**
     * Held so the click can finish the activity that showed the dialog.
     */
    public final AdminSignUpActivity activity;

    public AdminSignUpDiscardListener(AdminSignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is cancelled and then the whole sign-up screen closes, so declining leaves
        // the activity.
        dialog.cancel();
        activity.finish();
    }
}
