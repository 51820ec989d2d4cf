package k4;

import android.graphics.Bitmap;

/** Stand-in for the Maps SDK's BitmapDescriptor (shrunk name): the image of a marker or ground overlay. */
public final class a_2 {
    public final Bitmap bitmap;

    public a_2(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
