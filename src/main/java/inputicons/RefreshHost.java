/*
 * A single refresh call is all this end icon's click needs.
 */
package inputicons;

/** An end icon whose click only refreshes its state (ClickActionListener kind 4). */
public interface RefreshHost {
    void refresh();
}
