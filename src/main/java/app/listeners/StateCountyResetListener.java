/*
 * Click listener bound at construction to one sign-up activity, kept in a final field; a click
 * does no work of its own beyond resetStateCounty.
 */
package app.listeners;

import android.view.View;

import com.galmenia.thenexttrail.AdminSignUpActivity;

/**
 * Delegates each click to resetStateCounty on the sign-up activity. The view is ignored.
 */
public final class StateCountyResetListener implements View.OnClickListener {
   public final AdminSignUpActivity activity;

   public StateCountyResetListener(AdminSignUpActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      activity.resetStateCounty();
   }
}
