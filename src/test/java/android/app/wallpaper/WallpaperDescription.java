package android.app.wallpaper;

/**
 * Stand-in for a host class that Robolectric 4.18.1's wallpaper shadow names and android-all 35
 * lacks: without it WallpaperManager.getInstance fails.
 */
public final class WallpaperDescription {
}
