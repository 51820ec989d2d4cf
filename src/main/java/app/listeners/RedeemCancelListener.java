/*
 * Dismisses a dialog by cancelling it, ignoring which button was pressed.
 */
package app.listeners;

import android.content.DialogInterface;

/**
 * Cancels the dialog whichever button was pressed.
 */
public final class RedeemCancelListener implements DialogInterface.OnClickListener {
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
