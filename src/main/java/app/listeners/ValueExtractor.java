package app.listeners;

import app.model.PoiDiscounts;

import java.util.function.Function;

/**
 * Extracts {@code couponActive} from {@link PoiDiscounts} objects
 */
public final class ValueExtractor implements Function {
    /**
     * The argument must be a PoiDiscounts; any other type throws ClassCastException.
     */
    @Override
    public final Object apply(Object arg) {
        return ((PoiDiscounts) arg).couponActive;
    }
}
