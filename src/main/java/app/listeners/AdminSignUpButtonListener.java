/*
 * Shows a fixed dialog on click, passing the title and message given at construction unchanged to
 * the sign-up activity's showDialog each time the view is tapped.
 */
package app.listeners;

import android.view.View;

import com.galmenia.thenexttrail.AdminSignUpActivity;

public final class AdminSignUpButtonListener implements View.OnClickListener {
    public final AdminSignUpActivity activity;
    public final String title;
    public final String message;

    public AdminSignUpButtonListener(AdminSignUpActivity activity, String title, String message) {
        this.activity = activity;
        this.title = title;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        activity.showDialog(title, message);
    }
}
