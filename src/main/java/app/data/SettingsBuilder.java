/*
 * Starts editing from a fresh instance obtained through SettingsMessage's default instance.
 */
package app.data;

/**
 * Builder of SettingsMessage (kind 0, the only kind).
 */
public final class SettingsBuilder extends MessageBuilderBase {
    public SettingsBuilder(int kind) {
        super(SettingsMessage.getDefaultInstance());
    }
}
