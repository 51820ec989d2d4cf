/*
 * Dialog button handler that keeps a kind, but the kind does not change the outcome.
 */
package app.listeners;

import android.content.DialogInterface;

public final class ConfigDismissListener implements DialogInterface.OnClickListener {
    public final int kind;

    public ConfigDismissListener(int type) {
        super();
        this.kind = type;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Kind 0, kind 1 and any other value all reach dialog.cancel().
        switch(this.kind) {
            case 0:
                dialog.cancel();
                break;
            case 1:
                dialog.cancel();
                break;
            default:
                dialog.cancel();
        }
    }
}
