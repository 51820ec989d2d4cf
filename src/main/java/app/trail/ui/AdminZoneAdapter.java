/*
 * Shows one RecyclerView row per admin zone. Each row is labelled by name or number depending on
 * the stored "splitViewShowing" value, and its comma-separated "lon lat" coordinate string gives a
 * point count and a spherical polygon area shown to two decimals. Each bind attaches a
 * ZoneDeleteClickListener to the delete icon and a ZoneZoomClickListener to the detail row. Both
 * listeners reach the map screen through host, which must be set before rows are clicked. The
 * zones list is held as passed, so callers that change it must notify the adapter.
 */
package app.trail.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.PreferenceStore;
import app.model.ZoneInfo;
import com.galmenia.thenexttrail.R;
import com.google.android.gms.maps.model.LatLng;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Adapter for the admin zones page.
 */
public final class AdminZoneAdapter extends RecyclerView.Adapter {
    /**
     * The caller's list, kept without copying; row positions index straight into it.
     */
    public final ArrayList<ZoneInfo> zones;
    public final Context context;
    /**
     * Read at bind time and by ZoneDeleteClickListener, so row labels and the delete dialog title
     * follow the same preference.
     */
    public final PreferenceStore prefs;
    public final Resources resources;
    /**
     * Left null by the constructor; both click listeners cast it to MapsActivity, so whoever sets
     * it must pass that activity.
     */
    public AdminZoneHost host;

    public AdminZoneAdapter(Context context, ArrayList<ZoneInfo> zones) {
        this.context = context;
        this.zones = zones;
        this.prefs = new PreferenceStore(this.context);
        this.resources = this.context.getResources();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AdminZoneViewHolder adminZoneViewHolder = (AdminZoneViewHolder) holder;
        // Reads the zone at the holder's current adapter position rather than the bind argument.
        ZoneInfo zone = zones.get(adminZoneViewHolder.getAdapterPosition());
        if (this.prefs.getString("splitViewShowing").equals("splitViewCountyZones")) {
            adminZoneViewHolder.zoneLabel.setText(zone.zoneName);
        } else {
            adminZoneViewHolder.zoneLabel.setText(Integer.toString(zone.zoneNumber));
        }

        // A string with no comma yields one piece, which counts as no points: only the empty
        // layout shows, and the points text still reads 1.
        String[] coordinates = zone.coordinates.split(",");
        if(coordinates.length == 1) {
            adminZoneViewHolder.emptyLayout.setVisibility(View.VISIBLE);
            adminZoneViewHolder.detailLayout.setVisibility(View.GONE);
            adminZoneViewHolder.headerLayout.setVisibility(View.GONE);
        } else {
            adminZoneViewHolder.emptyLayout.setVisibility(View.GONE);
            adminZoneViewHolder.detailLayout.setVisibility(View.VISIBLE);
            // The column header shows only on a row whose zoneNumber is 1 or less, so with zones
            // numbered from 1 it appears once, on the first zone.
            if (zone.zoneNumber > 1) {
                adminZoneViewHolder.headerLayout.setVisibility(View.GONE);
            } else {
                adminZoneViewHolder.headerLayout.setVisibility(View.VISIBLE);
            }
        }
        adminZoneViewHolder.pointsText.setText(Integer.toString(coordinates.length));

        ArrayList<LatLng> coordList = new ArrayList();

        int count;
        for(count = 0; count < coordinates.length; ++count) {
            // Each piece is "lon lat": pair[0] is longitude and pair[1] latitude. A piece with no
            // space is skipped, so coordList may hold fewer points than pointsText reports.
            String[] pair = coordinates[count].split(" ");
            if(pair.length > 1) {
                double lat = Double.parseDouble(pair[1]);
                double lon = Double.parseDouble(pair[0]);
                LatLng coord = new LatLng(lat, lon);

                coordList.add(coord);
            }
        }
        double area = 0.0;

        // Spherical polygon area, starting from the last vertex
        if (coordList.size() >= 3) {
            count = coordList.size();
            // Starting from the last vertex makes the first step cover the closing edge back to
            // the first vertex, so the ring need not repeat its first point.
            LatLng coord1 = coordList.get(count - 1);

            // Each vertex maps to the tangent of half its colatitude; latitude 90 gives 0 and
            // latitude 0 gives 1.
            double a1 = Math.tan((Math.PI / 2.0 -
                    Math.toRadians(coord1.latitude)) / 2.0);
            double a2 = Math.toRadians(coord1.longitude);
            Iterator iterator = coordList.iterator();

            while(iterator.hasNext()) {
                LatLng c2 = (LatLng) iterator.next();
                double a3 = Math.tan((Math.PI / 2.0 -
                        Math.toRadians(c2.latitude)) / 2.0);
                double a4 = Math.toRadians(c2.longitude);
                // Each edge adds twice the signed angle from atan2, so edges wound one way add and
                // the other way subtract, giving an area on a unit sphere.
                double atan2Y = Math.sin(a4 - a2) * (a1 * a3);
                double atan2X = 1.0 + a1 * a3 * Math.cos(a4 - a2);
                area += 2.0 * Math.atan2(atan2Y, atan2X);
                a1 = a3;
                a2 = a4;
            }

            // Scaling by the squared radius 6371009.0 turns the unit-sphere sum into an area; with
            // fewer than three points this block is skipped and area stays 0, shown as 0.00.
            area *= 6371009.0 * 6371009.0;
        }

        // The sign of the sum follows the winding direction, so only its magnitude is kept.
        area = Math.abs(area);
        DecimalFormat df = new DecimalFormat("0.00");
        // The area is divided by 2.59E6 and printed with two decimals, so 5180000 shows as 2.00.
        String formate = df.format(area / 2.59E6);
        adminZoneViewHolder.areaText.setText(formate);

        // The colour is ARGB, so the leading FF makes the red tint fully opaque.
        adminZoneViewHolder.deleteIcon.setColorFilter(0xFFFF0000);

        // New listeners are made on every bind so they capture this row's zone; a recycled holder
        // gets fresh ones.
        adminZoneViewHolder.deleteIcon.setOnClickListener(new ZoneDeleteClickListener(this, zone));
        adminZoneViewHolder.detailLayout.setOnClickListener(new ZoneZoomClickListener(this, zone));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself, while the parent
        // still supplies layout params.
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.admin_zone_list_item, parent, false);
        return new AdminZoneViewHolder(item);
    }

    @Override
    public final int getItemCount() {
        return this.zones.size();
    }

    /**
     * Looks up each row view once at creation, so binding only sets text, visibility and
     * listeners.
     */
    public final class AdminZoneViewHolder extends RecyclerView.ViewHolder {
        public TextView zoneLabel;
        public TextView pointsText;
        public TextView areaText;
        public ImageView deleteIcon;
        public LinearLayout headerLayout;
        public LinearLayout emptyLayout;
        public LinearLayout detailLayout;

        public AdminZoneViewHolder(View view) {
            super(view);

            zoneLabel = (TextView) view.findViewById(R.id.assignedZone);
            pointsText = (TextView) view.findViewById(R.id.assignedPoints);
            areaText = (TextView) view.findViewById(R.id.assignedZoneSqMiles);
            deleteIcon = (ImageView) view.findViewById(R.id.adminZoneDelete);
            headerLayout = (LinearLayout) view.findViewById(R.id.AdminAssignedZoneListAdapterHeader);
            emptyLayout = (LinearLayout) view.findViewById(R.id.AdminAssignedZoneListNoRecs);
            detailLayout = (LinearLayout) view.findViewById(R.id.adminZoneDetail);
        }
    }

    /**
     * Has no methods and only gives host a type; the listeners cast it to MapsActivity.
     */
    public interface AdminZoneHost {
    }
}
