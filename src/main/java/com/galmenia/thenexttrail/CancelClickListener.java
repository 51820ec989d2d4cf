/*
 * Dialog button listener that cancels its dialog whatever button was pressed; the contact dialog
 * uses it for Cancel.
 */
package com.galmenia.thenexttrail;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
