/*
 * Cancels the dialog it is attached to when clicked; it holds no state and has no other effect.
 */
package app.trail.ui;

import android.content.DialogInterface;

public final class TrailSyncCancelListener implements DialogInterface.OnClickListener {
    public TrailSyncCancelListener() { }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
