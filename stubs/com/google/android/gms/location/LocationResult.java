package com.google.android.gms.location;

import android.location.Location;

import java.util.List;

/** Stand-in for Play services' LocationResult: k holds the fixes of one update, oldest first. */
public final class LocationResult {
    public final List<Location> k;

    public LocationResult(List<Location> locations) {
        k = locations;
    }
}
