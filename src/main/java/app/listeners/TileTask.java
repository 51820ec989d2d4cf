/*
 * run casts target by mode without checking, so its class must match: a MapsActivity for mode 0, a
 * CustomTileProvider otherwise, or run throws ClassCastException.
 */
package app.listeners;

import com.galmenia.thenexttrail.MapsActivity;

import java.util.Timer;

import app.tiles.CustomTileProvider;
import app.tiles.ProviderTimerTask;
import app.tiles.TileRenderer;

/**
 * A tile job, chosen by mode. Mode 0 (UI thread, target a MapsActivity): shows the county tiles
 * drawn so far by refreshing the tile overlays. Mode 1 (own thread, target a CustomTileProvider):
 * draws the provider's trail tile, lowers its count of trail tiles in progress and has the map
 * refresh its overlays a second later.
 */
public final class TileTask implements Runnable {
    public final Object target;
    public final int zoom;
    public final int x;
    public final int y;
    public final int mode;

    public TileTask(Object target, int zoom, int x, int y, int mode) {
        this.target = target;
        this.zoom = zoom;
        this.x = x;
        this.y = y;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Mode 0 ignores zoom, x and y; every mode other than 0 takes the drawing path.
        if (mode == 0) {
            ((MapsActivity) target).refreshTileOverlays();
            return;
        }
        CustomTileProvider provider = (CustomTileProvider) target;
        new TileRenderer(provider.context).drawTile(zoom, x, y, provider.trailName, provider.highlighted, provider.countyMode, provider.showBoundaries);
        // Lowered only while positive, so the count stays at zero or above even if more tasks
        // finish than were counted.
        if (provider.trailsInProgress > 0) provider.trailsInProgress--;
        // Each run makes a new Timer and passes it along to ProviderTimerTask.
        Timer timer = new Timer();
        timer.schedule(new ProviderTimerTask(provider, timer), 1000);
    }
}
