/*
 * Holds one map marker record whose fields, apart from filter and limit, are fixed at
 * construction; getPosition hands back the position given to the constructor.
 */
package app.model;

import com.google.android.gms.maps.model.LatLng;

/**
 * One business, event or pit stop marker on the map, grouped by the cluster manager. The flags say
 * what the place offers; filter and limit go to the POI query when its cluster is clicked.
 */
public final class MapItem implements k7.b_2 {
    public final String title;
    public final LatLng position;
    public final String snippet;
    public final int icon;
    public final boolean food, gas, lodging, bar, event;
    public final String uuid;
    public final int number;
    public final String category;
    public final boolean coupons;
    /**
     * Starts as "" and is set after construction; the constructor never touches filter or limit,
     * so limit stays 0 until a caller assigns it.
     */
    public String filter = "";
    public int limit;

    public MapItem(String title, LatLng position, String snippet, int icon, boolean food, boolean gas, boolean lodging, boolean bar,
                   boolean event, String uuid, int number, String category, boolean coupons) {
        this.title = title;
        this.position = position;
        this.snippet = snippet;
        this.icon = icon;
        this.food = food;
        this.gas = gas;
        this.lodging = lodging;
        this.bar = bar;
        this.event = event;
        this.uuid = uuid;
        this.number = number;
        this.category = category;
        this.coupons = coupons;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }
}
