/*
 * A Consumer that acts on the result it receives according to its kind; only kind 1 is handled.
 */
package callbacks;

import android.location.Location;

import com.galmenia.thenexttrail.LocationUpdatesService;

import java.util.function.Consumer;

/** The app's success listeners, picked by kind (its merged-lambda form). Kind 1: the last known location becomes LocationUpdatesService.currentLocation. */
public final class ResultListener implements Consumer<Object> {
    public final int kind;
    public final Object target;

    public ResultListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object result) {
        // A null result leaves the service's current location unchanged; target must be a
        // LocationUpdatesService.
        if (kind == 1 && result != null) {
            ((LocationUpdatesService) target).currentLocation = (Location) result;
        }
    }
}
