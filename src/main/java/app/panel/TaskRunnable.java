/*
 * Groups event, club-admin and map-screen steps that the screens hand to threads or to
 * runOnUiThread; each mode casts owner and argument to what it needs. Modes that call the server
 * make the request on the running thread and post view changes back with runOnUiThread, because
 * views may only be touched on the UI thread. Mode 12 reaches its activity through the
 * DisplayEventConfirmListener passed as owner, and mode 17 takes the NetworkQuery itself as owner.
 */
package app.panel;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;


import app.listeners.DisplayEventConfirmListener;
import app.listeners.EventImageClickListener;
import app.model.PoiDiscounts;

import app.model.ClubPermissions;
import app.model.ClubsAuthorizedModel;
import app.network.NetworkQuery;

import com.galmenia.thenexttrail.AdminJRAssignActivity;
import com.galmenia.thenexttrail.DisplayEventActivity;
import com.galmenia.thenexttrail.MapsActivity;
import com.galmenia.thenexttrail.R;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import com.galmenia.thenexttrail.Models.User_Download_Status;

/**
 * Background step chosen by mode: 5 saves a changed club user on the server, says so and reloads
 * the assign screen's list; 10 fetches an event's poster and shows it; 11 (UI) adds a coupon card;
 * 12 redeems a coupon on the server and redraws the coupons; 14 (UI) gives the map screen the admin
 * rights of a club (its tools come on); 15 (UI) outlines a zone being edited on the map; 17 tells
 * the server that a maps-available row was deleted.
 */
public final class TaskRunnable implements Runnable {
    public final Object owner;
    public final int mode;
    public final Object argument;

    public TaskRunnable(Object owner, int mode, Object argument) {
        this.owner = owner;
        this.mode = mode;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 5 -> {
                AdminJRAssignActivity activity = (AdminJRAssignActivity) owner;
                // Blocks until the server replies, so this mode must run off the UI thread.
                String answer = activity.helper.updateClubUser((ClubsAuthorizedModel) argument);
                activity.runOnUiThread(() -> {
                    AdminJRAssignActivity.showMessage(activity, answer.startsWith("ERROR") ? "ERROR" : "Record Saved",
                            answer.startsWith("ERROR") ? answer : "The user will be notified of the changes");
                    activity.revokeLayout.setVisibility(View.GONE);
                    activity.revokeCheckBox.setChecked(false);
                    activity.addButton.setHint("Add");
                    // Keeps child 0 of the layout, removes one view per stored row, then empties
                    // rowViews so that tags given afterwards start again at 0.
                    activity.clubUsersLayout.removeViews(1, activity.rowViews.size());
                    activity.rowViews.clear();
                    activity.selectedIndex = 0;
                    new Thread(new DeferredTask(8, activity)).start();
                });
            }
            case 14 -> {
                MapsActivity activity = (MapsActivity) owner;
                ClubPermissions permissions = (ClubPermissions) argument;
                activity.preferences.putBoolean("club_admin", permissions.clubAdmin);
                activity.preferences.putBoolean("edit_trails", permissions.editTrails);
                activity.preferences.putBoolean("open_closed", permissions.openClosed);
                activity.preferences.putInt("adminClubNum", permissions.row);
                activity.preferences.putString("adminState", permissions.adminState);
                // Only the first of the comma-separated counties is kept, trimmed; e.g. "Ash, Bay"
                // stores "Ash".
                activity.preferences.putString("adminCounty", permissions.adminCounties.split(",")[0].trim());
                // Shown last, after all the rights are stored, so the tools item appears only once
                // the preferences hold this club.
                activity.navigationView.getMenu().findItem(R.id.tools).setVisible(true);
            }
            case 15 -> {
                MapsActivity activity = (MapsActivity) owner;
                // Copied so that closing the ring does not add a point to the caller's list.
                ArrayList<LatLng> ring = new ArrayList<>((ArrayList<LatLng>) argument);
                // Runs before the empty check, so an empty list only clears the current selection.
                activity.clearAdminSelection();
                if (ring.isEmpty()) return;
                // Repeats the first point to close the outline; e.g. A,B,C becomes A,B,C,A.
                ring.add(ring.get(0));
                k4.m_2 options = new k4.m_2();
                options.m = activity.preferences.getInt("adminEditTrailsSelected");
                activity.zoneOutline = activity.googleMap.c(options);
                activity.zoneOutline.c(ring);
            }
            case 10 -> {
                DisplayEventActivity activity = (DisplayEventActivity) owner;
                // Stops without a word when the download fails; with toFiles false the image goes
                // to the cache directory, and the path in argument is read only after fetchImage
                // reports Done.
                if (!activity.qryHndlr.fetchImage("", activity.poiModel.getImageName(), false).equals("Done")) return;
                // Decoded here on the background thread, so only the view update runs on the UI
                // thread.
                Drawable poster = Drawable.createFromPath((String) argument);
                activity.runOnUiThread(() -> {
                    activity.posterImage.setImageDrawable(poster);
                    activity.posterImage.setOnClickListener(new EventImageClickListener(activity));
                });
            }
            // Must run on the UI thread, because it adds a view directly.
            case 11 -> ((DisplayEventActivity) owner).couponsLayout.addView((LinearLayout) argument);
            case 12 -> {
                DisplayEventActivity activity = ((DisplayEventConfirmListener) owner).activity;
                String reply = activity.qryHndlr.redeemCoupon((PoiDiscounts) argument);
                activity.runOnUiThread(() -> {
                    Toast.makeText(activity, reply.startsWith("ERROR") ? reply : "Coupon redeemed", Toast.LENGTH_LONG).show();
                    // Every card is removed and ScreenTask 9 fetches the used coupons again, so
                    // the cards are rebuilt from fresh usage data.
                    activity.couponsLayout.removeAllViews();
                    new Thread(new ScreenTask(9, activity)).start();
                });
            }
            // The server's reply is not used.
            case 17 -> ((NetworkQuery) owner).deleteDownload((User_Download_Status) argument);
        }
    }
}
