/*
 * Fixed answers: both checks are always false and showFallback does nothing.
 */
package com.talviria.grimreaperwallpapershd4k;

import android.app.Activity;

/**
 * This app ships no fallback screen, so where no activity takes "Set as" the wallpaper is set
 * straight from the asset.
 */
final class WallpaperFallback {

    private WallpaperFallback() {
    }

    static boolean hasFallback() {
        return false;
    }

    static void showFallback(Activity activity) {
    }

    static boolean canUseDirect() {
        return false;
    }
}
