/*
 * Base for interstitial ad helpers, where subclasses report availability and a load state. show
 * stores a Runnable and runs it at once when the state is BEFORE_SHOW or AFTER_SHOW or no ad is
 * available; otherwise onPaused or onResumed runs it when the state matches. runPendingAction
 * clears the Runnable after running it, so each show call runs its action at most once, and every
 * run path also calls AdManager.onInterstitialHandled. The static fields, shared by all helpers,
 * hold audio state that AudioServiceReceiver updates.
 */
package com.talviria.grimreaperwallpapershd4k;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public abstract class InterstitialHelperBase {

    static AudioItem currentAudio;
    static boolean playbackPending;
    static Context appContext;
    static LocalBroadcastManager localBroadcastManager;
    static AudioServiceReceiver audioReceiver;
    boolean autoShow = true;
    /**
     * Callback given to show; it stays null once it has run.
     */
    private Runnable pendingAction;

    protected abstract boolean isAvailable();

    private void runPendingAction() {
        if (this.pendingAction != null) {
            this.pendingAction.run();
            this.pendingAction = null;
        }

    }

    protected abstract void load();

    protected void onHidden() {
    }

    /**
     * ON_PAUSE and ON_RESUME both let the pause callback run the pending action, while onResumed
     * accepts only ON_RESUME, so with ON_RESUME whichever callback comes first runs it.
     */
    protected final void onPaused() {
        if (getState() == LoadState.ON_PAUSE || getState() == LoadState.ON_RESUME) {
            runPendingAction();
        }

        AdManager.onInterstitialHandled();
    }

    protected final void onResumed() {
        if (getState() == LoadState.ON_RESUME) {
            runPendingAction();
        }

        AdManager.onInterstitialHandled();
    }

    public final boolean show(Runnable runAfterAttempt) {
        this.pendingAction = runAfterAttempt;
        if (getState() == LoadState.BEFORE_SHOW) {
            this.runPendingAction();
            AdManager.onInterstitialHandled();
        }

        // The return value is only whether an ad was available, not whether it was shown;
        // AdManager.onInterstitialHandled may run twice here, but the second runPendingAction does
        // nothing.
        boolean availableAttempted = this.isAvailable();
        if (!availableAttempted || getState() == LoadState.AFTER_SHOW) {
            this.runPendingAction();
            AdManager.onInterstitialHandled();
        }

        return availableAttempted;
    }

    protected abstract int getState();

    protected abstract boolean isLoaded();

    protected abstract boolean isLoading();

    protected abstract boolean showAd(Activity activity);

    public static class AudioServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context intentContext, Intent broadcastIntent) {
            if (broadcastIntent != null) {
                String action = broadcastIntent.getAction();
                if ("".equals(action)) {
                    String stateName = broadcastIntent.getStringExtra("");

                    // A Paused state while playbackPending is set stores the broadcast's
                    // parcelable as currentAudio and clears the flag; other states leave the
                    // statics unchanged.
                    switch (AudioPlayback.PlaybackState.valueOf(stateName)) {
                        case Paused:
                            if (playbackPending) {
                                currentAudio = broadcastIntent.getParcelableExtra("");
                                playbackPending = false;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }
}
