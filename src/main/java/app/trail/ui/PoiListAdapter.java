/*
 * Backs a RecyclerView with the given POI list, which it holds by reference, so changes to that
 * list show once the adapter is notified. Each row reuses the notification item layout: its title,
 * subtitle and body views hold the name, the distance and the place.
 */
package app.trail.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmenia.thenexttrail.DisplayEventActivity;
import com.galmenia.thenexttrail.R;

import java.util.ArrayList;
import java.util.Locale;

import app.model.POIModel;

/** One page per business or event of the map's POI list: name, distance and town; a tap opens its details. */
public final class PoiListAdapter extends RecyclerView.Adapter<PoiListAdapter.PoiViewHolder> {
    public final Activity activity;
    public final ArrayList<POIModel> pois;

    public PoiListAdapter(Activity activity, ArrayList<POIModel> pois) {
        this.activity = activity;
        this.pois = pois;
    }

    public static final class PoiViewHolder extends RecyclerView.ViewHolder {
        public final TextView name, distance, place;

        public PoiViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.notification_title);
            distance = view.findViewById(R.id.notification_subTitle);
            place = view.findViewById(R.id.notification_body);
        }
    }

    @Override
    public PoiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PoiViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_view_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PoiViewHolder holder, int position) {
        POIModel poi = pois.get(position);
        holder.name.setText(poi.getName());
        // Formatted in the US locale to one decimal, so 2.345 shows as "2.3 mi" whatever the
        // device's language.
        holder.distance.setText(String.format(Locale.US, "%.1f mi", poi.distance));
        // The parts are joined with single spaces and are not checked, so a null part shows as
        // "null".
        holder.place.setText(poi.getAddress() + " " + poi.getCity() + " " + poi.getState());
        // The listener is set on every bind, so a recycled row opens the POI it now shows, passed
        // whole as the "poiModel" extra.
        holder.itemView.setOnClickListener(v -> activity.startActivity(new Intent(activity, DisplayEventActivity.class).putExtra("poiModel", poi)));
    }

    @Override
    public int getItemCount() {
        return pois.size();
    }
}
