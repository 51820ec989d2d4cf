/*
 * Fills the admin user form from the tapped row. Each row view's tag is compared with the indexes
 * of rowViews. The user at the matching index in clubUsers supplies the name, contact fields and
 * permission boxes, so the two lists must stay in step.
 */
package app.listeners;

import android.view.View;

import com.galmenia.thenexttrail.AdminJRAssignActivity;

import app.model.ClubsAuthorizedModel;

public final class TagClickListener implements View.OnClickListener {
   public final AdminJRAssignActivity activity;

   public TagClickListener(AdminJRAssignActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      for(int index = 0; index < this.activity.rowViews.size(); ++index) {
         // The tag must be an Integer equal to the index. A tag of any other type never matches,
         // and a null tag throws once rowViews is non-empty.
         if (view.getTag().equals(index)) {
            this.activity.revokeLayout.setVisibility(View.VISIBLE);
            // Switches the form to modify mode and records selectedIndex for the row being edited.
            this.activity.addButton.setHint("Modify");
            ClubsAuthorizedModel user = this.activity.clubUsers.get(index);
            activity.selectedIndex = index;
            activity.nameInput.setText(user.name);
            this.activity.phoneInput.setText(user.phone);
            this.activity.emailInput.setText(user.email);
            // isFlagSet turns each stored flag field of the user into a checked or unchecked
            // state.
            this.activity.freeUserCheckBox.setChecked(AdminJRAssignActivity.isFlagSet(this.activity, user.freeUser));
            this.activity.eventListingCheckBox.setChecked(AdminJRAssignActivity.isFlagSet(this.activity, user.createEvents));
            this.activity.clubAdminCheckBox.setChecked(AdminJRAssignActivity.isFlagSet(this.activity, user.clubAdmin));
            this.activity.manageAdvertisersCheckBox.setChecked(AdminJRAssignActivity.isFlagSet(this.activity, user.manageAdvertisers));
            this.activity.editUploadTrailsCheckBox.setChecked(AdminJRAssignActivity.isFlagSet(this.activity, user.editTrails));
            this.activity.openCloseTrailsCheckBox.setChecked(AdminJRAssignActivity.isFlagSet(this.activity, user.openClosed));
            this.activity.revokeCheckBox.setChecked(AdminJRAssignActivity.isFlagSet(this.activity, user.revoked));
         }
      }

   }
}
