/*
 * Moves the map camera to the county of a tapped entry in the grouped download list.
 */
package app.listeners;

import android.view.View;
import android.widget.ExpandableListView;

import com.galmenia.thenexttrail.MapsAvailableActivity;
import com.galmenia.thenexttrail.Models.User_Download_Status;
import com.google.android.gms.maps.model.LatLng;

import java.util.Objects;

public final class ChildClickListener implements ExpandableListView.OnChildClickListener {
   public final MapsAvailableActivity activity;

   public ChildClickListener(MapsAvailableActivity activity) {
      this.activity = activity;
   }

   @Override
   public final boolean onChildClick(ExpandableListView listView, View view, int groupPosition, int childPosition, long id) {
      // groupTitles turns the group position into a key for groupedItems. requireNonNull throws if
      // that key has no list.
      User_Download_Status status = (User_Download_Status)Objects.requireNonNull(activity.groupedItems.get(activity.groupTitles.get(groupPosition))).get(childPosition);
      LatLng countyLocation = this.activity.countyLocations.get(status.getCounty());
      // A county missing from countyLocations leaves the camera where it is; otherwise it moves
      // there at zoom 8.
      if (countyLocation != null) {
         l1.t_2 cameraUpdate = s3.a_2.z(countyLocation, 8.0F);
         this.activity.map.e(cameraUpdate);
      }

      // Returning false reports the click as not handled.
      return false;
   }
}
