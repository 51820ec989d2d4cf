/*
 * Immutable holder for the three values given to its constructor. Nothing here reads or checks
 * them.
 */
package app.data;

/**
 * Describes a message's wire layout: its default instance, the encoded field info and the names
 * of the fields that the info refers to.
 */
public final class RawMessageInfo {
    public final MessageLite defaultInstance;
    public final String info;
    /**
     * The array reference is kept as passed, so later changes the caller makes to the array show
     * through here.
     */
    public final Object[] objects;

    public RawMessageInfo(MessageLite defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
    }
}
