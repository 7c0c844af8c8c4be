package com.ObviVex.RomanticWallpapers;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

public final class WallpaperHelper {
    /**
     * The "Set as" chooser with ATTACH_DATA is there from API 9.
     */
    public static boolean supportsChooser() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * This build has no fallback of its own: the wallpaper is set from the asset stream.
     */
    public static boolean hasFallback() {
        return false;
    }

    public static void runFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
