/*
 * Refreshes one trail's line in activity.userPolylines: entries matching trail.date are dropped
 * first, then, for a locate or a shown trail, a new line built from coordinates is added and
 * stored. Matching reads trail while the new line is given target.date, so both models are needed.
 */
package app.listeners;

import com.galmenia.thenexttrail.MapsActivity;

import java.util.ArrayList;
import java.util.List;

import app.model.UserGpsTrailsModel;

/**
 * Draws one trail's line on the main map after removing any line whose a() equals trail.date.
 */
public final class UserTrailDrawTask implements Runnable {
   public final MapsActivity activity;
   public final List coordinates;
   /**
    * Compared to "Locate" with equals, so it must not be null; any other value means a plain
    * redraw.
    */
   public final String mode;
   public final UserGpsTrailsModel target;
   public final UserGpsTrailsModel trail;

   public UserTrailDrawTask(MapsActivity activity, UserGpsTrailsModel trail, String mode, ArrayList coordinates, UserGpsTrailsModel target) {
      this.activity = activity;
      this.trail = trail;
      this.mode = mode;
      this.coordinates = coordinates;
      this.target = target;
   }

   @Override
   public final void run() {
      // Remove any polyline already drawn for this trail
      if (activity.userPolylines.size() > 0) {
         // Walks backwards so that remove(index) cannot shift entries not yet visited.
         for(int index = activity.userPolylines.size() - 1; index >= 0; --index) {
            // Outside Locate every match is removed, not just the first, since the loop keeps
            // going.
            if (activity.userPolylines.get(index).a().equals(trail.date)) {
               activity.userPolylines.get(index).b();
               activity.userPolylines.remove(index);
               // In "Locate" mode an existing line is only removed, so a second locate on the same
               // trail clears it instead of redrawing it.
               if (mode.equals("Locate")) {
                  return;
               }
            }
         }
      }

      // A line is drawn when locating or when showOnMap is 1; "Locate" uses MySelectedColor
      // instead of MyTrailsColor.
      if (mode.equals("Locate") || trail.showOnMap == 1) {
         // E.g. a normal run on a trail with showOnMap 0 only removes its old lines; with
         // showOnMap 1 it redraws in MyTrailsColor.
         Integer color = activity.preferences.getInt("MyTrailsColor");
         if (mode.equals("Locate")) {
            color = activity.preferences.getInt("MySelectedColor");
         }

         k4.m_2 options = new k4.m_2();
         options.m = color;
         options.q = true;
         options.o = true;
         options.n = 1.0F;
         options.p = true;
         k4.l_2 polyline = activity.googleMap.c(options);
         polyline.c(coordinates);
         polyline.d(target.date);
         activity.userPolylines.add(polyline);
         // locationMode and the icon change only when a line is drawn; a pure removal leaves them
         // alone.
         activity.locationMode = 3;
         activity.updateLocationIcon();
      }

   }
}
