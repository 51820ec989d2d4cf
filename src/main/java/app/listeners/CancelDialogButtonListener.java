/*
 * Cancels whichever dialog sent the click, ignoring which button was pressed.
 */
package app.listeners;

import android.content.DialogInterface;

/**
 * Cancels the dialog
 */
public final class CancelDialogButtonListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
