package com.ObviVex.RomanticWallpapers;

import android.content.Context;

public final class ThemeHelper {
    /**
     * The theme the manifest gives the app, or 0 when it gives none.
     */
    public static int getThemeId(Context context) {
        return context.getApplicationInfo().theme;
    }
}
