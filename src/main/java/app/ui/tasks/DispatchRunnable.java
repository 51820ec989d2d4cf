/*
 * Performs one of four actions chosen by kind, each casting host and arg to the types that kind
 * expects; any other kind does nothing. Kinds 10, 6 and 16 make network or store calls directly,
 * so they run off the UI thread. Kind 11 changes a view, so it must run on the UI thread.
 */
package app.ui.tasks;

import android.graphics.drawable.Drawable;

import com.galmenia.thenexttrail.BusinessJRAssignActivity;
import com.galmenia.thenexttrail.BusinessJRAssignActivity.BusinessAssignClickListener;
import com.galmenia.thenexttrail.EditRouteActivity;
import com.galmenia.thenexttrail.ListAnEventActivity;
import com.galmenia.thenexttrail.MapsActivity;

import java.util.ArrayList;

import app.listeners.ClubSaveRunnable;
import app.model.Club;
import app.model.ClubsAuthorizedModel;
import app.model.UserGpsTrailsModel;
import app.model.ZoneInfo;
import app.network.NetworkQuery;
import app.panel.DeferredTask;

/**
 * Kind 6: sends a business's edited free user to the server, then shows "Record Saved" and
 * reloads the list (DeferredTask 11), or shows the error. Kind 11: shows an event's downloaded
 * image on ListAnEventActivity's upload button. Kind 10: uploads the route EditRouteActivity saved
 * (every route of its day for a group) and stores it archived once the server has it. Kind 16: adds
 * a named county zone to the admin club's trail area and saves the club on the server and here.
 */
public final class DispatchRunnable implements Runnable {
    public final Object host;
    public final int kind;
    public final Object arg;

    public DispatchRunnable(Object host, int kind, Object arg) {
        this.host = host;
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public void run() {
        if (kind == 10) {
            EditRouteActivity activity = (EditRouteActivity) host;
            // A group gathers every route of its day through "Date"; a single route uses "Date2".
            ArrayList<UserGpsTrailsModel> routes = activity.database.queryRoutes(activity.isGroup ? "Date" : "Date2", activity.route.date, "", Boolean.TRUE);
            // Routes are marked archived before the upload so the server receives them as "A". The
            // local copies are saved only when the answer is "Success"; otherwise the store keeps
            // them as they were.
            for (UserGpsTrailsModel route : routes) route.archived = "A";
            if (((NetworkQuery) arg).upload(routes).equals("Success")) {
                for (UserGpsTrailsModel route : routes) activity.database.saveRoute(route);
            }
        } else if (kind == 11) {
            ((ListAnEventActivity) host).uploadButton.setCompoundDrawablesWithIntrinsicBounds(null, (Drawable) arg, null, null);
        } else if (kind == 6) {
            BusinessAssignClickListener listener = (BusinessAssignClickListener) host;
            String result = listener.activity.helper.updateClubUser((ClubsAuthorizedModel) arg);
            // An answer that starts with "ERROR" is shown in a dialog; anything else runs
            // DeferredTask 11 with the listener, both on the UI thread.
            listener.activity.runOnUiThread(result.startsWith("ERROR")
                    ? () -> BusinessJRAssignActivity.showMessageDialog(listener.activity, "Network Error", result)
                    : new DeferredTask(11, listener));
        } else if (kind == 16) {
            MapsActivity activity = (MapsActivity) host;
            // Takes the first club the store returns for the admin club number; if none is found,
            // this line throws.
            Club club = activity.trailDatabase.queryClubs(activity.preferences.getColor("adminClubNum"), "", false).get(0);
            String zone = ((ZoneInfo) arg).coordinates;
            // Zones are joined by colons, so an area "a" plus a zone "b" becomes "a:b"; a null or
            // empty area takes the zone alone.
            club.trailArea = club.trailArea == null || club.trailArea.isEmpty() ? zone : club.trailArea + ":" + zone;
            // ClubSaveRunnable mode 0 is run directly on this thread.
            new ClubSaveRunnable(activity, club, 0).run();
        }
    }
}
