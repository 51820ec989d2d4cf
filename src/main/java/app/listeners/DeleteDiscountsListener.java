/*
 * Confirms leaving business sign-up. It clears the businessSignup flag, rewrites the stored
 * discounts of the current POI from the activity's saved list, and then finishes the activity.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.galmenia.thenexttrail.BusinessSignUpActivity;

import java.util.ArrayList;

import app.database2.DatabaseHelper;
import app.model.POIModel;
import app.model.PoiDiscounts;

public final class DeleteDiscountsListener implements DialogInterface.OnClickListener {
   public final BusinessSignUpActivity activity;
   public final Context context;

   public DeleteDiscountsListener(BusinessSignUpActivity activity, BusinessSignUpActivity context) {
      this.activity = activity;
      this.context = context;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // The flag is cleared before the database work, so it stays off even if a later step throws.
      this.activity.preferences.put("businessSignup", false);
      DatabaseHelper database = activity.database;
      ArrayList discounts = activity.savedDiscounts;
      POIModel poi = activity.currentPoi;
      String uuid = poi.uuid;
      int pointNum = poi.getPointNum();
      // Replace the stored discounts of this POI with the saved list
      database.db.delete("POI_discounts", "uuid = ? and POInum = ?", new String[]{uuid, String.valueOf(pointNum)});

      // With an empty savedDiscounts list, the POI is left with no discount rows because the
      // delete has already run.
      for(int index = 0; index < discounts.size(); ++index) {
         database.insertDiscount((PoiDiscounts)discounts.get(index));
      }

      ((Activity)this.context).finish();
   }
}
