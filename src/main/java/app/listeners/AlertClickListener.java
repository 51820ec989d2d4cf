/*
 * Handles the button of two kinds of dialog, chosen by kind. Kind 0 closes a map alert and moves
 * on through the alert sequence. Any other kind saves a picked color as a preference. The host
 * must be a MapsActivity for kind 0 and a PreferenceActivity otherwise, or the cast throws
 * ClassCastException.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.galmenia.thenexttrail.MapsActivity;
import com.galmenia.thenexttrail.PreferenceActivity;

public final class AlertClickListener implements DialogInterface.OnClickListener {
   public final int kind;
   public final String label;
   public final FragmentActivity host;

   public AlertClickListener(FragmentActivity host, String label, int kind) {
      this.kind = kind;
      this.host = host;
      this.label = label;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      switch(this.kind) {
      case 0: {
         MapsActivity activity = (MapsActivity)this.host;
         dialog.cancel();
         // Only the "User Trail" alert opens the trail list; any other label just logs in debug
         // builds.
         if (!label.equals("User Trail")) {
            if (AppUtils.debugEnabled) {
               Log.d("TNT/MapsActivity", "showAlertbox cancel");
            }
         } else {
            activity.showUserTrailList();
         }

         // The flag is cleared before showAlertBox runs, so it sees no alert marked as showing.
         activity.alertShowing = false;
         activity.showAlertBox();
         return;
      }
      default: {
         PreferenceActivity activity = (PreferenceActivity)this.host;
         // The preview background must be a ColorDrawable. Its color becomes the icon tint and is
         // stored with label as the preference key.
         ColorDrawable background = (ColorDrawable)activity.colorPreview.getBackground();
         activity.poiColors.setEndIconTintList(ColorStateList.valueOf(background.getColor()));
         activity.prefs.putInt(label, background.getColor());
         dialog.cancel();
         return;
      }
      }
   }
}
