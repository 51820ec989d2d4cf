/*
 * Button handler that closes its dialog with cancel, so a cancel listener also runs.
 */
package app.listeners;

import android.content.DialogInterface;

public final class DismissMessageListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Any button cancels the dialog. The index is unused.
        dialogInterface.cancel();
    }
}
