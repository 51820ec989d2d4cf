/*
 * Options sent by addGroundOverlay; adds no fields to the parcel.
 */
package app.maps.model;

public final class GroundOverlayOptions extends ShapeOptions {
}
