/*
 * Links two food checkboxes of the business form to the sections they control, using GONE so
 * hidden parts take no space.
 */
package app.listeners;

import android.view.View;
import android.widget.CompoundButton;

import com.galmenia.thenexttrail.BusinessSignUpActivity;

/**
 * Food checkboxes of the business form. Kind 0 (food service) shows the food hours section while
 * checked; kind 1 (all food days) shows every food day and the replicate row, or hides them.
 */
public final class FoodCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final BusinessSignUpActivity activity;
    public final int kind;

    public FoodCheckListener(BusinessSignUpActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Kind 0 only shows or hides the food hours section, following the checkbox state.
        if (kind == 0) {
            activity.foodLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        } else if (isChecked) {
            BusinessSignUpActivity.showAllDays(activity.foodDayCheckboxes, activity.foodDayLayouts);
            // The replicate row is shown or hidden together with the day sections.
            activity.replicateFoodLayout.setVisibility(View.VISIBLE);
        } else {
            BusinessSignUpActivity.hideAllDays(activity.foodDayCheckboxes, activity.foodDayLayouts);
            activity.replicateFoodLayout.setVisibility(View.GONE);
        }
    }
}
