package k4;

import com.google.android.gms.maps.model.LatLngBounds;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Maps SDK's TileOverlay (shrunk name). It asks its provider for the tiles that
 * the camera shows when it is added, when the camera moves and when its cache is cleared, and
 * keeps the answers in {@link #tiles} under "zoom/x/y". The app may clear it from any thread.
 */
public final class t_2 {
    public final i4.a_2 map;
    public final u_2 options;
    public final Map<String, s_2> tiles = new LinkedHashMap<>();

    public t_2(i4.a_2 map, u_2 options) {
        this.map = map;
        this.options = options;
    }

    /**
     * Asks the provider again for every visible tile at once, on the calling thread and under this
     * lock; the SDK asks for them later from its own tile threads.
     */
    public synchronized void clearTileCache() {
        tiles.clear();
        fetchTiles();
    }

    public void remove() {
        map.tileOverlays.remove(this);
    }

    public synchronized void fetchTiles() {
        int zoom = (int) map.getCameraPosition().zoom;
        int count = 1 << zoom;
        LatLngBounds region = map.getProjection().getVisibleRegion().latLngBounds;
        int x0 = tileX(region.southwest.longitude, count);
        int x1 = tileX(region.northeast.longitude, count);
        int y0 = tileY(region.northeast.latitude, count);
        int y1 = tileY(region.southwest.latitude, count);
        int columns = Math.min(count, (x1 - x0 + count) % count + 1);
        for (int i = 0; i < columns; i++) {
            int x = (x0 + i) % count;
            for (int y = y0; y <= y1; y++) {
                String key = zoom + "/" + x + "/" + y;
                if (!tiles.containsKey(key)) {
                    tiles.put(key, options.provider.a(x, y, zoom));
                }
            }
        }
    }

    private static int tileX(double longitude, int count) {
        return Math.min(count - 1, (int) Math.floor((longitude + 180.0) / 360.0 * count));
    }

    private static int tileY(double latitude, int count) {
        double y = new projection.MercatorProjection(count).toPoint(new com.google.android.gms.maps.model.LatLng(latitude, 0.0)).y;
        return Math.max(0, Math.min(count - 1, (int) Math.floor(y)));
    }
}
