/*
 * Builds a popup menu listing the activity's clubs, each titled "position/total name", and when an
 * item is picked turns that position back into the activity's currentIndex. It then either clears
 * the form, for a title containing "New Club", or fills it from the chosen club.
 */
package com.galmenia.thenexttrail;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

public final class AdminClubMenuListener implements View.OnClickListener {
    public final AdminSignUpActivity activity;
    public AdminClubMenuListener(AdminSignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PopupMenu popup = new PopupMenu(activity, v);
        for (int i = 0; i < activity.clubList.size(); i++) {
            popup.getMenu().add(i + 1 + "/" + activity.clubList.size() + " " + activity.clubList.get(i).clubName);
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                activity.listingsText.setText(item.getTitle());
                String thisValue = item.getTitle().toString();
                String[] itemSplit = thisValue.split("/");
                // The number before the first slash is 1-based, so a title "3/5 Ridge Riders"
                // splits into "3" and gives currentIndex 2.
                activity.currentIndex = Integer.parseInt(itemSplit[0]) - 1;
                if (thisValue.contains("New Club")) {
                    AdminSignUpActivity.resetForm(activity);
                } else {
                    activity.populateForm(activity.clubList.get(activity.currentIndex));
                }
                return true;
            }
        });
        popup.show();
    }
}
