/*
 * Stand-in for the ad network: ads are an outside service and are not rebuilt here. It serves no
 * ad, so every ad layout stays empty.
 */
package com.talviria.grimreaperwallpapershd4k;

import android.app.Activity;
import android.widget.LinearLayout;

final class AdManager {

    private AdManager() {
    }

    static void attachBanner(Activity activity, LinearLayout layout) {
    }

    static void loadContentBanner(Activity activity, LinearLayout layout, AdSettings.Banner banner) {
    }

    static void onInterstitialHandled() {
    }
}
