/*
 * Runs the business form's server work off the UI thread and hands view changes back through
 * runOnUiThread. Kind 1 downloads one image and shows it. Any other kind uploads currentPoi and
 * renumbers its local rows from the reply. On success it also reloads the listing state, so the
 * form reflects what is stored.
 */
package app.listeners;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.galmenia.thenexttrail.BusinessSignUpActivity;

import java.util.ArrayList;

import app.model.POIModel;

/**
 * The business form's server work, by kind. 0: sends the saved listing (currentPoi) with its
 * hours, coupons and image to the server, takes the number the server gives a new listing, then
 * reports and reloads the listings. 1: fetches the listing's image to the cache path and shows it
 * on the upload button.
 */
public final class SignUpTask implements Runnable {
    public final BusinessSignUpActivity activity;
    public final String path;
    public final int kind;

    public SignUpTask(BusinessSignUpActivity activity, String path, int kind) {
        this.activity = activity;
        this.path = path;
        this.kind = kind;
    }

    @Override
    public void run() {
        // poi is read once, so a later change to currentPoi does not affect this run.
        POIModel poi = activity.currentPoi;
        if (kind == 1) {
            // The name is whatever follows the last slash; for example, "/cache/a/b.png" gives
            // "b.png". A path with no slash is used whole, because lastIndexOf returns -1.
            String name = path.substring(path.lastIndexOf('/') + 1);
            // Any reply other than "Done" stops here, and the button keeps its old image.
            if (!activity.helper.fetchImage("", name, false).equals("Done")) return;
            // The drawable is decoded on this thread and only attached on the UI thread.
            Drawable drawable = Drawable.createFromPath(path);
            activity.runOnUiThread(() -> activity.uploadButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null));
            return;
        }
        // A listing with an empty image name sends an empty path, so no image goes with it.
        String result = activity.helper.uploadPoi(poi, activity.discounts, poi.imageName.isEmpty() ? "" : path);
        // A new listing is numbered by the server: its rows here take that number.
        activity.database.renumberPoi(poi, result);
        // The ERROR check happens only here, after renumberPoi has already run on the reply.
        activity.runOnUiThread(() -> {
            if (result.startsWith("ERROR")) {
                activity.showMessageDialog("Network Error", "Saved on this device, but not sent: " + result);
                return;
            }
            activity.showMessageDialog("Business Saved", "Your listing was sent for approval");
            // Reload the listings and select the one saved; the form now matches what is stored.
            activity.pois = activity.database.searchPois("Business", "entry", null, null, "", 0, activity.discountTypes);
            activity.poiList = new ArrayList<>(activity.pois);
            activity.newListingFlag = false;
            activity.newBusinessFlag = false;
            for (int i = 0; i < activity.poiList.size(); i++) {
                // The last listing with the saved pointNum wins. If none matches, selectedIndex
                // keeps its previous value.
                if (activity.poiList.get(i).pointNum == poi.pointNum) activity.selectedIndex = i;
            }
            activity.poiNumber = poi.pointNum;
            activity.uuid = poi.uuid;
            activity.businessListingLayout.setVisibility(View.VISIBLE);
            // The counter is 1-based: index 0 of 5 listings shows "1/5" followed by the name.
            activity.listingsText.setText((activity.selectedIndex + 1) + "/" + activity.poiList.size() + " " + poi.name);
            activity.originalPoi = activity.createBusinessPoi(activity.selectedIndex);
            // Both discount lists are reloaded from the database for the saved listing's pointNum
            // and uuid.
            activity.savedDiscounts = activity.database.getPoiDiscounts(poi.pointNum, poi.uuid, false);
            activity.discounts = activity.database.getPoiDiscounts(poi.pointNum, poi.uuid, false);
        });
    }
}
