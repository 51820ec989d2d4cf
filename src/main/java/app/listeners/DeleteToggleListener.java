/*
 * The view id must equal the coupon's row. Each click flips the state of the matching coupons in
 * memory and in the POI_discounts table, then redraws the whole coupon list once.
 */
package app.listeners;

import android.content.ContentValues;
import android.view.View;

import com.galmenia.thenexttrail.BusinessSignUpActivity;

import app.model.PoiDiscounts;

/**
 * A coupon's Delete / Reactivate button (its id is the coupon's row): switches the coupon off or
 * on, in the list and the database, and redraws the coupons. "Discard Changes" restores them.
 */
public final class DeleteToggleListener implements View.OnClickListener {
    public final BusinessSignUpActivity activity;

    public DeleteToggleListener(BusinessSignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // There is no break, so every discount with that row id is toggled, not only the first.
        for (PoiDiscounts discount : activity.discounts) {
            if (discount.rowId == view.getId()) {
                // 1 becomes 0, and any other value becomes 1, so an unexpected state turns the
                // coupon active.
                discount.couponActive = discount.couponActive == 1 ? 0 : 1;
                ContentValues values = new ContentValues();
                values.put("couponActive", discount.couponActive);
                // The where clause uses uuid, POINum and row together, so only that business's
                // coupon row changes.
                activity.database.db().update("POI_discounts", values, "uuid = ? and POINum = ? and row = ?",
                        new String[]{discount.uuid, String.valueOf(discount.pointNum), String.valueOf(discount.rowId)});
            }
        }
        // The redraw always runs, even when no coupon matched the view's id.
        activity.displayCoupons();
    }
}
