package app.fragment.strict;

import android.widget.Toast;

import com.galmenia.thenexttrail.AboutActivity;

import org.json.JSONObject;

import app.model.Permissions;

/**
 * Background work of a screen, picked by kind. Kind 3: AboutActivity's message or invite code goes
 * to the server; a code answers the roles its club admin granted, which are stored in the prefs,
 * and an error is shown with the support e-mail dialog.
 */
public final class TaskRunnable implements Runnable {
    public final Object host;
    public final int kind;
    public final Object arg;

    public TaskRunnable(Object host, int kind, Object arg) {
        this.host = host;
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3: {
                AboutActivity activity = (AboutActivity) host;
                String reply = activity.userHelper.sendMessage((String) arg);
                Permissions granted = null;
                try {
                    if (reply.startsWith("{")) granted = Permissions.fromJSON(new JSONObject(reply));
                } catch (Exception ignored) {
                }
                if (granted != null) {
                    activity.prefs.putBoolean("free_user", granted.freeUser);
                    activity.prefs.putBoolean("create_events", granted.createEvents);
                    activity.prefs.putBoolean("edit_trails", granted.editTrails);
                    activity.prefs.putBoolean("club_admin", granted.clubAdmin);
                    activity.prefs.putBoolean("open_closed", granted.openClosed);
                    activity.prefs.putString("adminState", granted.adminState);
                    activity.prefs.putString("adminCounties", granted.adminCounties);
                }
                final Permissions roles = granted;
                activity.runOnUiThread(() -> {
                    if (reply.startsWith("ERROR")) {
                        activity.showContactDialog("Message Not Sent", reply);
                        return;
                    }
                    activity.messageField.setText("");
                    activity.updateAdminVisibility();
                    activity.updateSubscriptionText();
                    Toast.makeText(activity, roles != null ? "Invite code accepted" : reply, Toast.LENGTH_LONG).show();
                });
                break;
            }
        }
    }
}
