package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** Stand-in for the Maps SDK's GoogleMapOptions: only the starting camera ({@code n}). */
public final class GoogleMapOptions {
    public CameraPosition n;
}
