/*
 * Cancels the dialog whose button it handles; ZoneDeleteClickListener uses it for the No button.
 */
package app.trail.ui;

import android.content.DialogInterface;

public final class DeleteCancelListener implements DialogInterface.OnClickListener {
    public DeleteCancelListener() {}

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
