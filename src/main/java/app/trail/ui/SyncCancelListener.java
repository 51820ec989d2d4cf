/*
 * Cancels the dialog whose button it handles and takes no other action.
 */
package app.trail.ui;

import android.content.DialogInterface;

public final class SyncCancelListener implements DialogInterface.OnClickListener {
    public SyncCancelListener() {}

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
