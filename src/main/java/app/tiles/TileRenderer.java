/*
 * Renders one 256-pixel map tile to a PNG in the app cache and records stats for it in the
 * database. The tile shows one of three things: trail and route lines, county and state outlines,
 * or a debug frame labelled with the tile's zoom and indices. drawTile first gets the tile's
 * geographic bounds from tileBounds. It then sets a canvas matrix that turns projected points
 * multiplied by ten into tile pixels. Next it reads regions or trails from the database, or from a
 * per-tile cache when a preference allows, and builds Paths that it strokes with paints coloured
 * from preferences. In county mode it also collects the counties, and the region ids per county,
 * that touch the tile, in two parallel lists passed to saveTileStats; it then writes the PNG under
 * a T-prefixed temporary name and renames it into place.
 */
package app.tiles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.Log;

import oblanex.PolygonUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import app.listeners.AppUtils;
import app.listeners.PreferenceStore;

import app.database2.DatabaseHelper;

import app.model.Club;
import app.model.StateBounds;
import app.model.TileRegion;
import app.model.TrailCoordinates;

import geometry.ProjectedPoint;
import projection.MercatorProjection;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * One instance holds the cache folder, preferences and database handle that every drawTile call
 * uses. Each tile's working data lives in locals, apart from the static drawMillis.
 */
public final class TileRenderer {

    /**
     * Root for the output folders Trails/<filename>/, tileBoundaries/ and countyBoundaries/. None
     * of these folders is created in this class.
     */
    public final File cacheDir;
    public final PreferenceStore prefs;
    /**
     * Obtained through DatabaseHelper.getInstance with the name stored under the dbName
     * preference, so the constructor must assign prefs before this field.
     */
    public final DatabaseHelper tileDb;
    /**
     * Turns a LatLng into a ProjectedPoint. Every point it returns is multiplied by ten before it
     * goes into a Path, and the canvas matrix divides that factor back out.
     */
    public final MercatorProjection projection = new MercatorProjection(256.0D);
    /**
     * Static, so all renderers share one value. drawTile sets it to zero on entry, sets it to the
     * milliseconds spent reading and drawing once lines are drawn, and passes it to saveTileStats.
     */
    public static Integer drawMillis = 0;

    public TileRenderer(Context context) {
        this.cacheDir = context.getCacheDir();
        this.prefs = new PreferenceStore(context);
        String dbName = this.prefs.getString("dbName");
        this.tileDb = DatabaseHelper.getInstance(context, dbName);
    }

    // Geographic bounds of the Web Mercator tile x/y at the given zoom level
    public static LatLngBounds tileBounds(int x, int y, int zoom) {
        // Each axis has 2^zoom tiles, so a tile spans 360 / 2^zoom degrees of longitude. At zoom 1
        // there are 2 tiles of 180 degrees, and x = 1 gives west 0 and east 180. This is an int
        // shift, so the count is right only for zoom 0 to 30.
        double tiles = 1 << zoom;
        double lonSpan = 360.0D / tiles;
        double west = x * lonSpan + -180.0D;
        // Inverse Web Mercator: latitude = 2·atan(e^(π(1 − 2y/n))) − 90°, taken at the tile's top
        // edge y and its bottom edge y + 1. At zoom 1, y = 0, the top gives 2·atan(e^π) ≈ 175.05°,
        // minus 90 is about 85.05° north. The bottom gives 2·atan(1) = 90°, minus 90 is 0°, the
        // equator.
        double north = Math.toDegrees(Math.atan(Math.exp(Math.toRadians(180.0D - y / tiles * 360.0D))) * 2.0D) - 90.0D;
        double south = Math.toDegrees(Math.atan(Math.exp(Math.toRadians(180.0D - (y + 1.0D) / tiles * 360.0D))) * 2.0D) - 90.0D;

        // LatLng takes latitude first, then longitude
        return new LatLngBounds(new LatLng(south, west), new LatLng(north, west + lonSpan));
    }

    public final void drawTile(int zoom, int x, int y, String filename, boolean toDraw, boolean isCountyBoundary, boolean isTileBoundary) {

        // County names that touch the tile. countiesIds holds, at the same index, a comma-joined
        // list of the region ids found for that county.
        ArrayList<String> foundCounties = new ArrayList();
        ArrayList<String> countiesIds = new ArrayList();
        // Reset first, so a tile that draws no lines is saved with 0.
        drawMillis = 0;
        if (AppUtils.debugEnabled) {
            Log.d("TNT/drawTileCanvas", "Tile zoom:" + zoom + ":x:" + x + ":y:" + y + " starting drawing");
        }

        // Each tile is written first under a T-prefixed temporary name and later renamed to the
        // plain name. For zoom 9, x 126, y 179 these are T9-126-179.png and 9-126-179.png in
        // cacheDir/Trails/<filename>/.
        File tempFile = new File(this.cacheDir + "/Trails/" + filename, "T" + zoom + "-" + x + "-" + y + ".png");
        File file = new File(this.cacheDir + "/Trails/" + filename, zoom + "-" + x + "-" + y + ".png");
        // The plain file name also serves as the key passed to saveTileStats.
        String tableName = zoom + "-" + x + "-" + y + ".png";
        // County mode changes only the output folder: tileBoundaries for the debug frame,
        // countyBoundaries for outlines. Trail tiles stay under Trails/<filename>.
        if (isCountyBoundary) {
            if (isTileBoundary) {
                file = new File(this.cacheDir + "/tileBoundaries", zoom + "-" + x + "-" + y + ".png");
                tempFile = new File(this.cacheDir + "/tileBoundaries", "T" + zoom + "-" + x + "-" + y + ".png");
            } else {
                file = new File(this.cacheDir + "/countyBoundaries", zoom + "-" + x + "-" + y + ".png");
                tempFile = new File(this.cacheDir + "/countyBoundaries", "T" + zoom + "-" + x + "-" + y + ".png");
            }

            tableName = zoom + "-" + x + "-" + y + ".png";
        }


        Matrix m = new Matrix();

        // Path points are projected coordinates times ten. Scaling by 2^zoom / 10 and then
        // shifting by 256 pixels per tile index puts this tile's own area at 0..256. At zoom 2, x
        // = 1, the scale is 4 and the factor 0.4: a path point at 1000 (projected 100) lands at
        // 400, then at 400 − 256 = 144. postTranslate comes after postScale, so the shift is in
        // pixels, not path units.
        float scale = (float) Math.pow(2.0D, (double) zoom);
        m.postScale(1.0F * scale / 10.0F, 1.0F * scale / 10.0F);
        m.postTranslate((float) (0x100 * -x), (float) (0x100 * -y));



        // A transparent ARGB bitmap, so pixels that get no line stay transparent in the saved PNG.
        Bitmap trailTile = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        trailTile.eraseColor(Color.TRANSPARENT);
        Canvas trailDraw = new Canvas(trailTile);
        trailDraw.drawColor(Color.TRANSPARENT);
        trailDraw.setMatrix(m);

        // Canvas.getClipBounds returns the clip in local coordinates: the 256 by 256 tile mapped
        // back through the matrix into the ×10 projected space. The county branch tests projected
        // points against this rectangle to decide whether a region reaches the tile. At zoom 1, x
        // 1, y 0 the factor is 0.2, so the rectangle runs from 1280 to 2560 across and 0 to 1280
        // down.
        Rect trailClip = trailDraw.getClipBounds();
        // Start time for drawMillis in county mode.
        Date createTile = new Date();

// 1) Compute tile LatLngBounds
        LatLngBounds bounds = tileBounds(x, y, zoom);

// 2) Corners in geographic coordinates (latitude first, then longitude)
        LatLng cornerNW = new LatLng(bounds.northeast.latitude, bounds.southwest.longitude); // top-left (NW)
        LatLng cornerNE = new LatLng(bounds.northeast.latitude, bounds.northeast.longitude); // top-right (NE)
        LatLng cornerSW = new LatLng(bounds.southwest.latitude, bounds.southwest.longitude); // bottom-left (SW)
        LatLng cornerSE = new LatLng(bounds.southwest.latitude, bounds.northeast.longitude); // bottom-right (SE)
        // The save-and-write block also sits inside this branch. For zoom 4 and below, the method
        // writes no PNG and saves no stats.
        if (zoom > 4) {//only draw at zoom level 5 and higher
            if (isCountyBoundary) {
                // Paint(1) turns on anti-aliasing. The stroke width is given in path units, so the
                // canvas matrix scales it together with the geometry.
                Paint countryborder = new Paint(1);
                countryborder.setStrokeWidth(AppUtils.getResolutionForZoom(zoom));
                countryborder.setStyle(Paint.Style.STROKE);
                countryborder.setColor(-16777216);
                countryborder.setStrokeCap(Paint.Cap.ROUND);
                countryborder.setStrokeJoin(Paint.Join.ROUND);
                countryborder.setShadowLayer(0.0F, 0.0F, 0.0F, 0);

                // Twice the width of the region outline paint; it strokes the state outlines in
                // countyPath.
                Paint countyFill = new Paint(1);
                countyFill.setStrokeWidth(AppUtils.getResolutionForZoom(zoom) * 2.0F);
                countyFill.setStyle(Paint.Style.STROKE);
                countyFill.setColor(-12303292);
                countyFill.setStrokeCap(Paint.Cap.ROUND);
                countyFill.setStrokeJoin(Paint.Join.ROUND);
                countyFill.setShadowLayer(0.0F, 0.0F, 0.0F, 0);

                Paint ct = new Paint(1);
                ct.setStrokeWidth(AppUtils.getResolutionForZoom(zoom));
                ct.setStyle(Paint.Style.STROKE);
                ct.setColor(-256);
                ct.setStrokeCap(Paint.Cap.ROUND);
                ct.setStrokeJoin(Paint.Join.ROUND);
                ct.setShadowLayer(0.0F, 0.0F, 0.0F, 0);

                // countyClip collects every region's outline and countyPath every state's outline.
                // Both are stroked, not used as clips, at the end of this branch.
                Path countyClip = new Path();
                Path countyPath = new Path();

                // The debug frame never reads the database. It draws a border and a label, then
                // falls through to the save block, which skips saveTileStats for it but still
                // writes the PNG.
                if (isTileBoundary) {
                    //for right now, just draw the tile on the canvas
                    double tileSize = 256.0D;
                    // A fresh bitmap replaces the one set up above. Its new Canvas has no matrix,
                    // so the coordinates below are plain pixels.
                    trailTile = Bitmap.createBitmap((int) tileSize, (int) tileSize, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(trailTile);

                    // Stroke boundary
                    Paint stroke = new Paint();
                    // Each border line is centred on a bitmap edge, so only half of the 10-pixel
                    // stroke, 5 pixels, falls inside the tile.
                    stroke.setStrokeWidth(10f);
                    stroke.setColor(Color.YELLOW);
                    canvas.drawLine(0f, 0f, (float) tileSize, 0f, stroke);                   // top
                    canvas.drawLine((float) tileSize, 0f, (float) tileSize, (float) tileSize, stroke);  // right
                    canvas.drawLine((float) tileSize, (float) tileSize, 0f, (float) tileSize, stroke);  // bottom
                    canvas.drawLine(0f, (float) tileSize, 0f, 0f, stroke);                   // left
                    // Add zoom - x - y label
                    Paint text = new Paint();
                    text.setTextAlign(Paint.Align.CENTER);
                    text.setTextSize(20f);
                    text.setColor(Color.RED);
                    int xPos = (canvas.getWidth() / 2);
                    // ascent is negative and descent is positive, so subtracting their mean moves
                    // the baseline down by about half the text height. This centres the label
                    // vertically on the tile.
                    int yPos = (int) ((canvas.getHeight() / 2) - ((text.descent() + text.ascent()) / 2));
                    canvas.drawText("T" + zoom + "-" + x + "-" + y, xPos, yPos, text);
                    if(AppUtils.debugEnabled){
                        Log.d("TNT/drawTileCanvas", "I'm here");
                    }

                } else {
                    if(AppUtils.debugEnabled){
                        Log.d("TNT/drawTileCanvas", "Tile zoom:" + zoom + ":x:" + x + ":y:" + y + " countyBoarders");
                    }
                    ArrayList<TileRegion> regions;
                    // When zoom is below 15 and the getTilesInfo preference is on, regions come
                    // from a per-tile cache keyed by the T-prefixed tile name. Otherwise they are
                    // queried by the tile's bounds.
                    if (zoom < 15 && this.prefs.getBoolean("getTilesInfo")) {
                        regions = this.tileDb.getCachedCountyRegions("T" + zoom + "-" + x + "-" + y);
                    } else {
                        regions = this.tileDb.getCountyRegions(tileBounds(x, y, zoom), zoom);
                    }

                    // An empty result draws no regions or states, but the corner lookup after this
                    // block still runs.
                    if (regions.size() > 0) {
                        ArrayList<LatLng> coordinates = new ArrayList();
                        for (int i = 0; i < regions.size(); ++i) {

                            // Each region's coordinate text is parsed into LatLngs, and the list
                            // is cleared after the corner tests.
                            coordinates = AppUtils.parseLatLngList(regions.get(i).getCoordinates());
                            if (coordinates.size() > 1) {
                                // The first vertex is projected once, then both tested against the
                                // clip and used to start this region's outline.
                                ProjectedPoint mapPoint = this.projection.toPoint(coordinates.get(0));
                                if(zoom==9 && x == 126 && y == 179 && AppUtils.debugEnabled){
                                    Log.d("TNT/drawTileCanvas", "here");
                                    Log.d("TNT/drawTileCanvas", "top=" + trailClip.top + " bottom=" + trailClip.bottom+ " left =" + trailClip.left +" right=" + trailClip.right);
                                    Log.d("TNT/drawTileCanvas", "pt1 x="+mapPoint.x * 10.0D + " y=" + mapPoint.y * 10.0D +" inside=" + (mapPoint.x * 10.0D >= (double)trailClip.left && mapPoint.x * 10.0D <= (double)trailClip.right && mapPoint.y * 10.0D <= (double)trailClip.top && mapPoint.y * 10.0D >= (double)trailClip.bottom));
                                }
                                //check if mapPoint is inside the trailClip
                                if (mapPoint.x * 10.0D >= (double) trailClip.left && mapPoint.x * 10.0D <= (double) trailClip.right && mapPoint.y * 10.0D >= (double) trailClip.top && mapPoint.y * 10.0D <= (double) trailClip.bottom) {
                                    // foundCounties and countiesIds stay parallel: each new county
                                    // name is paired with an empty id string at the same index.
                                    // The id of a region reaching the tile is appended to that
                                    // string. With ids "5,12" and region 2, ",5,12," lacks ",2,",
                                    // so the entry becomes "5,12,2".
                                    int countyindex = foundCounties.indexOf(regions.get(i).getCounty());
                                    if (countyindex < 0) {//found a new county
                                        foundCounties.add(regions.get(i).getCounty());
                                        countyindex = foundCounties.size() - 1;
                                        countiesIds.add("");
                                    }
                                    // The duplicate check looks for the whole id between commas in
                                    // the comma-joined string, so "12" is not found inside "112".
                                    if (!("," + countiesIds.get(countyindex) + ",").contains("," + regions.get(i).getId() + ",")) {
                                        if (countiesIds.get(countyindex).length() > 0) {
                                            String tmp = countiesIds.get(countyindex) + "," + regions.get(i).getId();
                                            countiesIds.set(countyindex, tmp);
                                        } else {
                                            countiesIds.set(countyindex, regions.get(i).getId());
                                        }
                                    }
                                }

                                // moveTo starts a new subpath for each region, so the outlines of
                                // separate regions are not joined to each other.
                                countyClip.moveTo((float) mapPoint.x * 10.0F, (float) mapPoint.y * 10.0F);

                                // Stops the per-vertex test once an in-tile vertex finds this
                                // region's id already recorded. Typically the first in-tile vertex
                                // records the id and the next one sets the flag; later vertices
                                // are only added to the path.
                                boolean insideClip = false;
                                for (int j = 1; j < coordinates.size(); ++j) {
                                    mapPoint = this.projection.toPoint(coordinates.get(j));
                                    if(zoom==9 && x == 126 && y == 179){
                                        Log.d("TNT/drawTileCanvas", " x="+mapPoint.x * 10.0D + " y=" + mapPoint.y * 10.0D +" inside=" + (mapPoint.x * 10.0D >= (double)trailClip.left && mapPoint.x * 10.0D <= (double)trailClip.right && mapPoint.y * 10.0D <= (double)trailClip.top && mapPoint.y * 10.0D >= (double)trailClip.bottom));
                                    }
                                    if (!insideClip && mapPoint.x * 10.0D >= (double) trailClip.left && mapPoint.x * 10.0D <= (double) trailClip.right && mapPoint.y * 10.0D >= (double) trailClip.top && mapPoint.y * 10.0D <= (double) trailClip.bottom) {
                                        int countyindex = foundCounties.indexOf(regions.get(i).getCounty());
                                        if (countyindex < 0) {//found a new county
                                            foundCounties.add(regions.get(i).getCounty());
                                            countyindex = foundCounties.size() - 1;
                                            countiesIds.add("");
                                        }
                                        if (!("," + countiesIds.get(countyindex) + ",").contains("," + regions.get(i).getId() + ",")) {
                                            if (countiesIds.get(countyindex).length() > 0) {
                                                String tmp = countiesIds.get(countyindex) + "," + regions.get(i).getId();
                                                countiesIds.set(countyindex, tmp);
                                            } else {
                                                countiesIds.set(countyindex, regions.get(i).getId());
                                            }
                                        }else{
                                            insideClip = true;
                                        }
                                    }
                                    // Every vertex is added to the outline whether or not it lies
                                    // in the tile, so edges that cross the tile from outside are
                                    // still drawn.
                                    countyClip.lineTo((float) mapPoint.x * 10.0F, (float) mapPoint.y * 10.0F);
                                }
                            }
                            //check each corner of the tile against the county polygon
                            if (PolygonUtils.containsLocation(cornerNW, coordinates)) {
                                // A tile corner inside the region records its county and id the
                                // same way. This catches a tile that lies wholly inside a region
                                // with no vertex inside it. The four corner tests run even when
                                // the region parsed to fewer than two points.
                                int countyindex = foundCounties.indexOf(regions.get(i).getCounty());
                                if (countyindex < 0) {//found a new county
                                    foundCounties.add(regions.get(i).getCounty());
                                    countyindex = foundCounties.size() - 1;
                                    countiesIds.add("");
                                }
                                if (!("," + countiesIds.get(countyindex) + ",").contains("," + regions.get(i).getId() + ",")) {
                                    if (countiesIds.get(countyindex).length() > 0) {
                                        String tmp = countiesIds.get(countyindex) + "," + regions.get(i).getId();
                                        countiesIds.set(countyindex, tmp);
                                    } else {
                                        countiesIds.set(countyindex, regions.get(i).getId());
                                    }
                                }
                            }
                            if (PolygonUtils.containsLocation(cornerNE, coordinates)) {
                                int countyindex = foundCounties.indexOf(regions.get(i).getCounty());
                                if (countyindex < 0) {//found a new county
                                    foundCounties.add(regions.get(i).getCounty());
                                    countyindex = foundCounties.size() - 1;
                                    countiesIds.add("");
                                }
                                if (!("," + countiesIds.get(countyindex) + ",").contains("," + regions.get(i).getId() + ",")) {
                                    if (countiesIds.get(countyindex).length() > 0) {
                                        String tmp = countiesIds.get(countyindex) + "," + regions.get(i).getId();
                                        countiesIds.set(countyindex, tmp);
                                    } else {
                                        countiesIds.set(countyindex, regions.get(i).getId());
                                    }
                                }
                            }
                            if (PolygonUtils.containsLocation(cornerSW, coordinates)) {
                                int countyindex = foundCounties.indexOf(regions.get(i).getCounty());
                                if (countyindex < 0) {//found a new county
                                    foundCounties.add(regions.get(i).getCounty());
                                    countyindex = foundCounties.size() - 1;
                                    countiesIds.add("");
                                }
                                if (!("," + countiesIds.get(countyindex) + ",").contains("," + regions.get(i).getId() + ",")) {
                                    if (countiesIds.get(countyindex).length() > 0) {
                                        String tmp = countiesIds.get(countyindex) + "," + regions.get(i).getId();
                                        countiesIds.set(countyindex, tmp);
                                    } else {
                                        countiesIds.set(countyindex, regions.get(i).getId());
                                    }
                                }
                            }
                            if (PolygonUtils.containsLocation(cornerSE, coordinates)) {
                                int countyindex = foundCounties.indexOf(regions.get(i).getCounty());
                                if (countyindex < 0) {//found a new county
                                    foundCounties.add(regions.get(i).getCounty());
                                    countyindex = foundCounties.size() - 1;
                                    countiesIds.add("");
                                }
                                if (!("," + countiesIds.get(countyindex) + ",").contains("," + regions.get(i).getId() + ",")) {
                                    if (countiesIds.get(countyindex).length() > 0) {
                                        String tmp = countiesIds.get(countyindex) + "," + regions.get(i).getId();
                                        countiesIds.set(countyindex, tmp);
                                    } else {
                                        countiesIds.set(countyindex, regions.get(i).getId());
                                    }
                                }
                            }
                            coordinates.clear();

                        }
                        // Only counties found by the region loop get state outlines. The corner
                        // counties are added below, after this loop, so they add no outline. A
                        // state shared by several found counties is appended once per county.
                        for (int k = 0; k < foundCounties.size(); ++k) {
                            // States are looked up by each county name and added to countyPath
                            // with the same ×10 projection used for the regions.
                            ArrayList<StateBounds> states = this.tileDb.getStateBounds(foundCounties.get(k));
                            for (int count = 0; count < states.size(); ++count) {
                                if (AppUtils.debugEnabled) {
                                    Log.d("TNT/drawTileCanvas", "Painting state " + states.get(count).getName() + " zoom =" + zoom);
                                }

                                ArrayList<LatLng> stateCoordinates = new ArrayList();
                                stateCoordinates = AppUtils.parseLatLngList(states.get(count).getCoordinates());
                                // A state with fewer than two parsed points adds nothing to
                                // countyPath.
                                if (stateCoordinates.size() > 1) {
                                    ProjectedPoint mapPoint = this.projection.toPoint(stateCoordinates.get(0));
                                    countyPath.moveTo((float) mapPoint.x * 10.0F, (float) mapPoint.y * 10.0F);

                                    for (int j = 1; j < stateCoordinates.size(); ++j) {
                                        mapPoint = this.projection.toPoint(stateCoordinates.get(j));

                                        countyPath.lineTo((float) mapPoint.x * 10.0F, (float) mapPoint.y * 10.0F);
                                    }
                                    stateCoordinates.clear();
                                }
                            }

                        }
                    }

                    //add the counties found at the tile's corners
                    ArrayList<CountyPolygon> regionsList = new ArrayList<>();
                    // Counties the database reports at any of the four corners are added by name
                    // with an empty id string, which keeps the two lists the same length. They add
                    // no region ids and no outline.
                    regionsList = this.tileDb.getCountiesAtCorners(cornerNW, cornerNE, cornerSW, cornerSE);
                    for (int i = 0; i < regionsList.size(); ++i) {
                        int countyindex = foundCounties.indexOf(regionsList.get(i).county);
                        if (countyindex < 0) {//found a new county
                            foundCounties.add(regionsList.get(i).county);
                            countyindex = foundCounties.size() - 1;
                            countiesIds.add("");
                        }
                    }
                    regionsList.clear();

                    // State outlines are stroked after region outlines, so the wider state lines
                    // are drawn on top.
                    trailDraw.drawPath(countyClip, countryborder);
                    trailDraw.drawPath(countyPath, countyFill);
                    Date endCounties = new Date();
                    if (AppUtils.debugEnabled) {
                        Log.d("TNT/drawTileCanvas", "Database Tile zoom:" + zoom + ":x:" + x + ":y:" + y + " time to drawCounties=" + TimeUnit.MILLISECONDS.toMillis(endCounties.getTime() - createTile.getTime()));
                    }
                    // County mode measures from createTile, so drawMillis covers the database
                    // reads as well as the drawing.
                    drawMillis = Math.toIntExact(TimeUnit.MILLISECONDS.toMillis(endCounties.getTime() - createTile.getTime()));
                }

            } else {
                // Trail lines start at zoom 6. A zoom 5 trail tile is still saved below as an
                // empty transparent PNG with its stats.
                Date createTileTrails = new Date();
                if (zoom > 5) {
                    ArrayList<TrailCoordinates> recArray;
                    // When zoom is below 14 and getTilesInfo is on, trails come from a per-tile
                    // cache keyed by the T-prefixed name. Otherwise they are queried by bounds
                    // together with the plain .png name.
                    if (zoom < 14 && this.prefs.getBoolean("getTilesInfo")) {
                        recArray = this.tileDb.getCachedTrails(filename, "T" + zoom + "-" + x + "-" + y, toDraw);
                    } else {
                        recArray = this.tileDb.getTrails(tileBounds(x, y, zoom), filename, toDraw, zoom + "-" + x + "-" + y + ".png");
                    }

                    int trailCount = recArray.size();

                    // One base width for all line paints; as with the county paints, the matrix
                    // scales it with the tile.
                    float resolution = AppUtils.getResolutionForZoom(zoom);
                    if(AppUtils.debugEnabled){
                        Log.d("TNT/drawTileCanvas", "Tile zoom:" + zoom + ":x:" + x + ":y:" + y + " size= " + resolution);
                    }

                    // dbcoordTime adds up time spent parsing coordinate text, and parseCoordTime
                    // adds up time spent building paths. Both feed only the debug log.
                    long dbcoordTime = 0l;
                    long parseCoordTime = 0l;

                    // With no trails, no paints or paths are made and drawMillis stays 0 from the
                    // reset at the top.
                    if (trailCount > 0) {

                        // The first two paints colour lines in admin edit mode, one for lines
                        // inside the admin's areas and one for lines outside them. The next three
                        // are the normal trail, paved route and unpaved route colours.
                        Paint adminAddAdmin = new Paint(1);
                        adminAddAdmin.setStrokeWidth(resolution);
                        adminAddAdmin.setStyle(Paint.Style.STROKE);
                        adminAddAdmin.setColor(prefs.getColor("adminEditMyClub"));
                        adminAddAdmin.setStrokeCap(Paint.Cap.ROUND);
                        adminAddAdmin.setStrokeJoin(Paint.Join.ROUND);
                        adminAddAdmin.setShadowLayer(0.0F, 0.0F, 0.0F, 0);

                        Paint adminAddNoAdmin = new Paint(1);
                        adminAddNoAdmin.setStrokeWidth(resolution);
                        adminAddNoAdmin.setStyle(Paint.Style.STROKE);
                        adminAddNoAdmin.setColor(prefs.getColor("adminEditNoClub"));
                        adminAddNoAdmin.setStrokeCap(Paint.Cap.ROUND);
                        adminAddNoAdmin.setStrokeJoin(Paint.Join.ROUND);
                        adminAddNoAdmin.setShadowLayer(0.0F, 0.0F, 0.0F, 0);

                        Paint trail = new Paint(1);
                        trail.setStrokeWidth(resolution);
                        trail.setStyle(Paint.Style.STROKE);
                        trail.setColor(prefs.getColor("trailsColor"));
                        trail.setStrokeCap(Paint.Cap.ROUND);
                        trail.setStrokeJoin(Paint.Join.ROUND);
                        trail.setShadowLayer(0.0F, 0.0F, 0.0F, 0);

                        Paint path = new Paint(1);
                        path.setStrokeWidth(resolution);
                        path.setStyle(Paint.Style.STROKE);
                        path.setColor(prefs.getColor("routesColor"));
                        path.setStrokeCap(Paint.Cap.ROUND);
                        path.setStrokeJoin(Paint.Join.ROUND);
                        path.setShadowLayer(0.0F, 0.0F, 0.0F, 0);

                        Paint unpavedpath = new Paint(1);
                        unpavedpath.setStrokeWidth(resolution);
                        unpavedpath.setStyle(Paint.Style.STROKE);
                        unpavedpath.setColor(prefs.getColor("routesUnpavedColor"));
                        unpavedpath.setStrokeCap(Paint.Cap.ROUND);
                        unpavedpath.setStrokeJoin(Paint.Join.ROUND);
                        unpavedpath.setShadowLayer(0.0F, 0.0F, 0.0F, 0);

                        Paint currOpenTrail = new Paint(1);
                        // The two status paints are twice the base width. Drawn under a
                        // normal-width line they show as a coloured border around it; drawn alone
                        // they are the whole line.
                        currOpenTrail.setStrokeWidth(2f * resolution);
                        currOpenTrail.setStyle(Paint.Style.STROKE);
                        currOpenTrail.setColor(prefs.getColor("openTrailscolor"));
                        currOpenTrail.setStrokeCap(Paint.Cap.ROUND);
                        currOpenTrail.setStrokeJoin(Paint.Join.ROUND);
                        currOpenTrail.setShadowLayer(0.0F, 0.0F, 0.0F, 0);

                        Paint currClosedTrail = new Paint(1);
                        currClosedTrail.setStrokeWidth(2f * resolution);
                        currClosedTrail.setStyle(Paint.Style.STROKE);
                        currClosedTrail.setColor(prefs.getColor("closedTrailsColor"));
                        currClosedTrail.setStrokeCap(Paint.Cap.ROUND);
                        currClosedTrail.setStrokeJoin(Paint.Join.ROUND);
                        currClosedTrail.setShadowLayer(0.0F, 0.0F, 0.0F, 0);

                        // Lines are sorted into one Path per look. Status 1 goes to the Closed
                        // paths, status 2 to the Opened paths and any other status to the Other
                        // paths, each split into Trail, unpaved route and paved route. Admin mode
                        // uses its own inside and outside paths instead.
                        Path adminAddAdminClosed = new Path();
                        Path adminAddNoAdminClosed = new Path();

                        Path currOpenTrailClosed = new Path();

                        Path pathClosed = new Path();
                        Path unpavedPathClosed = new Path();
                        Path trailClosed = new Path();
                        Path adminAddAdminOpened = new Path();
                        Path adminAddNoAdminOpened = new Path();
                        Path currOpenTrailOpened = new Path();
                        Path pathOpened = new Path();
                        Path unpavedPathOpened = new Path();
                        Path trailOpened = new Path();
                        Path trailOther = new Path();
                        Path pathOther = new Path();
                        Path unpavedPathOther = new Path();

                        String newest = "9999-12-31 23:59:59";

                        for (int i = 0; i < trailCount; ++i) {

                            String currtrailExp = recArray.get(i).getExpiration();
                            String prevtrailExp = this.prefs.getString("trailExp" + recArray.get(i).trailNum + recArray.get(i).getActivity());

                            // The preference trailExp<num><activity> keeps the earliest expiration
                            // seen for each trail number and activity. Strings compare
                            // lexicographically, which matches time order for the fixed-width form
                            // of the sentinel. The isEmpty test is needed because any non-empty
                            // string compares greater than the empty string, so an unset value
                            // would otherwise never be replaced.
                            if ((currtrailExp.compareTo(prevtrailExp)) < 0 || this.prefs.getString("trailExp" + recArray.get(i).trailNum + recArray.get(i).getActivity()).isEmpty()) {//store the oldest date for this tile
                                this.prefs.putString("trailExp" + recArray.get(i).trailNum + recArray.get(i).getActivity(), recArray.get(i).getExpiration());
                            }
                            // && binds tighter than ||, so an empty or single-space surface counts
                            // as paved for any type. A Route must also contain one of the listed
                            // words and not UNPAVED: PAVED is paved, while UNPAVED and GRAVEL are
                            // unpaved.
                            String surfaceType = recArray.get(i).getSurface().toUpperCase();
                            boolean unpaved = true;
                            //paved routes and entries without a surface count as paved
                            if (recArray.get(i).getType().equals("Route") &&
                                    (surfaceType.contains("CONCRETE") ||
                                    surfaceType.contains("ASPHALT") ||
                                    surfaceType.contains("PAVED") ||
                                    surfaceType.contains("CEMENT") ||
                                    surfaceType.contains("BRICK") ||
                                    surfaceType.contains("UNKNOWN")||
                                    surfaceType.contains("NOT CHECKED")) && !surfaceType.contains("UNPAVED")
                                    || surfaceType.isEmpty() || surfaceType.equals(" ")) {
                                unpaved = false;
                            }
                            if ((currtrailExp.compareTo(this.prefs.getString("trailExp" + recArray.get(i).trailNum + recArray.get(i).getActivity()))) < 0 || this.prefs.getString("trailExp" + recArray.get(i).trailNum + recArray.get(i).getActivity()).isEmpty()) {//store the oldest date for this tile
                                this.prefs.putString("trailExp" + recArray.get(i).trailNum + recArray.get(i).getActivity(), recArray.get(i).getExpiration());
                            }
                            String currNewest = recArray.get(i).getExpiration();


                            if (currNewest.compareTo(newest) < 0) {//store the oldest
                                newest = recArray.get(i).getExpiration();
                            }
                            // Time spent parsing this trail's coordinates is added to dbcoordTime.
                            Long beginDBCords = new Date().getTime();
                            boolean insideTile = false;

                            ArrayList<LatLng> coordinates = new ArrayList();
                            coordinates = AppUtils.parseLatLngArray(recArray.get(i).getCoordinates());

                            dbcoordTime += new Date().getTime() - beginDBCords;
                            long beginParseCoords = new Date().getTime();
                            // A null or single-point list draws nothing, though the expiration
                            // preference above has already been updated for it.
                            if (coordinates != null && coordinates.size() > 1) {

                                ProjectedPoint mapPoint = this.projection.toPoint(coordinates.get(0));//draw first line from first to 2nd point

                                //get the counties that this path covers
                                //get the county path and check if it's in the counties the user is an admin for
                                ArrayList<CountyPolygon> adminCounties = new ArrayList<>();
                                // In admin edit mode each trail is tested against the admin's
                                // areas; outside this mode insideTile stays false. The club query
                                // and area building run again for every trail.
                                if(prefs.getBoolean("AdminEdit")) {
                                    ArrayList<Club> adminClubs = this.tileDb.queryClubs(prefs.getColor("adminClubNum"), "", false);
                                    if (adminClubs.size() > 0 && !adminClubs.get(0).getTrailArea().isEmpty()) {
                                        // The first club's trail area is split on ':', and each
                                        // part becomes one CountyPolygon built with the adminState
                                        // and adminCounties preferences.
                                        String clubsNums[] = adminClubs.get(0).getTrailArea().split(":");
                                        for (int j = 0; j < clubsNums.length; j++) {//clubsNums is our clubs for this user
                                            //get the counties for the nth clubs we are admins in
                                            adminCounties.add(DatabaseHelper.buildAdminArea(this.prefs.getString("adminState"), this.prefs.getString("adminCounties"), DatabaseHelper.parseZoneOutline(clubsNums[j])));
                                        }

                                    }
                                    //check if mid-way point of the coordinates is in the counties
                                    LatLng midwayCoord = new LatLng(coordinates.get(coordinates.size() / 2).latitude, coordinates.get(coordinates.size() / 2).longitude);
                                    // A trail counts as inside when its middle vertex lies in any
                                    // admin area; the first match ends the search. The middle
                                    // vertex is at index size / 2, which is 2 for both 4 and 5
                                    // points.
                                    for (int j = 0; j < adminCounties.size(); j++) {
                                        if (PolygonUtils.containsLocation(midwayCoord, adminCounties.get(j).getPolygon())) {
                                            insideTile = true;
                                            break;
                                        }
                                    }
                                }
                                adminCounties.clear();
                                // The first vertex opens a new subpath in the path chosen for this
                                // trail's status, mode and type, so separate trails are never
                                // joined.
                                switch (recArray.get(i).getStatus()) {
                                    case 1: {
                                        if(prefs.getBoolean("AdminEdit")) {
                                            if (insideTile) {
                                                adminAddAdminClosed.moveTo((float) mapPoint.x * 10.0F, (float) mapPoint.y * 10.0F);
                                            } else {
                                                adminAddNoAdminClosed.moveTo((float) mapPoint.x * 10.0F, (float) mapPoint.y * 10.0F);
                                            }
                                        }else {
                                            // Outside admin mode, type Trail is checked before the
                                            // unpaved flag, so a Trail always goes to a trail path
                                            // whatever its surface.
                                            if (recArray.get(i).getType().equals("Trail")) {
                                                trailClosed.moveTo((float) mapPoint.x * 10.0F, (float) mapPoint.y * 10.0F);
                                            } else if (unpaved) {
                                                unpavedPathClosed.moveTo((float) mapPoint.x * 10.0F, (float) mapPoint.y * 10.0F);
                                            } else {
                                                pathClosed.moveTo((float) mapPoint.x * 10.0F, (float) mapPoint.y * 10.0F);
                                            }
                                        }
                                        break;
                                    }
                                    case 2: {
                                        if(prefs.getBoolean("AdminEdit")){
                                            // In admin mode, status 2 lines go to
                                            // currOpenTrailOpened when inside an admin area and to
                                            // currOpenTrailClosed when outside.
                                            if (insideTile) {
                                                currOpenTrailOpened.moveTo((float) mapPoint.x * 10.0F, (float) mapPoint.y * 10.0F);
                                            } else {
                                                currOpenTrailClosed.moveTo((float) mapPoint.x * 10.0F, (float) mapPoint.y * 10.0F);
                                            }
                                        }else {
                                            if (recArray.get(i).getType().equals("Trail")) {
                                                trailOpened.moveTo((float) mapPoint.x * 10.0F, (float) mapPoint.y * 10.0F);
                                            } else if (unpaved) {
                                                unpavedPathOpened.moveTo((float) mapPoint.x * 10.0F, (float) mapPoint.y * 10.0F);
                                            } else {
                                                pathOpened.moveTo((float) mapPoint.x * 10.0F, (float) mapPoint.y * 10.0F);
                                            }
                                        }
                                        break;
                                    }
                                    default: {
                                        if(prefs.getBoolean("AdminEdit")) {

                                            if (insideTile) {
                                                adminAddAdminOpened.moveTo((float) mapPoint.x * 10.0F, (float) mapPoint.y * 10.0F);
                                            } else {
                                                adminAddNoAdminOpened.moveTo((float) mapPoint.x * 10.0F, (float) mapPoint.y * 10.0F);
                                            }
                                        }else{
                                            if (recArray.get(i).getType().equals("Trail")) {
                                                trailOther.moveTo((float) mapPoint.x * 10.0F, (float) mapPoint.y * 10.0F);
                                            } else if (unpaved) {
                                                unpavedPathOther.moveTo((float) mapPoint.x * 10.0F, (float) mapPoint.y * 10.0F);
                                            } else {
                                                pathOther.moveTo((float) mapPoint.x * 10.0F, (float) mapPoint.y * 10.0F);
                                            }
                                        }
                                        break;

                                    }
                                }


                                for (int j = 1; j < coordinates.size(); ++j) {
                                    mapPoint = this.projection.toPoint(coordinates.get(j));

                                    // This switch must choose exactly as the one above does.
                                    // Otherwise the lineTo calls land in a path whose last point
                                    // belongs to another trail, or, if that path has no moveTo
                                    // yet, start from (0, 0).
                                    switch (recArray.get(i).getStatus()) {
                                        case 1: {
                                            if(prefs.getBoolean("AdminEdit")){
                                                if (insideTile) {
                                                    adminAddAdminClosed.lineTo((float) mapPoint.x * 10.0F, (float) mapPoint.y * 10.0F);
                                                } else {
                                                    adminAddNoAdminClosed.lineTo((float) mapPoint.x * 10.0F, (float) mapPoint.y * 10.0F);
                                                }
                                            }else {
                                                if (recArray.get(i).getType().equals("Trail")) {
                                                    trailClosed.lineTo((float) mapPoint.x * 10.0F, (float) mapPoint.y * 10.0F);
                                                } else if (unpaved) {
                                                    unpavedPathClosed.lineTo((float) mapPoint.x * 10.0F, (float) mapPoint.y * 10.0F);
                                                } else {
                                                    pathClosed.lineTo((float) mapPoint.x * 10.0F, (float) mapPoint.y * 10.0F);
                                                }
                                            }
                                            break;
                                        }
                                        case 2: {
                                            if(prefs.getBoolean("AdminEdit")) {
                                                if (insideTile) {
                                                    currOpenTrailOpened.lineTo((float) mapPoint.x * 10.0F, (float) mapPoint.y * 10.0F);
                                                } else {
                                                    currOpenTrailClosed.lineTo((float) mapPoint.x * 10.0F, (float) mapPoint.y * 10.0F);
                                                }
                                            } else {
                                                if (recArray.get(i).getType().equals("Trail")) {
                                                    trailOpened.lineTo((float) mapPoint.x * 10.0F, (float) mapPoint.y * 10.0F);
                                                } else if (unpaved) {
                                                    unpavedPathOpened.lineTo((float) mapPoint.x * 10.0F, (float) mapPoint.y * 10.0F);
                                                } else {
                                                    pathOpened.lineTo((float) mapPoint.x * 10.0F, (float) mapPoint.y * 10.0F);
                                                }
                                            }
                                            break;
                                        }
                                        default: {
                                            if(prefs.getBoolean("AdminEdit")){
                                                if (insideTile) {
                                                    adminAddAdminOpened.lineTo((float) mapPoint.x * 10.0F, (float) mapPoint.y * 10.0F);
                                                } else {
                                                    adminAddNoAdminOpened.lineTo((float) mapPoint.x * 10.0F, (float) mapPoint.y * 10.0F);
                                                }
                                            } else{
                                                if (recArray.get(i).getType().equals("Trail")) {
                                                    trailOther.lineTo((float) mapPoint.x * 10.0F, (float) mapPoint.y * 10.0F);
                                                } else if (unpaved) {
                                                    unpavedPathOther.lineTo((float) mapPoint.x * 10.0F, (float) mapPoint.y * 10.0F);
                                                } else {
                                                    pathOther.lineTo((float) mapPoint.x * 10.0F, (float) mapPoint.y * 10.0F);
                                                }
                                            }
                                            break;

                                        }


                                    }
                                }
                                // Time spent projecting points and building paths for this trail
                                // is added to parseCoordTime.
                                parseCoordTime += new Date().getTime() - beginParseCoords;
                            }
                        }//end of for loop to create paths

                        // The trail records are not read again once every path is built.
                        recArray.clear();

                        long beginDraw = new Date().getTime();
                        // Above zoom 7 the double-width status paints are stroked first, so the
                        // normal-width lines drawn next sit on top and the status colour shows
                        // only as an edge. Outside admin mode, status 2 paths get the closed-trail
                        // colour and status 1 paths the open-trail colour. In admin mode four of
                        // the six paths get the closed-trail colour. Other-status paths, and admin
                        // mode's Opened paths, get no border.
                        if (zoom > 7) {//outline the trails before drawing them
                            if(prefs.getBoolean("AdminEdit")){
                                trailDraw.drawPath(currOpenTrailOpened, currClosedTrail);
                                trailDraw.drawPath(currOpenTrailClosed, currClosedTrail);
                                trailDraw.drawPath(adminAddAdminClosed, currClosedTrail);
                                trailDraw.drawPath(adminAddNoAdminClosed, currClosedTrail);
                            }else {
                                trailDraw.drawPath(pathOpened, currClosedTrail);
                                trailDraw.drawPath(unpavedPathOpened, currClosedTrail);
                                trailDraw.drawPath(trailOpened, currClosedTrail);

                                trailDraw.drawPath(pathClosed, currOpenTrail);
                                trailDraw.drawPath(unpavedPathClosed, currOpenTrail);
                                trailDraw.drawPath(trailClosed, currOpenTrail);
                            }
                        }
                        // In admin mode the lines take the inside or outside colour at every zoom;
                        // the borders above appear only above zoom 7.
                        if(prefs.getBoolean("AdminEdit")){
                            trailDraw.drawPath(currOpenTrailOpened, adminAddAdmin);//inside adminclub
                            trailDraw.drawPath(currOpenTrailClosed, adminAddNoAdmin);//outside adminclub

                            trailDraw.drawPath(adminAddAdminClosed, adminAddAdmin);//inside adminclub
                            trailDraw.drawPath(adminAddNoAdminClosed, adminAddNoAdmin);//outside adminclub

                            trailDraw.drawPath(adminAddAdminOpened, adminAddAdmin);//inside adminclub
                            trailDraw.drawPath(adminAddNoAdminOpened, adminAddNoAdmin);//outside adminclub

                        }else if (zoom > 7) {
                            trailDraw.drawPath(pathOpened, path);
                            trailDraw.drawPath(unpavedPathOpened, unpavedpath);
                            trailDraw.drawPath(trailOpened, trail);

                            trailDraw.drawPath(pathClosed, path);
                            trailDraw.drawPath(unpavedPathClosed, unpavedpath);
                            trailDraw.drawPath(trailClosed, trail);

                            trailDraw.drawPath(trailOther, trail);
                            trailDraw.drawPath(pathOther, path);
                            trailDraw.drawPath(unpavedPathOther, unpavedpath);
                        }else{
                            // At zoom 6 and 7, status 1 and status 2 lines are drawn only in the
                            // double-width status colours, with no inner line. The Other paths use
                            // the normal paints.
                            trailDraw.drawPath(pathOpened, currClosedTrail);
                            trailDraw.drawPath(unpavedPathOpened, currClosedTrail);
                            trailDraw.drawPath(trailOpened, currClosedTrail);

                            trailDraw.drawPath(pathClosed, currOpenTrail);
                            trailDraw.drawPath(unpavedPathClosed, currOpenTrail);
                            trailDraw.drawPath(trailClosed, currOpenTrail);

                            trailDraw.drawPath(trailOther, trail);
                            trailDraw.drawPath(pathOther, path);
                            trailDraw.drawPath(unpavedPathOther, unpavedpath);
                        }

                        Date endDraw = new Date();
                        if(AppUtils.debugEnabled){
                            Log.d("TNT/drawTileCanvas", "Database trails Tile zoom:" + zoom + ":x:" + x + ":y:" + y + " dbcoords = " + TimeUnit.MILLISECONDS.toMillis(dbcoordTime) + " parse coords=" + TimeUnit.MILLISECONDS.toMillis(parseCoordTime) + " drawtime=" + TimeUnit.MILLISECONDS.toMillis(endDraw.getTime() - beginDraw) + " trailSize=" + trailCount + " time to get trails=" + TimeUnit.MILLISECONDS.toMillis(beginDraw - createTileTrails.getTime()));
                        }
                        // Trail mode measures from createTileTrails, covering the trail query,
                        // path building and drawing.
                        drawMillis = Math.toIntExact(TimeUnit.MILLISECONDS.toMillis(endDraw.getTime() - createTileTrails.getTime()));
                    }
                }
            }
            done:{
                try {
                    // Trail tiles never add counties, so they always reach saveTileStats under the
                    // single name unknown with an empty id string. A county tile with no region or
                    // corner match gets the same entry.
                    if(foundCounties.size() == 0){  //put this tile in to the unknowns bin
                        foundCounties.add("unknown");
                        countiesIds.add("");
                    }
                    // Stats are saved before the PNG is written, so a failure while writing still
                    // leaves the stats saved. The debug frame is written but not recorded. Both
                    // calls pass the same far-future expiration string.
                    if (isCountyBoundary) {
                        if(!isTileBoundary) {//don't cache tile boundaries to the database
                            tileDb.saveTileStats(tableName, zoom, "CountyBorders", foundCounties, countiesIds, "", "9999-12-31 23:59:59", drawMillis, bounds);
                        }
                    } else {
                        tileDb.saveTileStats(tableName, zoom, "Trails", foundCounties, countiesIds, filename, "9999-12-31 23:59:59", drawMillis, bounds);
                    }
                    // No folders are created here, so the target folder must already exist;
                    // otherwise FileOutputStream throws and the catch below handles it. The
                    // quality argument has no effect for PNG, which is lossless.
                    FileOutputStream fos = new FileOutputStream(tempFile);
                    trailTile.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.close();
                    // The finished PNG under the temporary name replaces any earlier tile, so the
                    // final name never holds a partly written file.
                    if(file.exists()) {
                        file.delete();
                    }
                    tempFile.renameTo(file);

                } catch (Exception ex) {
                    // Any failure in saving stats or writing the file is only logged, and only
                    // with debugging on; the method then returns normally.
                    if (AppUtils.debugEnabled) {
                        Log.d("TNT/drawTileCanvas", "getTile error creating file " + file + " " + ex.getMessage());
                    }
                }
            }//end of done
            foundCounties.clear();
            countiesIds.clear();
        }
    }
}
