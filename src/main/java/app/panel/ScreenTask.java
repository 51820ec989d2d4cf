/*
 * Holds three screen steps in one Runnable, chosen by kind and run on a target that each case
 * casts to its activity. Case 6 builds one clickable row per club user, case 9 refreshes the
 * used-coupon data through NetworkQuery before drawing the coupon cards, and case 8 only shows an
 * error dialog. Any other kind does nothing.
 */
package app.panel;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galmenia.thenexttrail.AdminJRAssignActivity;
import com.galmenia.thenexttrail.AdminSignUpActivity;
import com.galmenia.thenexttrail.DisplayEventActivity;
import com.galmenia.thenexttrail.R;

import app.listeners.TagClickListener;
import app.model.ClubsAuthorizedModel;
import app.model.PoiDiscounts;
import app.model.UserDiscount;

import java.util.ArrayList;

/**
 * The app's own UI Runnable, chosen by kind: 6 shows the club's users as rows on the assign screen;
 * 8 tells the admin sign-up screen that the server could not be reached; 9 (background) fetches
 * the coupons of an event screen's business that this user has used (or notes that the server
 * could not be asked), then builds its coupon cards.
 */
public final class ScreenTask implements Runnable {
    public final int kind;
    public final Object target;

    public ScreenTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 6 -> {
                AdminJRAssignActivity activity = (AdminJRAssignActivity) target;
                // One row "JR/Free | name | Pending/Active" per user; its tag is its index in rowViews.
                for (ClubsAuthorizedModel user : activity.clubUsers) {
                    LinearLayout row = new LinearLayout(activity);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    row.setWeightSum(3);
                    row.setPadding(10, 10, 10, 10);
                    // Any of these four rights makes the user JR, while createEvents alone does
                    // not; e.g. editTrails 1 with the rest 0 shows "JR", and all four 0 shows
                    // "Free".
                    boolean jr = user.clubAdmin == 1 || user.manageAdvertisers == 1 || user.editTrails == 1 || user.openClosed == 1;
                    row.addView(activity.createCell(jr ? "JR" : "Free"));
                    row.addView(activity.createCell(user.name));
                    // The value is trimmed first, so a uuid of only spaces also shows "Pending";
                    // claimedUuid must not be null here.
                    row.addView(activity.createCell(user.claimedUuid.trim().isEmpty() ? "Pending" : "Active"));
                    // The tag is taken before the row is appended, so the first row gets 0 and the
                    // tags match both the rowViews positions and the clubUsers order.
                    row.setTag(activity.rowViews.size());
                    activity.clubUsersLayout.addView(row);
                    activity.rowViews.add(row);
                    row.setOnClickListener(new TagClickListener(activity));
                }
                // One layout request after all rows are added, not one per row.
                activity.clubUsersLayout.requestLayout();
            }
            case 9 -> {
                DisplayEventActivity activity = (DisplayEventActivity) target;
                ArrayList<UserDiscount> used = activity.qryHndlr.getUsedCoupons(activity.poiModel.getUuid(), activity.poiModel.getPointNum());
                // null means the request or its parsing failed; an empty list is a successful
                // answer with no used coupons.
                activity.hasNetworkError = used == null;
                // On failure the previous usedDscntsLst is kept, not cleared.
                if (used != null) activity.usedDscntsLst = used;
                // Cards are drawn even after a failure, from the stored coupon list and whatever
                // usage data is held.
                for (PoiDiscounts coupon : activity.prefCouponList) activity.displayCoupon(coupon);
            }
            case 8 -> {
                AdminSignUpActivity activity = (AdminSignUpActivity) target;
                activity.showDialog(activity.getString(R.string.ERROR), "The club records could not be loaded; check the internet connection and try again");
            }
        }
    }
}
