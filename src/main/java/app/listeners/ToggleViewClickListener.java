package app.listeners;

import android.view.View;
import android.widget.TextView;

import com.galmenia.thenexttrail.MapsActivity;

/**
 * Collapse-expand a layout
 * <p>Hides the view and shows the text view in its place
 *
 * @see MapsActivity
 */
public final class ToggleViewClickListener implements View.OnClickListener {
    public ToggleViewClickListener(View view, TextView textView) {
        this.view = view;
        this.textView = textView;
    }

    public final View view;
    public final TextView textView;

    @Override
    public final void onClick(View v) {
        // Hides the full legend and leaves only the small label visible;
        // LegendRefreshClickListener reverses this.
        view.setVisibility(View.GONE);
        //Unhide the small legend
        textView.setVisibility(View.VISIBLE);
    }
}
