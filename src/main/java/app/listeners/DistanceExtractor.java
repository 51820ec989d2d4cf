/*
 * Raw Function that maps a POIModel to its distance as a boxed Object. Any other input throws
 * ClassCastException.
 */
package app.listeners;

import java.util.function.Function;

import app.model.POIModel;

/**
 * Every mode returns the POI's distance. ClusterClickHandler uses it as the sort key.
 */
public final class DistanceExtractor implements Function {
    public final int mode;

    public DistanceExtractor(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object apply(Object input) {
        // The cast works because only POIModel items are passed in as input.
        POIModel poiModel = (POIModel)input;
        switch(mode) {
            case 0:
                return poiModel.distance;
            case 1:
                return poiModel.distance;
            default:
                return poiModel.distance;
        }
    }
}
