/*
 * Holds the field whose visibility the password icon toggles and a refresh that subclasses
 * implement.
 */
package inputicons;

import android.widget.EditText;

/** A password field's show/hide end icon (ClickActionListener's default kind): the field it toggles, and its icon refresh. */
public abstract class PasswordToggleHost {
    /**
     * Null until assigned; the click action works on whatever field is stored here.
     */
    public EditText passwordField;

    public abstract void refresh();
}
