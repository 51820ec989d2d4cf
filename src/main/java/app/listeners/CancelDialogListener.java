/*
 * A shared dialog button handler that only closes its dialog. It uses cancel, so any cancel
 * listener on the dialog also runs.
 */
package app.listeners;

import android.content.DialogInterface;

/**
 * Any button cancels the dialog. The button index is ignored.
 */
public final class CancelDialogListener implements DialogInterface.OnClickListener {
  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
      }
}
