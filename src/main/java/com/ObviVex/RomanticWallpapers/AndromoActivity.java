package com.ObviVex.RomanticWallpapers;

import android.app.Activity;

/**
 * The base of the app's screens: each one names its layout, title, option and ads, and calls
 * initContent from onCreate to show them.
 */
public abstract class AndromoActivity extends Activity {

    protected abstract boolean isHomeActivity();

    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    protected abstract boolean checkOption();

    protected abstract void setContentLayout();

    /**
     * Reloads the screen's ads. The base has none; screens that show an ad slot override it.
     */
    public void refreshAds() {
    }

    protected void initContent() {
        setContentLayout();
        setTitle(getActivityTitle());
    }

    public static class OptionChecker {
        /**
         * A screen whose option is "none" needs no option to be shown.
         */
        public boolean check(Activity activity, String option) {
            return "none".equals(option);
        }
    }
}
