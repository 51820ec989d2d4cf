/*
 * Reacts to a category or weekday checkbox on the business sign-up screen by showing or hiding its
 * section layout. It also shows or hides the activity's matching replicate layout, chosen by tag.
 * Tags containing Business use dayCheckboxes and replicateLayout; tags containing Food use
 * foodDayCheckboxes and replicateFoodLayout.
 */
package app.listeners;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.galmenia.thenexttrail.BusinessSignUpActivity;

/**
 * OnCheckedChangeListener: business category sections and weekday checkbox groups.
 *
 * <p>Shows/hides category sections and replicate layouts based on check state
 *
 * @see BusinessSignUpActivity
 */
public final class CategoryCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final BusinessSignUpActivity activity;
    public final CheckBox checkBox;
    public final LinearLayout layout;
    public final String tag;

    public CategoryCheckChangeListener(BusinessSignUpActivity activity, CheckBox checkBox, LinearLayout layout, String tag) {
        this.activity = activity;
        this.checkBox = checkBox;
        this.layout = layout;
        this.tag = tag;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // State is read from the held checkBox, not from the callback arguments. A tag containing
        // both words is handled as Business, and a tag with neither word only toggles its own
        // layout.
        if (checkBox.isChecked()) {
            layout.setVisibility(View.VISIBLE);
            if (tag.contains("Business")) activity.replicateLayout.setVisibility(View.VISIBLE);
            else if (tag.contains("Food")) activity.replicateFoodLayout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
            // Unchecking hides the section; the replicate layout is hidden once no day of the
            // group is checked.
            if(tag.contains("Business")) {
                // Any day that is still checked returns early, which leaves the replicate layout
                // visible.
                for (int i = 0; i < activity.dayCheckboxes.size(); i++) {
                    if (activity.dayCheckboxes.get(i).isChecked()) return;
                }
                activity.replicateLayout.setVisibility(View.GONE);
            }
            else if(tag.contains("Food")) {
                for (int i = 0; i < activity.foodDayCheckboxes.size(); i++) {
                    if (activity.foodDayCheckboxes.get(i).isChecked()) return;
                }
                activity.replicateFoodLayout.setVisibility(View.GONE);
            }
        }
    }
}
