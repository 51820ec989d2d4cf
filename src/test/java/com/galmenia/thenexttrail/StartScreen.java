/*
 * Starts the app's launcher screen as a real launch would, with the trail server running and the
 * location service bound, then walks the visible view tree to print its texts and renders the
 * window into a PNG. The server is stopped in finally, so a failed launch or render does not leave
 * it running. Native graphics mode is what makes drawing into the Bitmap produce real pixels.
 */
package com.galmenia.thenexttrail;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import trailserver.TrailServer;

/**
 * The README's start command (not a test: run it with -Dtest=StartScreen). Starts the server
 * replacement, launches the manifest's launcher activity, prints the texts the screen shows and
 * writes target/screens/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TrailServer server = TrailServer.start(app);
        MapsActivityTest.bindLocationService(app);
        try {
            // Returns null when the manifest declares no launcher activity, and the next line then
            // throws.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // asSubclass throws ClassCastException if the launcher component is not an Activity.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // Runs tasks posted during setup so the texts and layout are final before they are
            // read.
            ShadowLooper.idleMainLooper();
            View root = activity.getWindow().getDecorView();
            System.out.println("Screen " + launcher.getSimpleName() + " shows:");
            printTexts(root);
            // Sized from the laid-out decor view; createBitmap throws if either side is 0.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/screens/start.png");
            // The mkdirs result is ignored; if the folder can't be made, the FileOutputStream
            // below fails instead.
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE hides its whole subtree, so the walk stops there; otherwise
        // it goes depth-first in child order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews too; empty ones are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
