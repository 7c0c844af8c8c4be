/*
 * Shows a grid of bundled image assets and lets the user open, share or set one as wallpaper.
 * Tapping a cell opens the content activity at that index. A long press builds a context menu
 * whose item id carries the cell position, and onContextItemSelected reads it back. Setting a
 * wallpaper may first need the write-storage permission, so the index waits in pendingPhotoIndex
 * until onRequestPermissionsResult. Then the asset is copied to the Pictures folder, given a
 * MediaStore row and handed to a "set as" chooser, falling back to WallpaperManager. The
 * wallpaperPending flag is shared with a broadcast receiver, which shows a success toast after a
 * direct wallpaper set.
 */
package com.ObviVex.RomanticWallpapers;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery178791 extends AndromoActivity implements ItemClickListener {
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    /**
     * Set to 2 in the wallpaper menu path and passed as the request code from the rationale
     * dialog, so it must match the code checked in onRequestPermissionsResult.
     */
    int permissionRequestCode;
    /**
     * Registered in onCreate and unregistered in onDestroy; that pairing keeps the receiver from
     * outliving the activity.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
    /**
     * 0 gives a vertical list and 1 a grid with spacing decoration; any other value falls back to
     * a list.
     */
    private int layoutMode = 1;
    /**
     * Keeps the chosen index across the asynchronous permission request, so the same photo is set
     * once the grant arrives.
     */
    private int pendingPhotoIndex;
    private int selectedIndex = -1;
    /**
     * Both this and thumbSize are computed from the display size in onCreate before the layout
     * manager and adapter are built.
     */
    private int spanCount = 0;
    int theme = -1;
    private int thumbSize = 0;
    /**
     * Set true just before WallpaperManager.setStream and cleared on IOException or by the
     * receiver after it shows the success toast.
     */
    private boolean wallpaperPending = false;

    private static AndromoActivity.OptionChecker optionChecker = new AndromoActivity.OptionChecker();

    private static boolean shareEnabled = true;

    /**
     * Read once when the class loads; the view holder also reads it and shareEnabled to decide
     * which context menu entries exist.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();

    /**
     * Copies the asset at the index into Pictures/Romantic Wallpapers and returns its file URI, or
     * null when the index has no path. When asWallpaper is true the file is named "wallpaper" and
     * keeps the original extension. When the copy throws, the partial file is deleted and null is
     * returned.
     */
    private Uri savePhotoToPictures(int index, boolean asWallpaper) {
        String photoPath = photoPath(index);
        if (photoPath != "") {
            Uri assetUri = Uri.parse(photoPath);
            if (assetUri != null) {
                File file;
                String lastPathSegment = assetUri.getLastPathSegment();
                // The extension is the text from the last dot onward, so "rose.png" gives ".png".
                String extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                // For a wallpaper copy the name is replaced but the extension kept: "rose.png" is
                // saved as "wallpaper.png", or as a numbered name if that file exists.
                if (asWallpaper) {
                    if (lastPathSegment == null || "".equals(lastPathSegment)) {
                        lastPathSegment = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                        lastPathSegment = "wallpaper";
                    }
                } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
                    lastPathSegment = "image";
                    extension = ".jpg";
                }
                // getExternalStoragePublicDirectory exists from API level 8; older releases build
                // the same Pictures path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Romantic Wallpapers");
                } else {
                    file = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Romantic Wallpapers");
                }
                if (!file.exists()) {
                    file.mkdirs();
                }
                String absolutePath = file.getAbsolutePath();
                if (absolutePath != null) {
                    absolutePath = uniqueFileUri(absolutePath, lastPathSegment, extension);
                }
                Uri fileUri = absolutePath != null ? Uri.parse(absolutePath) : null;
                file = fileUri != null ? new File(fileUri.getPath()) : null;
                if (file != null) {
                    try {
                        // AssetManager.openFd throws for assets stored compressed; that
                        // IOException ends in the catch below like any copy failure.
                        copyAsset(getResources().getAssets().openFd(photoPath), file);
                        // Asks the media scanner to index the new file so gallery apps and the
                        // MediaStore lookup in setWallpaper can see it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes the partly written file so a failed copy leaves nothing behind
                        // and the caller gets null.
                        file.delete();
                        fileUri = null;
                    }
                }
                return fileUri;
            }
        }
        return null;
    }

    private static String uniqueFileUri(String directory, String name, String extension) {
        String fileName = name + extension;
        File file = new File(directory, fileName);
        int number = 0;
        while (file.exists()) {
            number++;
            fileName = name + number + extension;
            file = new File(directory, fileName);
        }
        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Streams the asset into the file in 8192-byte chunks; on failure it rethrows and leaves
     * deleting the file to the caller.
     */
    private static void copyAsset(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int read = inputStream.read(buffer);
                // read returns -1 only at end of stream; any other count, even 0, is written out.
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing the buffered output stream flushes its last bytes, so a close failure is
            // rethrown like a copy failure.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * The index must be a valid index into photo_files. The returned path is relative to the
     * app's assets.
     */
    private String photoPath(int index) {
        // The array is read from resources on every call; the index must fit it or the lookup
        // throws.
        String[] photoFiles = getResources().getStringArray(R.array.Gallery178791_photo_files);
        if (photoFiles[index] != "") {
            // Uses the same asset folder as the adapter's thumbnails, so a grid position and a
            // photo path refer to the same directory.
            return "Gallery178791/gallery_870872_772962_178791/" + photoFiles[index];
        }
        return "";
    }

    /**
     * Saves the photo and offers it to a chooser on the first branch, or writes it straight
     * through WallpaperManager on the other. wallpaperPending is raised only for the direct write.
     */
    private void setWallpaper(int index) {
        if (wallpaperEnabled) {
            String photoPath;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.supportsChooser()) {
                if (wallpaperEnabled && (photoPath = photoPath(index)) != "") {
                    String path;
                    // wallpaperEnabled is true at this point, so the copy is always named
                    // "wallpaper".
                    Uri imageUri = savePhotoToPictures(index, wallpaperEnabled);
                    if (imageUri == null) {
                        return;
                    }
                    File file = new File(imageUri.getPath());
                    path = file.getAbsolutePath();
                    // Looks up the MediaStore row whose _data column equals the copy's absolute
                    // path.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{path}, null);
                    // With no row, a new one holding only the path is inserted, which yields a
                    // content URI; if the file is gone the URI stays null and nothing is launched.
                    if (cursor == null || !cursor.moveToFirst()) {
                        imageUri = null;
                        if (file.exists()) {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("_data", path);
                            imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        }
                    } else {
                        // An existing row's id is appended to the images URI, e.g. id 42 gives
                        // ".../images/media/42".
                        path = String.valueOf(cursor.getInt(cursor.getColumnIndex("_id")));
                        imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, path);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (imageUri != null) {
                        // ATTACH_DATA with an image type lets the user pick an app that sets the
                        // image, such as a wallpaper or contact photo handler.
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(imageUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // Lets the chosen app open the image.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // The chooser is started as a new task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(chooser);
                        } catch (ActivityNotFoundException e) {
                            if (!WallpaperHelper.hasFallback()) {
                                try {
                                    photoPath = photoPath(index);
                                    if (photoPath != "") {
                                        try {
                                            // Raised before setStream so the WALLPAPER_CHANGED
                                            // broadcast that follows finds it set and shows the
                                            // success toast.
                                            wallpaperPending = true;
                                            InputStream assetStream = getResources().getAssets().open(photoPath);
                                            try {
                                                WallpaperManager.getInstance(this).setStream(assetStream);
                                            } finally {
                                                // The asset stream is closed in finally whether or
                                                // not setStream succeeds.
                                                assetStream.close();
                                            }
                                        } catch (IOException e2) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException e3) {
                                }
                            } else {
                                WallpaperHelper.runFallback(this);
                            }
                        }
                    }
                }
            } else {
                // This branch writes the asset straight to WallpaperManager without copying it to
                // storage or asking the user.
                photoPath = photoPath(index);
                if (photoPath != "") {
                    try {
                        wallpaperPending = true;
                        InputStream assetStream = getResources().getAssets().open(photoPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(assetStream);
                        } finally {
                            assetStream.close();
                        }
                    } catch (IOException e4) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    public final void onItemClick(int position) {
        try {
            // The target class is loaded by name; if it cannot be found the tap does nothing.
            Intent intent = new Intent(this, Class.forName("com.ObviVex.RomanticWallpapers.Gallery178791_Content"));
            // CLEAR_TOP brings back an existing instance of the content activity rather than
            // stacking another.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The content activity receives the tapped grid position under this key.
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected final boolean isHomeActivity() {
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery178791_activity_title);
    }

    @Override
    protected final boolean checkOption() {
        return optionChecker.check(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();
        AdManager.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // The item id holds the adapter position set in onCreateContextMenu, and the group id
        // picks the action: 1 for wallpaper, 3 for share.
        int itemId = menuItem.getItemId();
        // NO_POSITION means the holder was not bound when the menu was built, so the superclass
        // handles the item.
        if (itemId == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(menuItem);
        }
        switch (menuItem.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    permissionRequestCode = 2;
                    pendingPhotoIndex = itemId;
                    // With the permission already granted the wallpaper is set at once; otherwise
                    // the request result continues in onRequestPermissionsResult.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        setWallpaper(pendingPhotoIndex);
                        return true;
                    } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        String message = getString(R.string.file_save_permission_request);
                        // Both dialog buttons share this listener, but only the positive one
                        // starts the permission request.
                        DialogInterface.OnClickListener requestPermissionListener = new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialogInterface, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(Gallery178791.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                }
                            }
                        };
                        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, requestPermissionListener).setNegativeButton(android.R.string.cancel, requestPermissionListener).create().show();
                        return true;
                    } else {
                        // Requests directly with code 2; the answer comes back through
                        // onRequestPermissionsResult with pendingPhotoIndex already set.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        return true;
                    }
                }
                break;
            case 2:
                break;
            case 3:
                if (shareEnabled) {
                    Intent shareImage;
                    if (shareEnabled) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");
                        String photoPath = photoPath(itemId);
                        if (photoPath != "") {
                            // The stream URI is the FileAssetProvider authority followed by the
                            // asset path, so the receiving app reads the image through that
                            // provider.
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.ObviVex.RomanticWallpapers.provider.FileAssetProvider/" + photoPath));
                            shareImage = Intent.createChooser(intent, getString(R.string.share_using));
                        } else {
                            shareImage = null;
                        }
                    } else {
                        shareImage = null;
                    }
                    if (shareImage != null) {
                        startActivity(shareImage);
                        return true;
                    }
                    break;
                }
                break;
            default:
                return super.onContextItemSelected(menuItem);
        }
        // Group 2, group 1 with wallpaper disabled and group 3 without a share intent all reach
        // here and still report the item as handled.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the rest of setup so a wallpaper change is caught for the activity's
        // whole life.
        registerReceiver(wallpaperChangeReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        // -1 marks the theme as not yet chosen.
        if (theme == -1) {
            theme = ThemeHelper.getThemeId(this);
        }
        initContent();
        this.recyclerView = findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            Display defaultDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Each thumbnail starts at a third of the smaller screen side, then the span count
            // rounds up so cells fill the width. At 1920x1080 the size is min(640, 360) = 360,
            // 1920/360 = 5, and since 5 < 5.33 the span becomes 6, giving 1920/6 = 320 pixels per
            // cell. At 1080x1920 it stays 3 columns of 360.
            this.thumbSize = Math.min(defaultDisplay.getWidth() / 3, defaultDisplay.getHeight() / 3);
            this.spanCount = defaultDisplay.getWidth() / this.thumbSize;
            if (this.spanCount < (double) defaultDisplay.getWidth() / this.thumbSize) {
                this.spanCount++;
            }
            this.thumbSize = defaultDisplay.getWidth() / this.spanCount;
            this.recyclerView.setHasFixedSize(true);
            switch (this.layoutMode) {
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    this.layoutManager = new GridLayoutManager(this, this.spanCount);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
            }
            this.recyclerView.setLayoutManager(this.layoutManager);
            // The activity is passed as the click listener, so taps come back to onItemClick.
            this.adapter = new PhotoGridAdapter(this, this.thumbSize, this);
            if (this.layoutMode == 1) {
                // Spacing between cells is added only for the grid layout.
                this.recyclerView.addItemDecoration(new SpaceItemDecoration(this, 4.0f));
            }
            this.recyclerView.setAdapter(this.adapter);
        }
        // Loads an ad into the content ad container.
        AdManager.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2 is the wallpaper request from both the dialog and the direct request; other codes
        // go to the superclass.
        if (requestCode == 2) {
            // grantResults can be empty when the request is interrupted, in which case nothing is
            // set.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setWallpaper(pendingPhotoIndex);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    PhotoGridAdapter adapter;

    /**
     * Binds thumbnails from the photo index files array, while the context menu actions read the
     * photo files array at the same position, so the two arrays must stay index-aligned.
     */
    public static final class PhotoGridAdapter extends RecyclerView.Adapter {
        String[] photoIndexFiles;
        Resources resources;
        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        private ItemClickListener listener;
        int photoIndexFilesRes = R.array.Gallery178791_photo_index_files;
        private int thumbSize;

        public PhotoGridAdapter(Context context, int thumbSize, ItemClickListener itemClickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            // The thumbnail names are read once when the adapter is created; getItemCount returns
            // their count.
            this.photoIndexFiles = resources.getStringArray(this.photoIndexFilesRes);
            this.thumbSize = thumbSize;
            this.listener = itemClickListener;
        }

        @Override
        public final int getItemCount() {
            return this.photoIndexFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) viewHolder;
            if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
                // The view's tag records the path it is waiting for and is cleared when the cache
                // returns a drawable at once.
                String assetPath = "Gallery178791/gallery_870872_772962_178791/" + this.photoIndexFiles[position];
                ImageLoadTask loadTask = new ImageLoadTask(photoViewHolder.thumbnail, assetPath);
                photoViewHolder.thumbnail.setTag(assetPath);
                // A non-null drawable from the cache is shown immediately; otherwise the load task
                // is handed over along with the path.
                BitmapDrawable drawable = this.imageCache.getDrawable(assetPath, loadTask);
                if (drawable != null) {
                    photoViewHolder.thumbnail.setImageDrawable(drawable);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // The entry is inflated without attaching it to the parent, as RecyclerView attaches
            // item views itself.
            return new PhotoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false), this.thumbSize, this.listener);
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener listener;

            public PhotoViewHolder(View view, int thumbSize, ItemClickListener itemClickListener) {
                super(view);
                this.listener = itemClickListener;
                view.setOnClickListener(this);
                // The context menu listener is installed only when wallpaper or share is enabled,
                // so with both off a long press shows no menu.
                if (Gallery178791.wallpaperEnabled || Gallery178791.shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = view.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Each thumbnail is forced to a square of the computed cell size.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (this.listener != null) {
                    // getAdapterPosition can be NO_POSITION while the item is being rebound, and
                    // that value is passed on unchanged.
                    this.listener.onItemClick(getAdapterPosition());
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The position becomes the item id of each menu entry, and onContextItemSelected
                // reads it back with getItemId.
                int adapterPosition = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery178791.wallpaperEnabled) {
                    // Group 1 is the wallpaper action; the share entry below uses group 3,
                    // matching the switch in onContextItemSelected.
                    contextMenu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery178791.shareEnabled) {
                    contextMenu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Any wallpaper change while the flag is set, whatever caused it, shows the toast once
            // and clears the flag.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
