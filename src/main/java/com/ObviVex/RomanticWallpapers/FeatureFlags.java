package com.ObviVex.RomanticWallpapers;

public final class FeatureFlags {
    /**
     * This build lets every photo be set as wallpaper.
     */
    public static boolean isWallpaperDisabled() {
        return false;
    }
}
