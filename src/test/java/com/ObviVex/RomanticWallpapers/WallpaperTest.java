/*
 * Robolectric tests of the long-press photo menu and its two actions. Each test gets a gallery
 * started by the field initializer and drives the menu through choose, which long-presses a tile
 * and clicks each item of a group id: group 1 is Set as wallpaper, group 3 is Share. The set-as
 * tests cover the storage permission flow, the copy saved under Pictures/Romantic Wallpapers, the
 * media scan broadcast and the ATTACH_DATA chooser. The last test covers the direct
 * WallpaperManager path and its one toast.
 */
package com.ObviVex.RomanticWallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /**
     * The permission the set-as flow asks for before it saves a copy to shared storage.
     */
    private static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * JUnit builds a new instance for each test, so each test starts its own gallery.
     */
    private final Gallery178791 gallery = GalleryTest.startGallery();

    /** Long-presses tile i and returns the context menu that shows. */
    static AlertDialog longPress(Gallery178791 gallery, int i) {
        GalleryTest.recycler(gallery).getChildAt(i).performLongClick();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Long-presses tile i and chooses the menu item of the group. */
    static void choose(Gallery178791 gallery, int i, int group) {
        AlertDialog menu = longPress(gallery, i);
        for (int k = 0; k < menu.getListView().getAdapter().getCount(); k++) {
            // Matches on group rather than on a fixed position, since item ids repeat across
            // groups.
            if (((MenuItem) menu.getListView().getAdapter().getItem(k)).getGroupId() == group) {
                shadowOf(menu).clickOnItem(k);
            }
        }
        // Lets work posted by the click, such as a dialog or a permission request, run before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File saved(String name) {
        // The public Pictures folder plus the app's subfolder, where the set-as flow writes its
        // copies.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Romantic Wallpapers/" + name);
    }

    /** The next chooser the gallery started, past the permission requests. */
    private Intent startedChooser() {
        Intent started;
        do {
            started = shadowOf(gallery).getNextStartedActivity();
        } while (started != null && !Intent.ACTION_CHOOSER.equals(started.getAction()));
        return started;
    }

    private void assertSetAsChooserFor(int photo, String savedName) throws IOException {
        Intent chooser = startedChooser();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The set-as target gets a MediaStore images URI, not a file URI.
        assertTrue(attach.getData().toString().startsWith("content://media/external/images/media/"));
        // Photo indexes count from 0 and file names from 1, so photo 1 is photo_2.jpg.
        assertArrayEquals(GalleryTest.assetBytes(GalleryTest.FOLDER + "photo_" + (photo + 1) + ".jpg"),
                Files.readAllBytes(saved(savedName).toPath()));
    }

    @Test
    public void aLongPressShowsTheMenuOfThatPhoto() {
        AlertDialog menu = longPress(gallery, 1);

        assertEquals("Photo", shadowOf(menu).getTitle().toString());
        assertEquals(2, menu.getListView().getAdapter().getCount());
        MenuItem wallpaper = (MenuItem) menu.getListView().getAdapter().getItem(0);
        MenuItem share = (MenuItem) menu.getListView().getAdapter().getItem(1);
        assertEquals("Set as wallpaper", wallpaper.getTitle().toString());
        assertEquals(1, wallpaper.getGroupId());
        assertEquals(1, wallpaper.getItemId());
        assertEquals("Share", share.getTitle().toString());
        // Both items have id 1, so only the group id tells the two actions apart.
        assertEquals(3, share.getGroupId());
        assertEquals(1, share.getItemId());
    }

    @Test
    public void withThePermissionTheCopiedPhotoGoesToTheSetAsChooser() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);

        choose(gallery, 1, 1);
        assertSetAsChooserFor(1, "wallpaper.jpg");
        // The saved file is announced to the media scanner by its exact path.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
        assertEquals(saved("wallpaper.jpg").getPath(), scan.getData().getPath());

        choose(gallery, 2, 1);
        // A second save does not overwrite the first: the name gets a numeric suffix, giving
        // wallpaper1.jpg.
        assertSetAsChooserFor(2, "wallpaper1.jpg");
    }

    @Test
    public void withoutThePermissionItIsRequestedAndOnlyAGrantResumesWithThatPhoto() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSION);

        choose(gallery, 2, 1);
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        // Request code 2 marks the storage request, and onRequestPermissionsResult is answered
        // with the same code.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{PERMISSION}, request.requestedPermissions);
        // No chooser starts while the request is pending.
        assertNull(startedChooser());

        // A denial, -1, and an empty result array, which Android sends when a request is
        // interrupted, must both leave the flow stopped.
        gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{-1});
        gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[0]);
        assertNull(startedChooser());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
        // The grant resumes with the photo chosen before the request, photo 2, saved as this
        // test's first copy, wallpaper.jpg.
        gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{0});
        assertSetAsChooserFor(2, "wallpaper.jpg");
    }

    @Test
    public void whenARationaleIsDueOnlyThePositiveButtonRequests() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSION);
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION, true);

        choose(gallery, 0, 1);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // With a rationale due, the app first shows an explanation dialog and requests nothing
        // yet.
        assertEquals(gallery.getString(R.string.file_save_permission_request), shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        // Declining the explanation leaves no request at all.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        choose(gallery, 0, 1);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting it makes the same request, with code 2.
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoChooserTheAssetBecomesTheWallpaperAndTheChangeIsToastedOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
        // With checkActivities on, startActivity fails for intents that nothing resolves, and the
        // flow then sets the wallpaper directly through WallpaperManager.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        choose(gallery, 0, 1);
        assertNotNull(shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // Setting the wallpaper raises no toast by itself; only the change broadcast does.
        assertEquals(0, ShadowToast.shownToastCount());

        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // A second broadcast adds no toast: the receiver reacts to the first change only.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
