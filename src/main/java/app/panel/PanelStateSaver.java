package app.panel;

import android.os.Bundle;

import androidx.savedstate.SavedStateRegistry;

public final class PanelStateSaver implements SavedStateRegistry.SavedStateProvider {
    public final ListenerHolder activity;

    @Override
    public final Bundle saveState() {
        Bundle bundle = new Bundle();
        // The returned Bundle is always empty, and this line throws only if getTracker() returns
        // null.
        this.activity.getTracker().getClass();
        return bundle;
    }

    public PanelStateSaver(ListenerHolder activity) {
        this.activity = activity;
    }
}
