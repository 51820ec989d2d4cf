/*
 * Holds the field that the clear-text icon empties and the refresh its owner implements.
 */
package inputicons;

import android.widget.EditText;

/** A text field's clear-text end icon (ClickActionListener kind 3): the field it empties, and its icon refresh. */
public abstract class ClearTextHost {
    /**
     * Null until the owning subclass assigns it.
     */
    public EditText input;

    public abstract void refresh();
}
