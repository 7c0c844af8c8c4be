package com.ObviVex.RomanticWallpapers;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the app's ad service, which is not rebuilt here: the ad slot stays empty.
 */
public final class AdManager {
    public static void loadAd(Activity activity, LinearLayout adLayout) {
    }
}
