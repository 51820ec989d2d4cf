/*
 * List created holding one empty-string entry; passed to saveTileStats with trail placeholder
 * tiles.
 */
package app.tiles;

import java.util.ArrayList;

public final class TrailEmptyList extends ArrayList<String> {
    public TrailEmptyList() {
        add("");
    }
}
