/*
 * equals also demands the same concrete class, so a MarkerWrapper and a GroundOverlay on one
 * binder differ; hashCode uses the same binder, keeping registry keys consistent.
 */
package app.maps.model;

import android.os.IInterface;

import java.util.Objects;

/**
 * A map shape reached through its delegate. Two shapes of one kind are equal when their
 * delegates share a binder, so a shape received back from the map finds the one that was added.
 */
public abstract class BinderHandle {
    private final IInterface handle;

    BinderHandle(IInterface handle) {
        this.handle = handle;
    }

    private Object binder() {
        // A null handle gives a null binder: such shapes of one class are equal, with hash 0.
        return handle == null ? null : handle.asBinder();
    }

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && Objects.equals(binder(), ((BinderHandle) other).binder());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(binder());
    }
}
