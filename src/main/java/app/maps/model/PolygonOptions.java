/*
 * Options that addPolygon sends, written as a presence flag only.
 */
package app.maps.model;

public final class PolygonOptions extends ShapeOptions {
}
