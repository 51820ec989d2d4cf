/*
 * Archives the GPS trails that belong to a group, away from the UI thread, then refreshes the
 * owning TrailListAdapter on the main thread. Each trail whose date equals a child trail's date is
 * uploaded on its own. On a "Success" reply, that child is marked "A" both in the owner's
 * childGroups and in childTrails, and the trail is saved locally. The uploader, trailStore,
 * childGroups, groups and context all come from the shared TrailListAdapter, so its lists are
 * changed from this thread.
 */
package app.trail.ui;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import app.listeners.AppUtils;
import app.model.UserGpsTrailsGroupModel;
import app.model.UserGpsTrailsModel;
import androidx.core.os.ExecutorCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.Executor;

public final class TrailSyncRunnable implements Runnable {

    public final TrailListAdapter owner;
    public final ArrayList trails;
    public final ArrayList childTrails;
    public final UserGpsTrailsGroupModel group;
    public final String dbName;
    public final int groupIndex;

    public TrailSyncRunnable(final TrailListAdapter owner, final ArrayList trails, final ArrayList childTrails,
                      final UserGpsTrailsGroupModel group, final String dbName, final int groupIndex) {
        this.owner = owner;
        this.trails = trails;
        this.childTrails = childTrails;
        this.group = group;
        this.dbName = dbName;
        this.groupIndex = groupIndex;
    }

    @Override
    public final void run() {
        for (int i = 0; i < this.trails.size(); ++i) {
            for (int j = 0; j < this.childTrails.size(); ++j) {
                if (AppUtils.debugEnabled) {
                    Log.d("TNT/ExpandableUserGPSTrailsAdapter", "rec time=" + ((UserGpsTrailsModel) this.trails.get(i)).date + " childTime=" + ((UserGpsTrailsModel) this.childTrails.get(j)).date);
                }

                // Dates are compared with Objects.equals, so two null dates also match; the trail
                // is marked "A" before uploading, whatever the reply.
                if (Objects.equals(((UserGpsTrailsModel) this.trails.get(i)).date, ((UserGpsTrailsModel) this.childTrails.get(j)).date)) {
                    ((UserGpsTrailsModel) this.trails.get(i)).archived = "A";
                    final ArrayList<UserGpsTrailsModel> saveTrails = new ArrayList<>();
                    saveTrails.add((UserGpsTrailsModel) this.trails.get(i));
                    // Only an exact "Success" reply marks the child copies and saves the route;
                    // the childGroups key is the group's date joined to its userTitle, and j must
                    // be a valid index in that list.
                    if (owner.uploader.upload(saveTrails).equals("Success")) {
                        (owner.childGroups.get(this.group.date + this.group.userTitle)).get(j).archived = "A";
                        ((UserGpsTrailsModel) this.childTrails.get(j)).archived = "A";
                        owner.trailStore.saveRoute(((UserGpsTrailsModel) this.trails.get(i)));
                    }
                }
            }
        }

        // With a dbName shorter than 11 characters, the group is marked "A" once every child trail
        // is; an empty childTrails leaves index at 1 and so archives the group too.
        if (dbName.length() < 11) {
            int index = 1;
            for (int i = 0; i < this.childTrails.size(); ++i) {
                if (!((UserGpsTrailsModel) this.childTrails.get(i)).archived.equals("A")) {
                    index = 0;
                }
            }
            if (index == 1) {
                ((owner.groups.get(groupIndex))).archived = "A";
            }
        }

        // Post the refresh back to the main thread
        Context context = owner.context;
        Executor uiExecutor;
        // Adapter changes must be announced on the main thread; API 28 and up take its executor
        // directly, and older versions wrap a Handler on the main looper.
        if (Build.VERSION.SDK_INT >= 28) {
            uiExecutor = ContextCompat.getMainExecutor(context);
        } else {
            Handler handler = new Handler(context.getMainLooper());
            uiExecutor = ExecutorCompat.create(handler);
        }
        uiExecutor.execute(owner::notifyDataSetChanged);
    }
}
