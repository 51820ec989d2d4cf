/*
 * Adds the tapped business as the event's next pit stop, using the index of the tapped row to find
 * its search result.
 */
package app.listeners;

import android.view.View;

import com.galmenia.thenexttrail.ListAnEventActivity;

import app.model.POIModel;
import app.model.PitStop;

/**
 * A tap on a pit stop search result: the business joins the event's pit stops, after those already
 * added, and the search is cleared.
 */
public final class EventSelectListener implements View.OnClickListener {
    public final ListAnEventActivity activity;

    public EventSelectListener(ListAnEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The rows shown are the first search results, in order.
        POIModel business = activity.searchResults.get(activity.pitStopDisplayLayout.indexOfChild(view));
        PitStop pitStop = new PitStop();
        pitStop.businessName = business.getName();
        // The coordinates are stored as text; a non-numeric value throws NumberFormatException and
        // no pit stop is added.
        pitStop.lat = Double.parseDouble(business.getLat());
        pitStop.lon = Double.parseDouble(business.getLon());
        // The pit stop is appended to the list before its view is added, keeping the list and the
        // views in the same order.
        activity.pitStops.add(pitStop);
        activity.addPitStopView(pitStop.businessName);
        activity.pitStopSearchInput.setText("");
    }
}
