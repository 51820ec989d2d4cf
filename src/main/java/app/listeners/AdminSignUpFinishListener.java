package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.galmenia.thenexttrail.AdminSignUpActivity;

// Finishes the admin sign-up activity when clicked.
public final class AdminSignUpFinishListener implements DialogInterface.OnClickListener {
    public final Context activity;
    public AdminSignUpFinishListener(AdminSignUpActivity adminSignUpActivity) {
        this.activity = adminSignUpActivity;
    }

    /**
     * Every button ends the activity, whichever was pressed. The constructor takes only an
     * AdminSignUpActivity, so the cast always holds.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        ((Activity) activity).finish();
    }
}
