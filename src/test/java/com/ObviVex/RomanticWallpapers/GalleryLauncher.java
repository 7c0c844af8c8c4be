/*
 * Robolectric run that opens the gallery screen and lets every thumbnail load finish. It then
 * prints the title and tile count and writes the rendered window to a PNG file. It is a preview
 * tool, not a check: it asserts nothing.
 */
package com.ObviVex.RomanticWallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileOutputStream;

/**
 * Starts the gallery as Android does, in Robolectric, and saves what it shows as
 * target/gallery.png. Run it with -Dtest=GalleryLauncher (README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryLauncher {
    @Test
    public void start() throws Exception {
        // Runs each AsyncTask inline on the calling thread, so the thumbnail loads finish during
        // setup.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Gallery178791 gallery = Robolectric.buildActivity(Gallery178791.class).setup().get();
        // Drains work posted to the main looper, such as onPostExecute, so thumbnails are set
        // before the screen is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recycler = gallery.findViewById(R.id.recycler);
        System.out.println("Title: " + gallery.getTitle());
        System.out.println("Tiles: " + recycler.getChildCount());
        View screen = gallery.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/gallery.png")) {
            // Quality 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
