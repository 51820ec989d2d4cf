package app.listeners;

import android.content.DialogInterface;

/**
 * Cancels the dialog whichever button was pressed.
 */
public final class CancelDialogListener3 implements DialogInterface.OnClickListener {
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
