/*
 * Meant to be queued once per tile. The caller takes a semaphore permit before each task, which
 * caps how many draws are in flight.
 */
package app.database2;

import java.util.concurrent.Semaphore;

import app.tiles.TileRenderer;

/**
 * Draws one county-border tile for the bulk pre-render and gives its permit back, drawn or not.
 */
public final class TileFetchTask implements Runnable {
    public final TileRenderer renderer;
    public final int zoom;
    public final int x;
    public final int y;
    public final Semaphore semaphore;

    public TileFetchTask(TileRenderer renderer, int zoom, int x, int y, Semaphore semaphore) {
        this.renderer = renderer;
        this.zoom = zoom;
        this.x = x;
        this.y = y;
        this.semaphore = semaphore;
    }

    @Override
    public void run() {
        try {
            renderer.drawTile(zoom, x, y, "", false, true, false);
        } finally {
            // The permit is released in finally, so a draw that throws still frees its slot and
            // the waiting producer can go on.
            semaphore.release();
        }
    }
}
