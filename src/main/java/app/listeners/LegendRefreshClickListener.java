/*
 * Opens the full map legend and recolors its swatches from the map activity's preferences, using a
 * different set of entries in admin edit mode. It reverses what ToggleViewClickListener does: the
 * legend view is shown and the small text view is hidden.
 */
package app.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmenia.thenexttrail.MapsActivity;
import com.galmenia.thenexttrail.R;

/**
 * Opens legend toggle and refreshes map legend display
 *
 * @see MapsActivity#setLegendCircleColor(ImageView, int)
 */
public final class LegendRefreshClickListener implements View.OnClickListener {
    /**
     * view is the legend panel made visible, and textView is the view hidden once recoloring is
     * done.
     */
    public LegendRefreshClickListener(MapsActivity map, View view, TextView textView) {
        this.map = map;
        this.view = view;
        this.textView = textView;
    }

    public final MapsActivity map;
    public final View view;
    public final TextView textView;

    @Override
    public final void onClick(View view) {
        // The field is shown, not the clicked view passed in; the parameter shadows the field.
        this.view.setVisibility(View.VISIBLE);

        LinearLayout selectDisplayDelete = map.findViewById(R.id.select_display_delete);
        ImageView imgOpen = map.findViewById(R.id.map_legend_open_img);
        ImageView imgClose = map.findViewById(R.id.map_legend_closed_img);
        ImageView imgTrails = map.findViewById(R.id.map_legend_trails_img);
        ImageView imgRoutes = map.findViewById(R.id.map_legend_routes_img);
        ImageView imgRoutesUnpaved = map.findViewById(R.id.map_legend_routesunpaved_img);
        ImageView imgPoi = map.findViewById(R.id.map_legend_poi_img);
        ImageView imgGas = map.findViewById(R.id.map_legend_gas_img);
        ImageView imgLodging = map.findViewById(R.id.map_legend_lodging_img);
        ImageView imgEvent = map.findViewById(R.id.map_legend_event_img);
        ImageView imgCoupon = map.findViewById(R.id.map_legend_poi_discounts);
        TextView poiTrails = map.findViewById(R.id.trails_myClubTrails);
        TextView poiRoutes = map.findViewById(R.id.routes_otherTrails);
        // Admin edit mode shows the select/display/delete row and relabels the two trail rows as
        // club and other trails. Those rows are colored from admin preference keys, along with the
        // three admin state swatches. The unpaved route and coupon swatches are not touched in
        // this branch, so they keep whatever colors they had.
        if (map.preferences.getBoolean("AdminEdit")) {
            selectDisplayDelete.setVisibility(View.VISIBLE);
            poiTrails.setText(R.string.my_club_trails);
            poiRoutes.setText(R.string.other_trails);
            MapsActivity.setLegendColor(imgTrails, map.preferences.getInt("adminEditMyClub"));
            MapsActivity.setLegendColor(imgRoutes, map.preferences.getInt("adminEditNoClub"));
            ImageView imgAdminEdit1 = map.findViewById(R.id.adminEditTrailsSelected);
            ImageView imgAdminEdit2 = map.findViewById(R.id.adminEditDisplayTrail);
            ImageView imgAdminEdit3 = map.findViewById(R.id.adminEditDeletedTrail);
            MapsActivity.setLegendColor(imgAdminEdit1, map.preferences.getInt("adminEditTrailsSelected"));
            MapsActivity.setLegendColor(imgAdminEdit2, map.preferences.getInt("adminEditDisplayTrail"));
            MapsActivity.setLegendColor(imgAdminEdit3, map.preferences.getInt("adminEditDeletedTrail"));
        } else {
            // User mode hides the admin row and colors trails, routes and unpaved routes from the
            // normal trail color keys, then tints the coupon icon.
            selectDisplayDelete.setVisibility(View.GONE);
            poiTrails.setText(R.string.trail);
            poiRoutes.setText(R.string.route);
            MapsActivity.setLegendColor(imgTrails, map.preferences.getInt("trailsColor"));
            MapsActivity.setLegendColor(imgRoutes, map.preferences.getInt("routesColor"));
            MapsActivity.setLegendColor(imgRoutesUnpaved, map.preferences.getInt("routesUnpavedColor"));
            // Set image color for coupon icon
            imgCoupon.setColorFilter(map.preferences.getInt("poiColorCoupons"));
        }
        // The open and closed trail swatches and the four POI circles below are colored in both
        // modes.
        MapsActivity.setLegendColor(imgOpen, map.preferences.getInt("openTrailscolor"));
        MapsActivity.setLegendColor(imgClose, map.preferences.getInt("closedTrailsColor"));

        MapsActivity.setLegendCircleColor(imgPoi, map.preferences.getInt("poiBackGroundColor"));
        MapsActivity.setLegendCircleColor(imgGas, map.preferences.getInt("poiGasBackGroundColor"));
        MapsActivity.setLegendCircleColor(imgLodging, map.preferences.getInt("poiLodgingBackGroundColor"));
        MapsActivity.setLegendCircleColor(imgEvent, map.preferences.getInt("poiBusinessEvent"));
        // textView is hidden last, after every swatch has been updated.
        textView.setVisibility(View.GONE);
    }
}
