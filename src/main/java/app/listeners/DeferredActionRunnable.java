/*
 * Runs one of two deferred actions on a stored target. Kind 0 treats the target as MapsActivity,
 * removes its map images and reloads the map with flag. Any other kind passes flag to an
 * AuthHandler.
 */
package app.listeners;

import com.galmenia.thenexttrail.MapsActivity;

import app.auth.AuthHandler;

public final class DeferredActionRunnable implements Runnable {
   public final int kind;
   public final Object target;
   public final boolean flag;

   public DeferredActionRunnable(Object callback, boolean mapReady, int actionType) {
      this.kind = actionType;
      this.target = callback;
      this.flag = mapReady;
   }

   public final void run() {

     switch (this.kind) {
        case 0:
            // The target's type must match kind, otherwise the cast throws ClassCastException.
            MapsActivity mapsActivity = (MapsActivity) this.target;
            mapsActivity.removeMapImages();
            mapsActivity.reloadMap(flag);
            break;
        default:
            ((AuthHandler) this.target).applyFlag(this.flag);
            break;
        }
    }
}
