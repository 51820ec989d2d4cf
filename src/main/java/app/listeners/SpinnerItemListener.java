/*
 * Reacts to a dropdown pick for one of three hosts, chosen by kind. The host is cast for each
 * kind, so a kind that does not match the activity throws ClassCastException. An unknown kind does
 * nothing.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;

import com.galmenia.thenexttrail.CouponActivity;
import com.galmenia.thenexttrail.ListAnEventActivity;
import com.galmenia.thenexttrail.PreferenceActivity;

/**
 * A dropdown choice. Kind 1 (CouponActivity's renewal) offers the coupon's own text. Kind 2
 * (ListAnEventActivity's event type) shows the parts of the form for that type. Kind 3
 * (PreferenceActivity's environment, admins only) stores "Prod" or "Dev"; the app opens that environment's databases at its next start.
 */
public final class SpinnerItemListener implements AdapterView.OnItemClickListener {
    public final FragmentActivity host;
    public final int kind;

    public SpinnerItemListener(FragmentActivity host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (kind) {
            // Kind 1 ignores which item was picked: any pick reveals the optional text.
            case 1:
                ((CouponActivity) host).optionalText.setVisibility(View.VISIBLE);
                break;
            case 3: {
                PreferenceActivity activity = (PreferenceActivity) host;
                // position indexes environmentOptions directly, so that list must line up with the
                // dropdown's entries.
                activity.prefs.putString("adminEnvironment", activity.environmentOptions.get(position));
                break;
            }
            // The picked item must be a String, or the cast throws ClassCastException before the
            // sections change.
            case 2: {
                // ListAnEventActivity's event type: the form and, for a Poker Run, its pit stops.
                ((ListAnEventActivity) host).updateSectionVisibility((String) parent.getItemAtPosition(position));
                break;
            }
        }
    }
}
