package app.tiles;

import java.util.ArrayList;

/**
 * Holds the single entry "placeholder"; passed to saveTileStats for a county tile not yet
 * drawn.
 */
public final class CountyPlaceholderList extends ArrayList<String> {
    public CountyPlaceholderList() {
        add("placeholder");
    }
}
