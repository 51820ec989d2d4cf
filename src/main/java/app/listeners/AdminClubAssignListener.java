/*
 * Opens the assignment screen for the club shown in the admin sign-up form, passing that Club as
 * the "Club" intent extra.
 */
package app.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.galmenia.thenexttrail.AdminJRAssignActivity;
import com.galmenia.thenexttrail.AdminSignUpActivity;

import app.model.Club;

public final class AdminClubAssignListener implements View.OnClickListener {
    public final AdminSignUpActivity activity;

    public AdminClubAssignListener(AdminSignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, AdminJRAssignActivity.class);
        if (AppUtils.debugEnabled)
            Log.d("TNT/AdminSignUpActivity", "clubIndex= " + activity.currentIndex);
        // currentIndex must be a valid index into clubList, otherwise get throws
        // IndexOutOfBoundsException.
        intent.putExtra("Club", activity.clubList.get(activity.currentIndex));
        activity.startActivity(intent);
    }
}
