/*
 * Message with no fields. dispatch answers code 4 with a new instance and code 6 with the shared
 * default, and every other code with null.
 */
package app.data;

/**
 * A sub-message of SettingsMessage; read as its default instance while unset.
 */
public final class DetailMessage extends MessageLite implements MessageType {
    private static final DetailMessage DEFAULT_INSTANCE = new DetailMessage();

    @Override
    public final Object dispatch(int method) {
        return method == 4 ? new DetailMessage() : method == 6 ? DEFAULT_INSTANCE : null;
    }

    public static DetailMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
