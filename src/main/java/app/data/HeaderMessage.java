/*
 * Fieldless message like DetailMessage. Code 4 builds a fresh HeaderMessage, code 6 returns the
 * static default, and all other codes give null.
 */
package app.data;

/**
 * A sub-message of SettingsMessage; read as its default instance while unset.
 */
public final class HeaderMessage extends MessageLite implements MessageType {
    private static final HeaderMessage DEFAULT_INSTANCE = new HeaderMessage();

    @Override
    public final Object dispatch(int method) {
        return method == 4 ? new HeaderMessage() : method == 6 ? DEFAULT_INSTANCE : null;
    }

    public static HeaderMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
