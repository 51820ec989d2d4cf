package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;

import com.galmenia.thenexttrail.PreferenceActivity;

/**
 * A dropdown choice. Kind 2 (PreferenceActivity's base map) stores the chosen map and asks for the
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
            case 2: {
                PreferenceActivity activity = (PreferenceActivity) host;
                activity.prefs.putString("baseMapView", activity.baseMapOptions.get(position));
                activity.prefs.putBoolean("ReloadMap", true);
                break;
            }
        }
    }
}
