package app.tiles;

import java.util.ArrayList;

/**
 * Holds the single entry "placeholder"; passed to saveTileStats for a trail tile not yet drawn.
 */
public final class TrailPlaceholderList extends ArrayList<String> {
    public TrailPlaceholderList() {
        add("placeholder");
    }
}
