/*
 * Builds overlay options from the descriptor, a value taken from border.fillColor, the rotation
 * and the bounds, then asks the main map to add the overlay. The overlay is tagged with the
 * region's state and kept in mapImageOverlays, where the removal task later finds it by id. The
 * fillColor value must parse as a float, or NumberFormatException ends run. Java's % keeps the
 * dividend's sign, which is why 360 is added before the second %. For example, "90" gives -90 and
 * then 270, "450" also gives 270, and "-30" gives 30, then 390 % 360 = 30.
 */
package app.listeners;

import android.os.RemoteException;

import com.galmenia.thenexttrail.MapsActivity;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import app.tiles.RegionData;

/**
 * Adds an image overlay covering bounds on the main map, passes it border.state and keeps it in
 * mapImageOverlays.
 */
public final class ImageOverlayTask implements Runnable {
   public final MapsActivity activity;
   public final RegionData border;
   public final LatLngBounds bounds;
   public final k4.a_2 descriptor;
   public final float rotation;

   public ImageOverlayTask(MapsActivity activity, k4.a_2 descriptor, RegionData border, float rotation, LatLngBounds bounds) {
      this.activity = activity;
      this.descriptor = descriptor;
      this.border = border;
      this.rotation = rotation;
      this.bounds = bounds;
   }

   @Override
   public final void run() {
      i4.a_2 map = activity.googleMap;
      k4.f_2 options = new k4.f_2();
      l3.o_2.j(descriptor, "imageDescriptor must not be null");
      options.k = descriptor;
      // Negate the value and normalise it into 0..360
      options.p = (Float.parseFloat(border.fillColor) * -1.0F % 360.0F + 360.0F) % 360.0F;
      options.q = rotation;
      LatLng position = options.l;
      boolean positionUnset = position == null;
      l3.o_2.k("Position has already been set using position: ".concat(String.valueOf(position)), positionUnset);
      options.o = bounds;
      map.getClass();
      k4.e_2 overlay;
      try {
         c4.u_2 delegate = map.a.i1(options);
         if (delegate != null) {
            overlay = new k4.e_2(delegate);
         } else {
            overlay = null;
         }
      } catch (RemoteException e) {
         // k4.o_2 must be unchecked, since run declares no exceptions.
         throw new k4.o_2(e);
      }

      // The tag is the region's state name, read from border at the moment the overlay is added.
      String tag = border.state;
      // overlay is null when the map returns no delegate; getClass then throws before anything is
      // stored.
      overlay.getClass();
      try {
         if (false) {
            throw (RemoteException) null;
         }
         overlay.a.F(new t3.d_2<>(tag));
      } catch (RemoteException e) {
         throw new k4.o_2(e);
      }

      // The overlay is stored only after tagging has succeeded, so every overlay kept here carries
      // its state tag.
      activity.mapImageOverlays.add(overlay);
   }
}
