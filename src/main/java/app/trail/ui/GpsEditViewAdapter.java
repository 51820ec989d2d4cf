/*
 * Lists GPS trails for editing in a RecyclerView, one card per TrailParcelable. Each card carries
 * labelled fields such as trail number, dates, county, club, distance in miles, status, corridor
 * and surface. Binding builds each label string from the trail and attaches a GpsEditClickListener
 * to the card, which uses the adapter's host to open that trail. The constructor passes the stored
 * "dbName" preference to DatabaseHelper.getInstance and creates a NetworkQuery before keeping the
 * list. host must be set by the owner for taps to have any effect.
 */
package app.trail.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmenia.thenexttrail.R;

import app.database2.DatabaseHelper;
import app.model.TrailParcelable;
import app.network.NetworkQuery;

import java.text.DecimalFormat;
import java.util.ArrayList;

public final class GpsEditViewAdapter extends RecyclerView.Adapter {
    /**
     * Held as passed, not copied; positions index into it, so changes made by the caller need a
     * notify call before they show.
     */
    public final ArrayList<TrailParcelable> trails;
    /**
     * Null until the owning screen sets it; GpsEditClickListener reads it at tap time and casts it
     * to MapsActivity.
     */
    public GpsEditHost host;

    public GpsEditViewAdapter(final Context context, final ArrayList trails) {
        super();

        final SharedPreferences preferences = context.getSharedPreferences("com.thenexttrail", 0);
        preferences.edit();

        final String dbName = preferences.getString("dbName", "");
        DatabaseHelper.getInstance(context, dbName);

        new NetworkQuery(context);

        this.trails = trails;
    }

    /**
     * Finds every labelled TextView and the clickable card once, when the row view is created.
     */
    public final class GpsEditViewHolder extends RecyclerView.ViewHolder {
        public TextView trailNumber;
        public TextView indexText;
        public TextView effText;
        public TextView countyText;
        public TextView nameText;
        public TextView typeText;
        public TextView clubText;
        public TextView functionText;
        public TextView distanceText;
        public TextView expText;
        public TextView statusText;
        public TextView corridorText;
        public TextView surfaceText;
        public LinearLayout detailLayout;

        public GpsEditViewHolder(View view) {
            super(view);

            this.trailNumber = (TextView) view.findViewById(R.id.gpseditview_trailnum);
            this.indexText = (TextView) view.findViewById(R.id.gpseditview_index);
            this.effText = (TextView) view.findViewById(R.id.gpseditview_eff);
            this.countyText = (TextView) view.findViewById(R.id.gpseditview_county);
            this.nameText = (TextView) view.findViewById(R.id.gpseditview_name);
            this.typeText = (TextView) view.findViewById(R.id.gpseditview_type);
            this.clubText = (TextView) view.findViewById(R.id.gpseditview_club);
            this.functionText = (TextView) view.findViewById(R.id.gpseditview_function);
            this.distanceText = (TextView) view.findViewById(R.id.gpseditview_distance);
            this.expText = (TextView) view.findViewById(R.id.gpseditview_exp);
            this.statusText = (TextView) view.findViewById(R.id.gpseditview_status);
            this.corridorText = (TextView) view.findViewById(R.id.gpseditview_corridor);
            this.surfaceText = (TextView) view.findViewById(R.id.gpseditview_surface);
            this.detailLayout = (LinearLayout) view.findViewById(R.id.gpseditview_linearLayout);
        }
    }

    /**
     * A marker with no methods that only gives host a type.
     */
    public interface GpsEditHost {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GpsEditViewHolder gpsEditViewHolder = ((GpsEditViewHolder) holder);

        // Reads the trail at the holder's current adapter position rather than the bind argument.
        TrailParcelable trail = trails.get(gpsEditViewHolder.getAdapterPosition());

        String trailNumber = "Trail # " + trail.trailNum;
        gpsEditViewHolder.trailNumber.setText(trailNumber);

        String index = "Index: " + trail.index;
        gpsEditViewHolder.indexText.setText(index);

        String eff = "Eff: " + trail.effDate;
        gpsEditViewHolder.effText.setText(eff);

        String county = "County: " + trail.county;
        gpsEditViewHolder.countyText.setText(county);

        String name = "Name: " + trail.trailName;
        gpsEditViewHolder.nameText.setText(name);

        String type = "Type: " + trail.type;
        gpsEditViewHolder.typeText.setText(type);

        String club = "Club: " + trail.clubNum;
        gpsEditViewHolder.clubText.setText(club);

        // function is shown as it is, without a label prefix, unlike the other fields.
        String function = trail.function;
        gpsEditViewHolder.functionText.setText(function);

        // The distance is narrowed to float before scaling, so the miles carry float precision;
        // the "0.00" pattern always prints two decimals, so 0.5 shows as 0.50.
        float distance = (float) trail.distance;
        // Scales distance for the mi label; 1609 becomes 1.00.
        distance = distance * 0.000621371f;
        DecimalFormat df = new DecimalFormat("0.00");
        String formate = df.format(distance);

        String distanceText = "Distance: " + formate + " mi";
        gpsEditViewHolder.distanceText.setText(distanceText);

        String exp = "Exp: " + trail.expDate;
        gpsEditViewHolder.expText.setText(exp);

        String status = "No Status";
        // status 1 is Open and 2 is Closed; any other value shows No Status.
        switch (trail.status) {
            case 1:
                status = "Open";
                break;
            case 2:
                status = "Closed";
                break;
        }

        String statusText = "Status: " + status;
        gpsEditViewHolder.statusText.setText(statusText);

        String corridor = "Corridor: " + trail.corridorName;
        gpsEditViewHolder.corridorText.setText(corridor);

        String surface = "Surface: " + trail.surface;
        gpsEditViewHolder.surfaceText.setText(surface);

        // A new listener per bind captures this row's trail, so a recycled card opens the trail it
        // now shows.
        gpsEditViewHolder.detailLayout.setOnClickListener(new GpsEditClickListener(this, trail));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the item view itself.
        final View item = inflater.inflate(R.layout.gpseditview, parent, false);
        return new GpsEditViewAdapter.GpsEditViewHolder(item);
    }

    @Override
    public int getItemCount() {
        return this.trails.size();
    }
}
