/*
 * Routes every screen start through one shared InterstitialHelper: the intent is wrapped in a
 * Runnable that the interstitial's show method runs when its flow allows, so the actual start may
 * come later than the call.
 */
package com.talviria.grimreaperwallpapershd4k;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts screens through the interstitial, which runs the start once its ad flow allows it.
 */
final class ActivityStarter {

    private static final InterstitialHelperBase interstitial = new InterstitialHelper();

    private ActivityStarter() {
    }

    static void start(final Activity activity, final Intent intent) {
        interstitial.show(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
