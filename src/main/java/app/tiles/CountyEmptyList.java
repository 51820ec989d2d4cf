/*
 * List created holding one empty-string entry; CustomTileProvider passes it to saveTileStats for
 * county placeholder tiles.
 */
package app.tiles;

import java.util.ArrayList;

public final class CountyEmptyList extends ArrayList<String> {
    public CountyEmptyList() {
        add("");
    }
}
