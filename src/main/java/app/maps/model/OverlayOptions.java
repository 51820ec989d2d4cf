/*
 * Options that addPolyline sends; they add no fields of their own.
 */
package app.maps.model;

public final class OverlayOptions extends ShapeOptions {
}
