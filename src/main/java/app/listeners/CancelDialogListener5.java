package app.listeners;

import android.content.DialogInterface;

/**
 * Any button cancels the dialog (ListAnEventActivity's "Changes Detected": stay on the form).
 */
public final class CancelDialogListener5 implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
