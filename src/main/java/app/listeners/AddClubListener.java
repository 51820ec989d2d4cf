/*
 * Handles a click that appends one blank club to the admin sign-up screen's club list and shows it
 * in the form.
 */
package app.listeners;

import android.view.View;

import com.galmenia.thenexttrail.AdminSignUpActivity;

import app.model.Club;

import java.util.ArrayList;

public final class AddClubListener implements View.OnClickListener {
    public final AdminSignUpActivity activity;

    public AddClubListener(AdminSignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A club is added only while clubList is the same size as originalClubList, so at most one
        // unsaved club exists at a time. With 3 of each, a click makes 4, and later clicks do
        // nothing while the sizes differ.
        if (activity.clubList.size() == activity.originalClubList.size()) {
            AdminSignUpActivity.resetForm(activity);
            // clubNum is the last club's number plus one, so 7 becomes 8 (1 for a first club).
            // Coordinates are stored as strings, longitude first.
            activity.clubList.add(new Club(activity.clubList.size(), activity.settings.getString("uuid"), activity.clubList.isEmpty() ? 1 : activity.clubList.get(activity.clubList.size() - 1).clubNum + 1, "Please Select", String.valueOf(activity.location.getLongitude()), String.valueOf(activity.location.getLatitude()), Boolean.FALSE, 0, 0, 0, 0, 0, 1, 0, new ArrayList(), 5, 5, 0, 0, 0, activity.settings.getString("adminEnvironment")));
            // With 3 original clubs the label reads "4/3 New Club".
            activity.listingsText.setText(activity.clubList.size() + "/" + activity.originalClubList.size() + " New Club");
            // currentIndex must point at the new last entry before populateForm runs, because
            // other listeners read clubList at currentIndex.
            activity.currentIndex = activity.clubList.size() - 1;
            activity.populateForm(activity.clubList.get(activity.currentIndex));
        }
    }
}
