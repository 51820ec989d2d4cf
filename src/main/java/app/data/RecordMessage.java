/*
 * Message with three fields whose setters also set a presence bit. A field that holds its default
 * value can thus still be told apart from one that was never set. dispatch serves the runtime's
 * requests, and the static block creates and registers the default instance when the class loads.
 */
package app.data;

/**
 * A record with a timestamp (bit 1), a name (bit 2) and a title (bit 4).
 */
public final class RecordMessage extends MessageLite implements MessageType {
    private static final RecordMessage DEFAULT_INSTANCE;
    int bitField0;
    long timestamp;
    String name = "";
    String title = "";

    @Override
    public final Object dispatch(int method) {
        switch (method) {
            case 1:
                // Code 1 always answers 1, so the message always reports itself initialized.
                return (byte) 1;
            case 4:
                return new RecordMessage();
            case 5:
                return new RecordBuilder();
            case 6:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public static RecordMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setTimestamp(RecordMessage message, long timestamp) {
        // Bits combine with OR, so calling setTimestamp and then setTitle leaves bitField0 at 1 |
        // 4 = 5. A bit, once set, is never cleared by these setters.
        message.bitField0 |= 1;
        message.timestamp = timestamp;
    }

    public static void setName(RecordMessage message, String name) {
        message.bitField0 |= 2;
        message.name = name;
    }

    public static void setTitle(RecordMessage message, String title) {
        message.bitField0 |= 4;
        message.title = title;
    }

    static {
        RecordMessage recordMessage = new RecordMessage();
        // The default is assigned before it is registered, so getDefaultInstance never returns
        // null once the class has loaded.
        DEFAULT_INSTANCE = recordMessage;
        MessageLite.registerDefaultInstance(RecordMessage.class, recordMessage);
    }
}
