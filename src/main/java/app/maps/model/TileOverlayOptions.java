/*
 * Options that addTileOverlay sends; the parcel carries only their presence flag.
 */
package app.maps.model;

public final class TileOverlayOptions extends ShapeOptions {
}
