/*
 * Does blocking work on the calling thread, then posts its UI changes with runOnUiThread. The kind
 * picks the job, and any other kind does nothing. Kind 3 parses the server reply and writes the
 * granted roles into the prefs before posting. This order matters because the UI refresh reads
 * those prefs.
 */
package app.fragment.strict;

import android.widget.Toast;

import com.galmenia.thenexttrail.AboutActivity;
import com.galmenia.thenexttrail.ListAnEventActivity;

import org.json.JSONObject;

import java.io.File;

import app.listeners.ListingUploadRunnable;
import app.model.Permissions;

/**
 * Background work of a screen, picked by kind. Kind 3: AboutActivity's message or invite code goes
 * to the server; a code answers the roles its club admin granted, which are stored in the prefs,
 * and an error is shown with the support e-mail dialog. Kind 9: ListAnEventActivity's upload.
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
                // The reply decides everything after it: "{" means granted roles, an "ERROR"
                // prefix means failure, and any other text is shown as the answer.
                String reply = activity.userHelper.sendMessage((String) arg);
                Permissions granted = null;
                try {
                    // Only replies starting with "{" are parsed. A malformed JSON reply is
                    // swallowed, leaves granted null, and is then shown as a plain message.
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
                    // Admin rights: the map screen thanks the user and syncs them (MapActionTask 11).
                    if (granted.clubAdmin || granted.editTrails || granted.openClosed) activity.prefs.putBoolean("newAdmin", true);
                }
                // A final copy is needed because granted is reassigned above and the lambda can
                // capture only effectively final locals.
                final Permissions roles = granted;
                activity.runOnUiThread(() -> {
                    // On failure the message field is left as typed, so the user can send it
                    // again.
                    if (reply.startsWith("ERROR")) {
                        activity.showContactDialog("Message Not Sent", reply);
                        return;
                    }
                    // The field is cleared and the admin and subscription views are refreshed,
                    // which picks up the role prefs just written.
                    activity.messageField.setText("");
                    activity.updateAdminVisibility();
                    activity.updateSubscriptionText();
                    // An accepted code shows a fixed text. Any other non-error reply is shown as
                    // the server sent it.
                    Toast.makeText(activity, roles != null ? "Invite code accepted" : reply, Toast.LENGTH_LONG).show();
                });
                break;
            }
            case 9: {
                // ListAnEventActivity's save: the event and its image (when one was saved at the
                // path) go to the server; the result is shown and the events reloaded.
                ListAnEventActivity activity = (ListAnEventActivity) host;
                String path = (String) arg;
                // The image path is passed only when a file exists there; otherwise null goes to
                // the upload.
                String result = activity.utilityHelper.uploadPoi(activity.currentEvent, null, new File(path).isFile() ? path : null);
                // A new event is numbered by the server: its rows here take that number.
                activity.database.renumberPoi(activity.currentEvent, result);
                // Any ERROR-prefixed result is reduced to just "ERROR" before the result runnable
                // sees it. Success passes the server result through unchanged.
                activity.runOnUiThread(new ListingUploadRunnable(activity, result.startsWith("ERROR") ? "ERROR" : result, 1));
                break;
            }
        }
    }
}
