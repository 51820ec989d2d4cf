/*
 * Loads the tapped row's free user into the business form, records the row being edited in
 * selectedIndex, and switches the form into modify mode.
 */
package app.listeners;

import android.view.View;

import com.galmenia.thenexttrail.BusinessJRAssignActivity;

import app.model.ClubsAuthorizedModel;

/**
 * A tapped free-user row of the business: fills the form with that user, shows the revoke box and
 * turns the Add button into "Modify".
 */
public final class JrAssignItemClickListener implements View.OnClickListener {
    public final BusinessJRAssignActivity activity;

    public JrAssignItemClickListener(BusinessJRAssignActivity activity) {
        this.activity = activity;
    }

    /**
     * A tag that is not an Integer throws ClassCastException, and a null tag throws
     * NullPointerException when it is unboxed.
     */
    @Override
    public void onClick(View view) {
        // The row's tag is its index in userRows, which userList follows.
        int index = (Integer) view.getTag();
        ClubsAuthorizedModel user = activity.userList.get(index);
        activity.selectedIndex = index;
        activity.revokeLayout.setVisibility(View.VISIBLE);
        activity.addButton.setHint("Modify");
        activity.nameInput.setText(user.name);
        activity.phoneInput.setText(user.phone);
        activity.emailInput.setText(user.email);
        // Only revoked == 1 checks the box; 0 or any other value leaves it clear.
        activity.revokeCheckbox.setChecked(user.revoked == 1);
    }
}
