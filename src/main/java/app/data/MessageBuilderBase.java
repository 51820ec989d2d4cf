/*
 * Holds the mutable message that a builder edits. It starts from a fresh instance, obtained by
 * asking the given default instance for dispatch(4).
 */
package app.data;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Builder of a message: setters write into instance. Once the instance has been handed out
 * (isBuilt), copyOnWrite gives the builder a fresh copy so the handed-out message never changes.
 */
public class MessageBuilderBase {
    protected MessageLite instance;
    protected boolean isBuilt;

    public MessageBuilderBase(MessageLite defaultInstance) {
        this.instance = (MessageLite) defaultInstance.dispatch(4);
    }

    /** Replaces instance with a new mutable instance holding the same field values. */
    protected void copyOnWrite() {
        // The copy is a new empty instance of the same concrete type, which the loop then fills
        // in.
        MessageLite copy = (MessageLite) instance.dispatch(4);
        try {
            // Walks from the concrete class up through its superclasses and stops before
            // MessageLite. Fields declared in intermediate classes are copied, and MessageLite
            // itself is skipped.
            for (Class<?> type = instance.getClass(); type != MessageLite.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        // Field.set copies references, not contents, so a mutable field such as a
                        // list ends up shared by the old and new instance.
                        field.set(copy, field.get(instance));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            // A reflection access failure surfaces as an unchecked exception, and instance is left
            // unchanged.
            throw new IllegalStateException(e);
        }
        // Swapped in only after every field was copied, so a failed copy never leaves a
        // half-filled instance in use.
        instance = copy;
    }
}
