/*
 * Stand-in for the ad network's interstitial: ads are an outside service and are not rebuilt here.
 * No ad is ever loaded or available, so show() runs its action at once.
 */
package com.talviria.grimreaperwallpapershd4k;

import android.app.Activity;

class InterstitialHelper extends InterstitialHelperBase {

    @Override
    protected boolean isAvailable() {
        return false;
    }

    @Override
    protected void load() {
    }

    @Override
    protected int getState() {
        return LoadState.BEFORE_SHOW;
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected boolean isLoading() {
        return false;
    }

    @Override
    protected boolean showAd(Activity activity) {
        return false;
    }
}
