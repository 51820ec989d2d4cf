/*
 * Saves one of two POI filter switches of FilterPOIModelsActivity to its preferences whenever that
 * switch is toggled: mode 0 saves the events-on-map switch and any other mode the gas switch.
 */
package app.listeners;

import android.widget.CompoundButton;

import com.galmenia.thenexttrail.FilterPOIModelsActivity;

public final class FilterPoiCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final FilterPOIModelsActivity activity;
    public final int mode;

    public FilterPoiCheckListener(FilterPOIModelsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton view, boolean isChecked) {
        switch(mode) {
            case 0:
                // The state is read from the activity's switch, not from the isChecked argument.
                activity.preferences.putBoolean("showPOIEventsOnMap", Boolean.valueOf(activity.eventsOnMapSwitch.isChecked()));
                // Every toggle marks the filter as changed, including one that restores the
                // earlier value.
                activity.preferences.putBoolean("poiFilterchanged", Boolean.TRUE);
                return;
            default:
                activity.preferences.putBoolean("showBusinessGas", Boolean.valueOf(activity.gasSwitch.isChecked()));
                activity.preferences.putBoolean("poiFilterchanged", Boolean.TRUE);
        }
    }
}
