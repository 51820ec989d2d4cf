package app.listeners;

import android.content.DialogInterface;

/** OK: closes the dialog. */
public final class DialogDismissListener2 implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
