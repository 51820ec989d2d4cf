/*
 * Answers a tap on the maps-available bottom bar by showing a popup of the activity's state names
 * and sending the choice to MenuItemClickListener mode 5.
 */
package app.navigation;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.galmenia.thenexttrail.MapsAvailableActivity;
import com.galmenia.thenexttrail.R;
import com.google.android.material.navigation.NavigationBarView;

import app.listeners.MenuItemClickListener;

/**
 * Mode 2: the maps-available bottom bar, whose item opens a popup of the states to switch to.
 */
public final class NavigationItemListener implements NavigationBarView.OnItemSelectedListener {
    public final int mode;
    public final MapsAvailableActivity activity;

    public NavigationItemListener(int mode, MapsAvailableActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        PopupMenu popup = activity.createPopupMenu(R.id.maps_available_bottom_navigation, activity.stateNames);
        popup.setOnMenuItemClickListener(new MenuItemClickListener(activity, 5));
        popup.show();
        // Returning true marks the item as selected; the tapped item is never inspected, so every
        // item opens the same popup.
        return true;
    }
}
