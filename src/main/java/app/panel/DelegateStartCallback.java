package app.panel;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatDelegate;

public final class DelegateStartCallback implements OnContextAvailableListener {
    public final ListenerHolder activity;

    @Override
    public final void onContextAvailable(Context context) {
        AppCompatDelegate tracker = this.activity.getTracker();
        tracker.installViewFactory();
        // The factory is installed first, the "androidx:appcompat" entry is consumed next, and
        // onCreate() runs last with it.
        tracker.onCreate(this.activity.getSavedStateRegistry().consumeRestoredStateForKey("androidx:appcompat"));
    }

    public DelegateStartCallback(ListenerHolder activity) {
        this.activity = activity;
    }
}
