/*
 * Holds any object behind the DynamicObject stub. The wrapped value is set once and never changed.
 */
package app.dynamic;

/**
 * Wraps a local object (an inflater, a container) so it can be passed as a DynamicObject.
 */
public final class WrappedObject extends DynamicObject.Stub {
    public final Object wrapped;

    public WrappedObject(Object wrapped) {
        this.wrapped = wrapped;
    }
}
