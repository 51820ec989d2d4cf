package app.panel;

import android.os.Bundle;

import state.StateRegistry;

public final class PanelStateSaver implements StateRegistry.StateProvider {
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
