/*
 * Detail screen that shows one full-size photo asset, chosen by the position the intent carries.
 * onCreate builds the layout through the base initContent, then builds the asset path from the
 * photo file array. It tags the view with that path and asks the shared ImageCache for it. A cache
 * hit is shown at once; a miss starts an ImageLoadTask, which shows the photo later only if the
 * view's tag still holds that path.
 */
package com.ObviVex.RomanticWallpapers;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the photo of Gallery178791_photo_files at the index the gallery passes as
 * "index_position".
 */
public class Gallery178791_Content extends AndromoActivity {
    private static AndromoActivity.OptionChecker optionChecker = new AndromoActivity.OptionChecker();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent();
        // A missing extra falls back to position 0, the first photo.
        int index = getIntent().getIntExtra("index_position", 0);
        String photoPath = "Gallery178791/gallery_870872_772962_178791/" + getResources().getStringArray(R.array.Gallery178791_photo_files)[index];
        ImageView photo = findViewById(R.id.photo);
        photo.setTag(photoPath);
        BitmapDrawable drawable = ImageCache.getInstance(this).getDrawable(photoPath, new ImageLoadTask(photo, photoPath));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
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
        setContentView(R.layout.photo_content);
    }
}
