/*
 * Handles a dropdown pick for one of two hosts, chosen by kind: coupon templates in CouponActivity
 * or base maps in PreferenceActivity. The host is cast for each kind, so a kind that does not
 * match the activity throws ClassCastException. An unknown kind does nothing.
 */
package app.listeners;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;

import com.galmenia.thenexttrail.CouponActivity;
import com.galmenia.thenexttrail.PreferenceActivity;

import java.io.File;

import app.trail.ui.CardImageTask;

/**
 * A dropdown choice. Kind 1 (CouponActivity's coupon type) shows the renew choice and the
 * template's card, fetched when it isn't cached. Kind 2 (PreferenceActivity's base map) stores the chosen map and asks for the
 * map to be redrawn.
 */
public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final FragmentActivity host;
    public final int kind;

    public ItemClickListener(FragmentActivity host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (kind) {
            case 1: {
                CouponActivity activity = (CouponActivity) host;
                // The renew layout is shown before the placeholder check, so picking "Please
                // Select" still shows it.
                activity.renewLayout.setVisibility(View.VISIBLE);
                // Position 0 is "Please Select"; template i is at position i + 1.
                if (position == 0) break;
                // Cards are cached under the cache dir's templates folder, named by the template's
                // imageUrl. For example, position 3 reads coupons.get(2).
                File card = new File(activity.getCacheDir() + "/templates/" + activity.coupons.get(position - 1).imageUrl);
                // A cached card is shown at once. A missing one is fetched on a new thread by
                // CardImageTask, which is given the file's name, its full path and the view to
                // fill.
                if (card.exists()) activity.couponImage.setImageDrawable(Drawable.createFromPath(card.getPath()));
                else new Thread(new CardImageTask(activity, card.getName(), card.getPath(), activity.couponImage)).start();
                break;
            }
            case 2: {
                PreferenceActivity activity = (PreferenceActivity) host;
                // Here position indexes baseMapOptions directly, with no placeholder offset.
                // ReloadMap then flags the map to be redrawn.
                activity.prefs.putString("baseMapView", activity.baseMapOptions.get(position));
                activity.prefs.putBoolean("ReloadMap", true);
                break;
            }
        }
    }
}
