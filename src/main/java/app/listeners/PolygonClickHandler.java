package app.listeners;

import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.galmenia.thenexttrail.MapsAvailableActivity;

public final class PolygonClickHandler implements Toolbar.OnMenuItemClickListener, layers.MapPolygons.OnFeatureClickListener {
   public final MapsAvailableActivity activity;

   public PolygonClickHandler(MapsAvailableActivity activity) {
      this.activity = activity;
   }

   /**
    * Toasts "GeoJSON polygon clicked: " plus what the feature returns for "title"; duration 0 is
    * Toast.LENGTH_SHORT.
    */
   public final void a(layers.PolygonFeature feature) {
      MapsAvailableActivity activity = this.activity;
      int initialStatus = MapsAvailableActivity.initialStatus;
      activity.getClass();
      StringBuilder message = new StringBuilder();
      message.append("GeoJSON polygon clicked: ");
      message.append(feature.a("title"));
      Toast.makeText(activity, message.toString(), 0).show();
   }
}
