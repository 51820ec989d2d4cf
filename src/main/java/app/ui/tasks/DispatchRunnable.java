package app.ui.tasks;

import android.graphics.drawable.Drawable;

import com.galmenia.thenexttrail.ListAnEventActivity;

/**
 * Kind 11: shows an event's downloaded image on ListAnEventActivity's upload button.
 */
public final class DispatchRunnable implements Runnable {
    public final Object host;
    public final int kind;
    public final Object arg;

    public DispatchRunnable(Object host, int kind, Object arg) {
        this.host = host;
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public void run() {
        if (kind == 11) {
            ((ListAnEventActivity) host).uploadButton.setCompoundDrawablesWithIntrinsicBounds(null, (Drawable) arg, null, null);
        }
    }
}
