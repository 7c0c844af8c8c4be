/*
 * Loads one asset for one ImageView on a background thread, then on the main thread stores it in
 * the shared ImageCache and shows it. The view's tag is the guard: if the view was given another
 * path while the load ran, it keeps its new image, though the decoded one is still cached.
 */
package com.ObviVex.RomanticWallpapers;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset off the main thread, caches it and shows it on the view while the view's tag
 * still holds that asset's path.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final ImageView imageView;
    private final String path;

    public ImageLoadTask(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... voids) {
        try (InputStream in = imageView.getContext().getAssets().open(path)) {
            return new BitmapDrawable(imageView.getResources(), BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
            // A failed open or read yields null, which onPostExecute skips without caching
            // anything.
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable == null) {
            return;
        }
        ImageCache.getInstance(imageView.getContext()).drawables.put(path, drawable);
        if (path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
        }
    }
}
