package com.google.android.gms.location;

/** Stand-in for Play services' LocationRequest: the intervals fused.FusedLocationClient passes to Android's LocationManager. */
public final class LocationRequest {
    public final long minUpdateIntervalMillis;
    public final long maxUpdateDelayMillis;
    public final boolean waitForAccurateLocation;

    /**
     * Keeps only these three; Play services' LocationRequest also holds priority, interval and
     * more.
     */
    LocationRequest(a_2 builder) {
        minUpdateIntervalMillis = builder.c;
        maxUpdateDelayMillis = builder.d;
        waitForAccurateLocation = builder.h;
    }

    /** LocationRequest.Builder (shrunk): c min update interval, d max update delay, h wait for an accurate fix; a() builds. */
    public static final class a_2 {
        public long c;
        public long d;
        public boolean h;

        public LocationRequest a() {
            return new LocationRequest(this);
        }
    }
}
