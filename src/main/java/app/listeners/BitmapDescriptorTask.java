/*
 * Loads a region's stored picture, limits it to 4096 pixels on its longer side, builds a map
 * descriptor from it and posts an ImageOverlayTask to the UI thread. The task carries the
 * descriptor, the region, the zoom and the region's bounds. Decoding and scaling happen on
 * whatever thread calls run; only the overlay step goes to the UI thread.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.galmenia.thenexttrail.MapsActivity;
import com.google.android.gms.maps.model.LatLngBounds;

import app.tiles.RegionData;

public final class BitmapDescriptorTask implements Runnable {
    public BitmapDescriptorTask(MapsActivity activity, RegionData region, float zoom) {
        this.activity = activity;
        this.region = region;
        this.zoom = zoom;
    }
    public final MapsActivity activity;
    public final RegionData region;
    public final float zoom;

    // Loads the region picture and hands its descriptor to the UI thread
    public final void run() {
        // Outer ring points 3 and 1 become the southwest and northeast corners that the
        // LatLngBounds constructor expects.
        LatLngBounds latLngBounds = new LatLngBounds(region.getOuterRing().get(3), region.getOuterRing().get(1));
        // The picture is read from the app files directory, in a folder named by the activity's
        // currentState and a file named by region.state.
        String fullPath = activity.self.getFilesDir() + "/" + activity.currentState + "/" + region.state;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable = true;
            Bitmap bMap = BitmapFactory.decodeFile(fullPath, options);

            // Resize the picture to max size of 4096
            Bitmap resizedBMap = Bitmap.createBitmap(bMap);
            int width = resizedBMap.getWidth();
            int height = resizedBMap.getHeight();
            int targetWidth = width;
            int targetHeight = height;
            int max = 4096;

            // A side exactly 4096 long also enters this branch. Example: 8192x4096 gives ratio
            // 2.0, which is not below 1, so the size becomes 4096x2048. A 3000x6000 picture has
            // ratio 0.5 and becomes 2048x4096.
            if (width >= max || height >= max) {
                float bitmapRatio = (float) width / (float) height;
                if (max / max > bitmapRatio) {
                    targetWidth = (int) (max * bitmapRatio);
                    targetHeight = max;
                } else {
                    targetHeight = (int) (max / bitmapRatio);
                    targetWidth = max;
                }
                resizedBMap = Bitmap.createScaledBitmap(resizedBMap, targetWidth, targetHeight, true);
            }

            k4.a_2 bigMapDescriptor = s3.a_2.descriptorFromBitmap(resizedBMap);
            activity.runOnUiThread(new ImageOverlayTask(activity, bigMapDescriptor, region, zoom, latLngBounds));
        } catch (Exception ex) {
            if (AppUtils.debugEnabled) Log.d("TNT/MapsActivity", "ERROR getting bigmapdescriptor for ".concat(fullPath + " error="+ex));
            if (AppUtils.debugEnabled) Log.d("TNT/MapsActivity", "why");
        }
    }
}
