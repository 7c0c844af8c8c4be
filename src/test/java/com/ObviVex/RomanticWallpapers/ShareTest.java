/*
 * Checks the share path end to end. Choosing the Share group on the second tile must start a
 * chooser that wraps an image/jpeg SEND intent. Reading its stream URI through the content
 * resolver must give exactly the bytes of photo_2.jpg. A path with no asset behind it must fail
 * with FileNotFoundException rather than give an empty stream.
 */
package com.ObviVex.RomanticWallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Test
    public void aSharedPhotoIsServedByTheAppsProvider() throws Exception {
        Gallery178791 gallery = GalleryTest.startGallery();

        // Tile 1 is the second photo; group 3 is Share in the long-press menu.
        WallpaperTest.choose(gallery, 1, 3);
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = gallery.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(GalleryTest.assetBytes(GalleryTest.FOLDER + "photo_2.jpg"), in.readAllBytes());
        }

        Uri missing = stream.buildUpon().path("no_such_photo.jpg").build();
        assertThrows(FileNotFoundException.class, () -> gallery.getContentResolver().openInputStream(missing));
    }
}
