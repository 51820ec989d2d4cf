package app.trail.ui;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import app.listeners.AppUtils2;
import app.model.UserGpsTrailsGroupModel;
import app.model.UserGpsTrailsModel;
import androidx.core.os.ExecutorCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.Executor;

/**
 * Archives each local trail whose date matches a child entry, with one upload per match, then
 * refreshes the list on the main thread.
 */
public final class TrailSyncRunnable implements Runnable {

    public final TrailListAdapter owner;
    public final ArrayList zones;
    public final ArrayList childZones;
    public final UserGpsTrailsGroupModel zoneGroup;
    public final String dbName;
    public final int groupIndex;

    public TrailSyncRunnable(final TrailListAdapter owner, final ArrayList zones, final ArrayList childZones,
                      final UserGpsTrailsGroupModel zoneGroup, final String dbName, final int groupIndex) {
        this.owner = owner;
        this.zones = zones;
        this.childZones = childZones;
        this.zoneGroup = zoneGroup;
        this.dbName = dbName;
        this.groupIndex = groupIndex;
    }

    @Override
    public final void run() {
        for (int i = 0; i < this.zones.size(); ++i) {
            for (int j = 0; j < this.childZones.size(); ++j) {
                if (AppUtils2.debugEnabled) {
                    Log.d("TNT/ExpandableUserGPSTrailsAdapter", "rec time=" + ((UserGpsTrailsModel) this.zones.get(i)).date + " childTime=" + ((UserGpsTrailsModel) this.childZones.get(j)).date);
                }

                if (Objects.equals(((UserGpsTrailsModel) this.zones.get(i)).date, ((UserGpsTrailsModel) this.childZones.get(j)).date)) {
                    ((UserGpsTrailsModel) this.zones.get(i)).archived = "A";
                    final ArrayList<UserGpsTrailsModel> saveZone = new ArrayList<>();
                    saveZone.add((UserGpsTrailsModel) this.zones.get(i));
                    // Child entries and the stored trail change only when the upload returns
                    // "Success".
                    if (owner.uploader.upload(saveZone).equals("Success")) {
                        (owner.childGroups.get(this.zoneGroup.date + this.zoneGroup.userTitle)).get(j).archived = "A";
                        ((UserGpsTrailsModel) this.childZones.get(j)).archived = "A";
                        owner.trailStore.saveRoute(((UserGpsTrailsModel) this.zones.get(i)));
                    }
                }
            }
        }

        // For a dbName shorter than 11 characters, the group is archived only when every child is
        // archived. An empty child list also counts.
        if (dbName.length() < 11) {
            int index = 1;
            for (int i = 0; i < this.childZones.size(); ++i) {
                if (!((UserGpsTrailsModel) this.childZones.get(i)).archived.equals("A")) {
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
        // getMainExecutor needs API 28; older versions post through a Handler on the main looper.
        // Adapter updates must run on the main thread.
        if (Build.VERSION.SDK_INT >= 28) {
            uiExecutor = ContextCompat.getMainExecutor(context);
        } else {
            Handler handler = new Handler(context.getMainLooper());
            uiExecutor = ExecutorCompat.create(handler);
        }
        uiExecutor.execute(owner::notifyDataSetChanged);
    }
}
