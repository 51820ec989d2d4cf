/*
 * Loads the border regions of one county and hands them to the activity to build map JSON. It
 * reads the local database first and calls the network service only when nothing is stored. Each
 * lookup writes its list into the shared result reference, so the caller can read the last list
 * after run finishes.
 */
package app.listeners;

import android.location.Location;

import com.galmenia.thenexttrail.MapsAvailableActivity;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import app.model.TileRegion;
import app.network.NetworkQuery;
import app.trail.ui.MapsLoadTask;

public final class CountyBordersTask implements Runnable {
   public final MapsAvailableActivity activity;
   public final String countyName;
   public final NetworkQuery countyService;
   public final Location location;
   public final AtomicReference result;

   public CountyBordersTask(MapsAvailableActivity activity, AtomicReference result, String countyName, NetworkQuery countyService, Location location) {
      this.activity = activity;
      this.result = result;
      this.countyName = countyName;
      this.countyService = countyService;
      this.location = location;
   }

   @Override
   public final void run() {

      try {
         result.set(activity.dbHelper.getCountyBorders(countyName));
         // An empty local list falls through to the network lookup, which needs a non-null
         // location.
         if (((ArrayList)result.get()).size() > 0) {
            activity.buildCountyBordersJson((ArrayList)result.get());
         } else {
            // Nothing stored locally: fetch the borders and store them in the background
            result.set(countyService.getCountyBorders(activity, countyName, location.getLatitude(), location.getLongitude()));
            if (((ArrayList)result.get()).size() > 0) {
               // The state of the first region is used for the whole list handed to MapsLoadTask.
               String state = ((TileRegion)((ArrayList)result.get()).get(0)).state;
               new Thread(new MapsLoadTask(3, activity, (ArrayList)result.get(), countyService, state)).start();
               // If the network also returns nothing, no JSON is built and result holds the empty
               // list.
               activity.buildCountyBordersJson((ArrayList)result.get());
            }
         }
      } catch (Exception e) {
         // Any failure, from the database or the network, is swallowed here and is logged only
         // when debugging is on.
         if (AppUtils.debugEnabled) {
            androidx.activity.f_2.j(e, androidx.activity.f_2.e("ERROR dbHelper.getCountyBorders "), "TNT/MapsAvailable");
         }
      }

   }
}
