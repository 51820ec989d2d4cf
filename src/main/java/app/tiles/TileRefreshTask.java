package app.tiles;

import com.galmenia.thenexttrail.MapsActivity;

import app.listeners.TileOverlayTask;

import k4.t_2;

/**
 * Draws one county tile in the background. While county tiles are pending, it lowers the
 * pending count and refreshes the map's tile overlays on the UI thread.
 */
public final class TileRefreshTask implements Runnable {

    public final CustomTileProvider provider;
    public final int zoom;
    public final int x;
    public final int y;

    public TileRefreshTask(final CustomTileProvider provider, final int zoom, final int x, final int y) {
        this.provider = provider;
        this.zoom = zoom;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        // Drawing comes first, so the overlays are refreshed only after this tile exists on disk.
        new TileRenderer(provider.context).drawTile(zoom, x, y, provider.trailName, provider.highlighted, provider.countyMode, provider.showBoundaries);
        int n = provider.countiesInProgress;
        // The count is lowered only while positive, so it never goes below zero; with nothing
        // pending, no overlay is refreshed.
        if (n > 0) {
            n--;
            provider.countiesInProgress = n;
            // The listener must be a MapsActivity; a null or other listener throws here or on the
            // next line.
            final MapsActivity activity = (MapsActivity) provider.listener;
            for (t_2 overlay : activity.countyOverlays) {
                activity.runOnUiThread(new TileOverlayTask(overlay, 0));
            }
            if (activity.preferences.getBoolean("showTileBoundaries")) {
                for (t_2 overlay : activity.tileBoundaryOverlays) {
                    activity.runOnUiThread(new TileOverlayTask(overlay, 0));
                }
            }
        }
    }
}
