/*
 * Closes the activity whichever dialog button is pressed.
 */
package app.listeners;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * A dialog button that closes the activity (ListAnEventActivity's "Changes Detected": leave
 * without saving).
 */
public final class FinishActivityListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public FinishActivityListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The button index is ignored and the dialog is not cancelled before the activity
        // finishes.
        activity.finish();
    }
}
