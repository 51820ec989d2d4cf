/*
 * Fills in a RecordMessage through RecordMessage's static setters, starting from its default
 * instance.
 */
package app.data;

public final class RecordBuilder extends MessageBuilderBase {
    public RecordBuilder() {
        super(RecordMessage.getDefaultInstance());
    }

    public final void setTimestamp(long timestamp) {
        // A built instance may be shared, so it is copied before any change, and clearing the flag
        // lets later setters skip the copy.
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        RecordMessage.setTimestamp((RecordMessage) instance, timestamp);
    }

    public final void setName(String name) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        RecordMessage.setName((RecordMessage) instance, name);
    }

    public final void setTitle(String title) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        RecordMessage.setTitle((RecordMessage) instance, title);
    }

    public RecordBuilder(int i) {
        super(RecordMessage.getDefaultInstance());
    }

}
