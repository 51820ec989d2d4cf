/*
 * Runs off the UI thread: it fetches the image, moves the file left under the image name in the
 * cache directory to the target path, then loads it from there and posts it to the view.
 */
package app.trail.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.File;

import app.network.NetworkQuery;

/**
 * Fetches a coupon template's card image from the server to its cache path, then shows it in the
 * image view.
 */
public final class CardImageTask implements Runnable {
    public final Activity activity;
    public final String imageName;
    public final String path;
    public final ImageView imageView;

    public CardImageTask(Activity activity, String imageName, String path, ImageView imageView) {
        this.activity = activity;
        this.imageName = imageName;
        this.path = path;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        // Any answer other than "Done" stops here and leaves the view as it was.
        if (!new NetworkQuery(activity).fetchImage("", imageName, false).equals("Done")) return;
        File target = new File(path);
        // Creates the target's folders first, because a move into a missing folder cannot succeed.
        target.getParentFile().mkdirs();
        new File(activity.getCacheDir(), imageName).renameTo(target);
        Drawable drawable = Drawable.createFromPath(path);
        // The view may only be changed on the UI thread.
        activity.runOnUiThread(() -> imageView.setImageDrawable(drawable));
    }
}
