/*
 * On every item click, stores the days-away option at the clicked position and sets the
 * filter-changed flag, so a new choice is marked as waiting.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.galmenia.thenexttrail.FilterPOIModelsActivity;

/** Kind 1: the events filter's "days away" choice, stored for the map to apply. */
public final class SpinnerSelectListener implements AdapterView.OnItemClickListener {
    public final FilterPOIModelsActivity activity;
    public final int kind;

    public SpinnerSelectListener(FilterPOIModelsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes daysAwayOptions directly, so the list must keep the adapter's order.
        activity.preferences.putString("showPOIEventsDays", activity.daysAwayOptions.get(position));
        activity.preferences.putBoolean("poiFilterchanged", true);
    }
}
