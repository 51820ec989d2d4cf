package app.tiles;

import com.galmenia.thenexttrail.MapsActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer task that cancels its timer and asks the map screen to refresh its tile overlays.
 */
public final class ProviderTimerTask extends TimerTask {

    public final CustomTileProvider provider;
    public final Timer timer;

    public ProviderTimerTask(final CustomTileProvider provider, final Timer timer) {
        this.provider = provider;
        this.timer = timer;
    }

    @Override
    public void run() {
        // Cancelling first drops any later scheduled runs on this timer, so the refresh happens at
        // most once per timer.
        this.timer.cancel();
        final CustomTileProvider.CacheListener listener = this.provider.listener;
        // With no listener set, the timer is still cancelled but nothing is refreshed.
        if (listener != null) {
            ((MapsActivity) listener).refreshTileOverlays();
        }
    }
}
