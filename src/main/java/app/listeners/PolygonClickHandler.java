/*
 * Reacts to taps on the maps list screen. A tapped GeoJSON polygon shows its title in a short
 * toast. A toolbar filter item opens a popup of choices, which MenuItemClickListener handles.
 */
package app.listeners;

import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.galmenia.thenexttrail.MapsAvailableActivity;
import com.galmenia.thenexttrail.R;

import java.util.ArrayList;
import java.util.Arrays;

public final class PolygonClickHandler implements Toolbar.OnMenuItemClickListener, layers.MapPolygons.OnFeatureClickListener {
   public final MapsAvailableActivity activity;

   public PolygonClickHandler(MapsAvailableActivity activity) {
      this.activity = activity;
   }

   /**
    * Called with the tapped feature; its "title" property is appended to the message.
    */
   public final void a(layers.PolygonFeature feature) {
      StringBuilder message = new StringBuilder();
      message.append("GeoJSON polygon clicked: ");
      message.append(feature.a("title"));
      Toast.makeText(activity, message.toString(), Toast.LENGTH_SHORT).show();
   }

   /** The filter menu: a popup of the activities, map types or statuses to show (modes 2, 3, 4). */
   @Override
   public final boolean onMenuItemClick(MenuItem item) {
      int id = item.getItemId();
      // Any item other than the activity or map type filters gets the fixed status list and mode
      // 4.
      ArrayList<String> names = id == R.id.filter_activity ? activity.activityNames : id == R.id.filter_map_type
              ? activity.mapTypeNames : new ArrayList<>(Arrays.asList("Show All", "Not Downloaded"));
      // The popup is anchored to the top navigation view of the maps list.
      PopupMenu popup = activity.createPopupMenu(R.id.top_navigation_mapsAvailable, names);
      popup.setOnMenuItemClickListener(new MenuItemClickListener(activity, id == R.id.filter_activity ? 2 : id == R.id.filter_map_type ? 3 : 4));
      popup.show();
      // Returning true marks the toolbar click as handled.
      return true;
   }
}
