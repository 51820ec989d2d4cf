/*
 * Cancels the dialog that sent the click, whatever button id it reports.
 */
package app.listeners;

import android.content.DialogInterface;

/**
 * Cancels the dialog
 */
public final class CancelDialogClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
