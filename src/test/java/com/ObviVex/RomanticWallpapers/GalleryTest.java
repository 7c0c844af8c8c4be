/*
 * Robolectric tests of the thumbnail grid and the detail screen, on a 1080 x 1920 px xxhdpi screen
 * unless a test overrides it. Helpers start the gallery with its AsyncTasks run inline, read raw
 * asset bytes and decoded bitmaps, and pull out the bitmap a view shows, so tests can compare
 * pixels with sameAs. One test swaps in a paused executor to force the order of two loads.
 */
package com.ObviVex.RomanticWallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class GalleryTest {
    static final String FOLDER = "Gallery178791/gallery_870872_772962_178791/";

    /** Starts the gallery as Android does, its thumbnail loads run as they are started. */
    static Gallery178791 startGallery() {
        // With an inline executor each background load ends inside execute; the idle below then
        // delivers the posted results, so the whole grid shows its thumbnails after this returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Gallery178791 gallery = Robolectric.buildActivity(Gallery178791.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return gallery;
    }

    static RecyclerView recycler(Gallery178791 gallery) {
        return gallery.findViewById(R.id.recycler);
    }

    static byte[] assetBytes(String path) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return in.readAllBytes();
        }
    }

    static Bitmap asset(String path) throws IOException {
        byte[] bytes = assetBytes(path);
        // Decoded with default options, as the app's decodeStream call is, so sameAs compares like
        // with like.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    static Bitmap shown(ImageView view) {
        // Null while a view has no drawable, for example while its load is still pending; any
        // drawable that is set is taken to be a BitmapDrawable.
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Before
    public void emptyCache() {
        // The cache is a static singleton that outlives each test's activity; without this, an
        // earlier test's thumbnails would be served at once and load order could not be tested.
        ImageCache.getInstance(RuntimeEnvironment.getApplication()).drawables.evictAll();
    }

    @Test
    public void opensWithTitleAndOneSpacedTilePerIndexEntry() {
        Gallery178791 gallery = startGallery();
        RecyclerView recycler = recycler(gallery);
        // One tile per thumbnail index entry; a child count equal to it means every tile is laid
        // out at once.
        int entries = gallery.getResources().getStringArray(R.array.Gallery178791_photo_index_files).length;

        assertEquals("Romantic Wallpapers", gallery.getTitle().toString());
        assertEquals(entries, recycler.getAdapter().getItemCount());
        assertEquals(entries, recycler.getChildCount());
        // 1080 x 1920 px: min(360, 640) gives 3 columns of 360 px.
        assertEquals(3, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        assertEquals(360, recycler.getChildAt(0).findViewById(R.id.thumbnail).getLayoutParams().width);
        // 4 dp at xxhdpi.
        assertEquals(12, recycler.getLayoutManager().getLeftDecorationWidth(recycler.getChildAt(0)));
        assertEquals(12, recycler.getLayoutManager().getTopDecorationHeight(recycler.getChildAt(0)));
    }

    /**
     * Same density in landscape, where the 360 px target no longer divides the width evenly.
     */
    @Test
    @Config(qualifiers = "w640dp-h360dp-xxhdpi")
    public void roundsTheColumnsUpAndShrinksTheTilesWhenTheWidthDoesNotDivide() {
        RecyclerView recycler = recycler(startGallery());

        // 1920 x 1080 px: 1920 / 360 is 5.33, so 6 columns of 320 px.
        assertEquals(6, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        assertEquals(320, recycler.getChildAt(0).findViewById(R.id.thumbnail).getLayoutParams().width);
    }

    @Test
    public void eachTileShowsItsDecodedThumbnail() throws IOException {
        Gallery178791 gallery = startGallery();
        RecyclerView recycler = recycler(gallery);
        String[] thumbnails = gallery.getResources().getStringArray(R.array.Gallery178791_photo_index_files);

        for (int i = 0; i < thumbnails.length; i++) {
            ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
            // Child i must show thumbnail array entry i, so the adapter keeps array order; sameAs
            // compares size, config and pixels.
            assertTrue(asset(FOLDER + thumbnails[i]).sameAs(shown(thumbnail)));
        }
    }

    @Test
    public void aLoadedThumbnailIsServedFromTheCacheAndAStaleLoadIsNotShown() throws IOException {
        RecyclerView recycler = recycler(startGallery());
        // From here on, loads queue on a paused executor and run only when the test says so.
        PausedExecutorService loads = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(loads);
        Gallery178791.PhotoGridAdapter adapter = (Gallery178791.PhotoGridAdapter) recycler.getAdapter();
        Gallery178791.PhotoGridAdapter.PhotoViewHolder holder =
                (Gallery178791.PhotoGridAdapter.PhotoViewHolder) adapter.onCreateViewHolder(recycler, 0);

        // startGallery already cached thumb_1, so this bind is a cache hit: it shows at once and
        // queues no load.
        adapter.onBindViewHolder(holder, 0);
        assertTrue(asset(FOLDER + "thumb_1.jpg").sameAs(shown(holder.thumbnail)));
        assertFalse(loads.hasQueuedTasks());

        // Clearing both the cache and the image forces the two binds below to start loads.
        ImageCache.getInstance(RuntimeEnvironment.getApplication()).drawables.evictAll();
        holder.thumbnail.setImageDrawable(null);
        // The holder is rebound to position 1 before either load runs, so the view now expects
        // position 1's thumbnail.
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        // Runs only the first queued load, position 0's; its result is cached after the idle, but
        // it does not match the view any more, so nothing is shown.
        loads.runNext();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shown(holder.thumbnail));
        // Position 1's load now finishes, matches the view, and thumb_2 appears.
        loads.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(asset(FOLDER + "thumb_2.jpg").sameAs(shown(holder.thumbnail)));
    }

    @Test
    public void aTapOpensTheDetailScreenOnThatPhoto() throws IOException {
        Gallery178791 gallery = startGallery();
        recycler(gallery).getChildAt(2).performClick();

        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery178791_Content.class.getName(), started.getComponent().getClassName());
        // The detail screen gets the tapped position through the index_position extra, which
        // Gallery178791_Content reads.
        assertEquals(2, started.getIntExtra("index_position", -1));
        // The captured intent is fed to a fresh detail activity, as the system would deliver it.
        Gallery178791_Content content = Robolectric.buildActivity(Gallery178791_Content.class, started).setup().get();
        // The detail photo also loads through ImageLoadTask, and this idle delivers it. Position 2
        // is photo_3.jpg because file names count from 1.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(asset(FOLDER + "photo_3.jpg").sameAs(shown(content.findViewById(R.id.photo))));
    }
}
