package app.data;

/**
 * Builder of SettingsMessage (kind 0, the only kind).
 */
public final class MessageOps extends MessageBuilderBase {
    public MessageOps(int kind) {
        super(SettingsMessage.getDefaultInstance());
    }
}
