/*
 * Message type exposing header and footer builders, entries and a count.
 */
package app.data;

public interface ProtoSpec extends MessageType {
    MessageBuilderBase getHeader();

    MessageBuilderBase getFooter();

    EntryList getEntries();
    int getCount();
}
