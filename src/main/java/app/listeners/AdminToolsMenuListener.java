/*
 * Reads the tapped menu title, strips its "n. " number prefix, and matches the remaining text
 * against fixed labels. That makes the menu titles part of the contract: renaming one sends it to
 * the default toast.
 */
package app.listeners;

import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.galmenia.thenexttrail.MapsActivity;

/**
 * Kind 1: the admin tools popup of the map screen. The label after "n. " picks the job: the zones
 * of the club's trail area, a county zone defined from the zone outlined on the map, or "Reset All"
 * (asks first, through the alert queue); the jobs under development only say so.
 */
public final class AdminToolsMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final MapsActivity activity;
    public final int kind;

    public AdminToolsMenuListener(MapsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        String label = item.getTitle().toString();
        // For example, "3. Reset All" gives indexOf 1, plus 2 is 3, so the label is "Reset All". A
        // title without ". " gives -1 + 2 = 1, which only drops its first character.
        label = label.substring(label.indexOf(". ") + 2);
        switch (label) {
            case "Assign Trail areas to my club" -> {
                // The generic list is cleared before the zone view opens.
                activity.clearGenericList();
                activity.showZoneView();
            }
            case "Define County Zones" -> activity.defineCountyZone();
            case "Reset All" -> {
                // The entry holds the title, message and button text, joined by "::". It is queued
                // first so the following showAlertBox call can pick it up.
                activity.pendingDialogs.add("Warning Admin Reset::Every admin change not yet saved will be lost.::OK");
                activity.showAlertBox();
            }
            // Any unmatched label is echoed back as a short toast.
            default -> Toast.makeText(activity, label, Toast.LENGTH_SHORT).show();
        }
        // Every click is reported as consumed, whether a job ran or not.
        return true;
    }
}
