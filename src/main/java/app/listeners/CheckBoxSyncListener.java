package app.listeners;

import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Listens on a button and calls setChecked on the held checkbox with the button's new state.
 */
public final class CheckBoxSyncListener implements CompoundButton.OnCheckedChangeListener {
    public final CheckBox checkBox;

    public CheckBoxSyncListener(CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        checkBox.setChecked(isChecked);
    }
}
