/*
 * Message holding a detail, a header, a label and an enabled flag, with bitField0 recording which
 * fields were set. One default instance is built at class load and registered with MessageLite,
 * and dispatch answers the runtime's requests.
 */
package app.data;

public final class SettingsMessage extends MessageLite implements MessageType {
    private static final SettingsMessage DEFAULT_INSTANCE;
    /**
     * Presence bits: 1 header, 2 detail, 4 enabled, 8 label; setLabel sets 8 and each has method
     * tests one bit.
     */
    private int bitField0;
    private DetailMessage detail;
    private HeaderMessage header;
    private String label = "";
    private boolean enabledFlag;

    // Answers the message runtime's requests by operation code
    @Override
    public final Object dispatch(int method) {
        // Codes shift down by one: 1 gives byte 1, 3 schema info, 4 a new message, 5 a new
        // SettingsBuilder, 6 the default; others, including 2, give null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", ""});
            case 3:
                return new SettingsMessage();
            case 4:
                return new SettingsBuilder(0);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public static SettingsMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static SettingsMessage getDefaultInstanceCopy() {
        return DEFAULT_INSTANCE;
    }

    public static void setLabel(SettingsMessage message, String label) {
        message.bitField0 |= 8;
        message.label = label;
    }

    public final boolean hasLabel() {
        return (bitField0 & 8) != 0;
    }

    public final boolean hasHeader() {
        return (bitField0 & 1) != 0;
    }

    public final DetailMessage getDetail() {
        // An unset detail reads as DetailMessage's default instance rather than null; hasDetail
        // tells the two apart.
        DetailMessage detailMessage = this.detail;
        return detailMessage == null ? DetailMessage.getDefaultInstance() : detailMessage;
    }

    public final HeaderMessage getHeader() {
        HeaderMessage headerMessage = this.header;
        return headerMessage == null ? HeaderMessage.getDefaultInstance() : headerMessage;
    }

    public final String getLabel() {
        return label;
    }

    public final boolean isEnabled() {
        return enabledFlag;
    }

    public final boolean hasEnabled() {
        return (bitField0 & 4) != 0;
    }

    public final boolean hasDetail() {
        return (bitField0 & 2) != 0;
    }

    static {
        // Built and registered once, when the class loads.
        SettingsMessage settingsMessage = new SettingsMessage();
        DEFAULT_INSTANCE = settingsMessage;
        MessageLite.registerDefaultInstance(SettingsMessage.class, settingsMessage);
    }

}
