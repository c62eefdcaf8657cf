/*
 * Integer constants for the four interstitial flow states, 0 for BEFORE_SHOW up to 3 for
 * ON_RESUME; the private constructor stops instances.
 */
package com.talviria.grimreaperwallpapershd4k;

/**
 * The states of an interstitial's ad flow, as InterstitialHelperBase.getState() reports them.
 */
final class LoadState {
    static final int BEFORE_SHOW = 0;
    static final int AFTER_SHOW = 1;
    static final int ON_PAUSE = 2;
    static final int ON_RESUME = 3;

    private LoadState() {
    }
}
