/*
 * Holds one overlay and a kind, both final; run checks only for kind 0, so a task built with any
 * other kind does nothing when posted.
 */
package app.listeners;

import k4.t_2;

/**
 * Runs on the UI thread for a tile overlay. Kind 0 clears its tile cache, so the map asks for its
 * tiles again and gets the ones drawn since.
 */
public final class TileOverlayTask implements Runnable {
    public final t_2 overlay;
    public final int kind;

    public TileOverlayTask(t_2 overlay, int kind) {
        this.overlay = overlay;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            overlay.clearTileCache();
        }
    }
}
