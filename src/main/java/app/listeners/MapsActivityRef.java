/*
 * Keeps the MapsActivity it is built with and implements k7.c.f_2 over MapItem without adding any
 * methods.
 */
package app.listeners;

import com.galmenia.thenexttrail.MapsActivity;

import app.model.MapItem;

public final class MapsActivityRef implements k7.c.f_2<MapItem> {
    public final MapsActivity activity;

    public MapsActivityRef(MapsActivity activity) {
        this.activity = activity;
    }
}
