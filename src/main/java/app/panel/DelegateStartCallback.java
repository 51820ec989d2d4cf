package app.panel;

import startup.StartListener;

public final class DelegateStartCallback implements StartListener {
    public final ListenerHolder activity;

    @Override
    public final void onAppStart() {
        ObservedTableTracker tracker = this.activity.getTracker();
        tracker.installFactory();
        // The factory is installed first, the "androidx:appcompat" entry is consumed next, and
        // create() runs last.
        this.activity.stateController.registry.consumeRestoredState("androidx:appcompat");
        tracker.create();
    }

    public DelegateStartCallback(ListenerHolder activity) {
        this.activity = activity;
    }
}
