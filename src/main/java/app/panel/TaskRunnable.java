package app.panel;

import android.view.View;

import app.model.ClubsAuthorizedModel;
import app.network.NetworkQuery;

import com.galmenia.thenexttrail.AdminJRAssignActivity;

import com.galmenia.thenexttrail.Models.User_Download_Status;

/**
 * Background step chosen by mode: 5 saves a changed club user on the server, says so and reloads
 * the assign screen's list; 17 tells the server that a maps-available row was deleted.
 */
public final class TaskRunnable implements Runnable {
    public final Object owner;
    public final int mode;
    public final Object argument;

    public TaskRunnable(Object owner, int mode, Object argument) {
        this.owner = owner;
        this.mode = mode;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 5 -> {
                AdminJRAssignActivity activity = (AdminJRAssignActivity) owner;
                String answer = activity.helper.updateClubUser((ClubsAuthorizedModel) argument);
                activity.runOnUiThread(() -> {
                    AdminJRAssignActivity.showMessage(activity, answer.startsWith("ERROR") ? "ERROR" : "Record Saved",
                            answer.startsWith("ERROR") ? answer : "The user will be notified of the changes");
                    activity.revokeLayout.setVisibility(View.GONE);
                    activity.revokeCheckBox.setChecked(false);
                    activity.addButton.setHint("Add");
                    activity.clubUsersLayout.removeViews(1, activity.rowViews.size());
                    activity.rowViews.clear();
                    activity.selectedIndex = 0;
                    new Thread(new DeferredTask(8, activity)).start();
                });
            }
            case 17 -> ((NetworkQuery) owner).deleteDownload((User_Download_Status) argument);
        }
    }
}
