/*
 * Supplies 256-by-256 PNG map tiles from files cached under the app cache directory, drawing
 * missing ones in the background. The constructor opens the database named by the dbName
 * preference and makes sure the three cache folders exist; the v_2 callback a(x, y, zoom) then
 * maps the tile to a file path. A cached file is decoded and returned as bytes. On a miss, a
 * transparent placeholder is written, recorded through saveTileStats and returned at once, while a
 * new thread (TileRefreshTask in county mode, TileTask otherwise) draws the real tile. The
 * in-progress counters are shared with those background tasks.
 */
package app.tiles;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import com.galmenia.thenexttrail.MapsActivity;

import app.listeners.AppUtils;
import app.listeners.TileTask;

import app.database2.DatabaseHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import k4.s_2;
import k4.v_2;

/**
 * All settings are final, so one instance serves one trail and one mode; a different choice needs
 * a new provider.
 */
public final class CustomTileProvider implements v_2 {

    public final String trailName;
    public final boolean highlighted;
    public final boolean countyMode;
    public final boolean showBoundaries;
    public int pendingCount = 0;
    public final DatabaseHelper database;
    public final File cacheDir;
    /**
     * Counts trail placeholders whose drawing thread was started here.
     */
    public int trailsInProgress = 0;
    /**
     * Raised once per county placeholder; TileRefreshTask lowers it after drawing and refreshes
     * overlays only while it is above zero.
     */
    public int countiesInProgress = 0;
    /**
     * TileRefreshTask and ProviderTimerTask cast this to MapsActivity to refresh tile overlays.
     */
    public CacheListener listener;

    public final Context context;

    public CustomTileProvider(MapsActivity context, String trailName, boolean highlighted, boolean countyMode, boolean showBoundaries) {
        this.context = context;
        this.cacheDir = context.getCacheDir();
        this.showBoundaries = showBoundaries;
        this.trailsInProgress = 0;
        this.trailName = trailName;
        this.highlighted = highlighted;
        this.countyMode = countyMode;

        TileRenderer tileRenderer = new TileRenderer(context);
        SharedPreferences pref = context.getSharedPreferences("com.thenexttrail", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // A missing key falls back to the default, and that name selects the DatabaseHelper
        // instance.
        final String countyDatabaseName = pref.getString("dbName", "");
        this.database = DatabaseHelper.getInstance(context, countyDatabaseName);

        // Trail tiles live in Trails/<trailName>, while county tiles go to countyBoundaries or
        // tileBoundaries, folders shared by every county-mode provider; a() builds the same paths.
        final File trailDir = new File(this.cacheDir + "/Trails/" + trailName);
        if (!trailDir.exists()) {
            // A failed mkdirs is only logged; later placeholder writes into that folder then fail,
            // and a() logs them.
            if (!trailDir.mkdirs()) {
            	if (AppUtils.debugEnabled) 
                Log.d("TNT/CustomTileProvider", "ERROR saveDBFromAssetsToData making dir " + trailDir);
            }
        }

        final File countyDir = new File(this.cacheDir + "/countyBoundaries");
        if (!countyDir.exists()) {
            if (!countyDir.mkdirs()) {
            	if (AppUtils.debugEnabled) 
                Log.d("TNT/CustomTileProvider", "ERROR saveDBFromAssetsToData making dir " + countyDir);
            }
        }

        final File tileDir = new File(this.cacheDir + "/tileBoundaries");
        if (!tileDir.exists()) {
            if (!tileDir.mkdirs()) {
            	if (AppUtils.debugEnabled) 
                Log.d("TNT/CustomTileProvider", "ERROR saveDBFromAssetsToData making dir " + tileDir);
            }
        }
    }

    @Override
    public s_2 a(final int x, final int y, final int zoom) {
        final Date startTime = new Date();
 		if (AppUtils.debugEnabled) 
        Log.d("TNT/CustomTileProvider", "Tile zoom:" + zoom + ":x:" + x + ":y:" + y);
        // Example: zoom 12, x 700, y 1500 becomes 12-700-1500.png; county mode swaps the trail
        // folder for countyBoundaries, or for tileBoundaries when showBoundaries is true.
        String filename = this.cacheDir + "/Trails/" + this.trailName + "/" + zoom + "-" + x + "-" + y + ".png";
        if (this.countyMode) {
            if (this.showBoundaries == false) {
                filename = this.cacheDir + "/countyBoundaries/" + zoom + "-" + x + "-" + y + ".png";
            } else {
                filename = this.cacheDir + "/tileBoundaries/" + zoom + "-" + x + "-" + y + ".png";
            }
        }
        final File file = new File(filename);
        if (!file.exists()) {
            if (countyMode) {
                // Stores an empty tile and draws the county borders in the background
                final Bitmap bitmap2 = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
                bitmap2.eraseColor(Color.TRANSPARENT);
                final Canvas canvas2 = new Canvas(bitmap2);
                canvas2.getClipBounds();
                try {
                    // Because the placeholder is written first, a repeat request for this tile
                    // finds the file and reads it instead of queuing another draw.
                    final FileOutputStream stream = new FileOutputStream(file);
                    bitmap2.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    stream.close();
                }
                catch (final Exception e2) {
                	if (AppUtils.debugEnabled) 
                    Log.d("TNT/CustomTileProvider", "getTile error creating generic.png " + e2.toString());
                }
                // Records the tile by file name, with the placeholder lists, before the drawing
                // thread starts.
                this.database.saveTileStats(zoom + "-" + x + "-" + y + ".png",zoom,"CountyBorders",new CountyPlaceholderList(),new CountyEmptyList(),"","",0,null);
                this.countiesInProgress = this.countiesInProgress + 1;

                new Thread(new TileRefreshTask(this,zoom,x,y)).start();
              if (AppUtils.debugEnabled) 
                Log.d("TNT/CustomTileProvider", "Database draw county inprogress=" + this.countiesInProgress);
            }
            else {//not County Mode
                final Bitmap bitmap2 = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
                bitmap2.eraseColor(Color.TRANSPARENT);
                final Canvas canvas2 = new Canvas(bitmap2);
                canvas2.getClipBounds();
                final Paint paint = new Paint();
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTextSize(20.0f);
                paint.setColor(Color.RED);
                final int x2 = canvas2.getWidth() / 2;
                final float centerY = canvas2.getHeight() / 2;
                // Vertical centring: ascent is negative, so subtracting half of ascent plus
                // descent moves the baseline down, putting the text's middle near y 128 on this
                // tile.
                final float descent = paint.descent();
                // Below zoom 5 TileRenderer draws nothing, so the tile stays blank rather than saying so.
                if (zoom > 4) canvas2.drawText("Drawing Map Tile", x2, (float)(int)(centerY - (paint.ascent() + descent) / 2.0f), paint);
                
                try
                {
                    FileOutputStream stream = new FileOutputStream(file);
                    bitmap2.compress(Bitmap.CompressFormat.PNG,100,stream);
                    stream.close();
                }
                catch (Exception e)
                {
                	if (AppUtils.debugEnabled) 
                    Log.d("TNT/CustomTileProvider","getTile error creating generic.png "+e.toString());
                }
                
                this.database.saveTileStats(zoom + "-" + x + "-" + y + ".png",zoom,"Trails",new TrailPlaceholderList(),new TrailEmptyList(),trailName,"",0,null);
                this.trailsInProgress = this.trailsInProgress + 1;
                // The trail thread starts only after the record and counter are updated.
                new Thread(new TileTask(this, zoom, x, y, 1)).start();
                if (AppUtils.debugEnabled) 
                Log.d("TNT/CustomTileProvider", "Database draw trails inprogress=" + this.trailsInProgress);
            }
            
          
            // The placeholder was just written, so the file is normally present; if writing it
            // failed, or left a file that does not decode, null is returned.
            if (file.exists()) {
                final ByteArrayOutputStream outstr = new ByteArrayOutputStream();
                // The file is decoded and re-compressed, so the returned bytes are a new PNG
                // encoding rather than the raw file contents.
                final Bitmap bitmapFromFile = BitmapFactory.decodeFile(filename);
                if (bitmapFromFile == null) return null;
                bitmapFromFile.compress(Bitmap.CompressFormat.PNG, 100, outstr);
                final long TotalTime = new Date().getTime() - startTime.getTime();
                // Converting milliseconds to milliseconds leaves the value unchanged, so
                // TotalTimeCache is the elapsed time in ms.
                String str = "Tile zoom:" + zoom + ":x:" + x + ":y:" + y + " TotalTimeCache=" + TimeUnit.MILLISECONDS.toMillis(TotalTime);
                if (AppUtils.debugEnabled) 
                Log.d("TNT/CustomTileProvider",str);
                // Width and height match the 256-pixel bitmaps written above.
                return new s_2(outstr.toByteArray(), 256, 256);
            }
            return null;
        }
        // A cached file is read and re-encoded; no drawing is queued and no counter changes. A file
        // that does not decode, being rewritten or corrupt, gives null.
        final ByteArrayOutputStream outstr = new ByteArrayOutputStream();
        final Bitmap bitmapFromFile = BitmapFactory.decodeFile(filename);
        if (bitmapFromFile == null) return null;
        bitmapFromFile.compress(Bitmap.CompressFormat.PNG, 100, outstr);
        final long TotalTime = new Date().getTime() - startTime.getTime();
        String str = "Tile zoom:" + zoom + ":x:" + x + ":y:" + y + " TotalTimeCache=" + TimeUnit.MILLISECONDS.toMillis(TotalTime);
      if (AppUtils.debugEnabled) 
        Log.d("TNT/CustomTileProvider",str);
        return new s_2(outstr.toByteArray(), 256, 256);
    }

    /**
     * Declares no methods; wherever the listener field is used, it is cast to MapsActivity.
     */
    public interface CacheListener {
    }
}
