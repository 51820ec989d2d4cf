package app.listeners;

import app.model.POIModel;
import app.model.PoiDiscounts;

import java.util.function.Function;

/**
 * Extracts {@code rowId} (index 0) or {@code distance} (any other index) from data objects
 */
public final class IndexedFieldExtractor implements Function {
    /**
     * Index 0 expects PoiDiscounts arguments; any other index expects POIModel arguments.
     */
    public IndexedFieldExtractor(int index) {
        this.index = index;
    }
    public final int index;
    @Override
    public final Object apply(Object arg) {
        return switch (index) {
            case 0 -> ((PoiDiscounts) arg).rowId;
            default -> ((POIModel) arg).distance;
        };
    }
}
