/*
 * Dialog button handler that cancels its dialog and does nothing else.
 */
package app.listeners;

import android.content.DialogInterface;

public final class MapsDialogCloseListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
