package app.listeners;

import android.content.DialogInterface;

import com.galmenia.thenexttrail.AdminSignUpActivity;

// Finishes the admin sign-up activity when clicked.
public final class AdminSignUpFinishListener implements DialogInterface.OnClickListener {
    public final AdminSignUpActivity activity;
    public AdminSignUpFinishListener(AdminSignUpActivity adminSignUpActivity) {
        this.activity = adminSignUpActivity;
    }

    /**
     * Every button ends the activity, whichever was pressed.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        activity.finish();
    }
}
