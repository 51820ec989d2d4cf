/*
 * Options sent by addMarker; the parcel gets only the presence flag.
 */
package app.maps.model;

public final class MarkerOptions extends ShapeOptions {
}
