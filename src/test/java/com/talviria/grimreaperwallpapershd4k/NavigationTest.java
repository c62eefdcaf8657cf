/*
 * Robolectric tests of several shared pieces: the section menu every screen shows, the store link
 * fallbacks, and IntentLauncher.toAmazonSublink. They also cover how InterstitialHelper holds a
 * pending action until the activity's state allows it. Finally, they check how
 * InterstitialHelperBase.AudioServiceReceiver updates the static currentAudio and playbackPending
 * fields, which the last test sets by hand before each step. The static helpers installAppFor and
 * chooseSection are also used by HtmlPageTest.
 */
package com.talviria.grimreaperwallpapershd4k;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /** Installs an app that views links of the scheme. */
    static void installAppFor(String scheme) throws Exception {
        // The component need not exist as a class; registering it with its filter is enough for
        // intents to resolve to it once checkActivities is on.
        ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.Viewer");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // Implicit intents started through startActivity carry the default category, so a filter
        // without it would match none of them.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addActivityIfNotPresent(viewer);
        packageManager.addIntentFilterForActivity(viewer, filter);
    }

    /** Chooses a section from the screen's options menu, as a user would. */
    static Intent chooseSection(Activity screen, String title) {
        Menu menu = shadowOf(screen).getOptionsMenu();
        // Every item whose title matches is performed; if none matches, nothing is started.
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(menu.getItem(i).getTitle().toString())) {
                menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
            }
        }
        // This is null when nothing was started, as when the launch failed and the screen showed a
        // toast instead.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void everyScreenOpensEachSection() {
        // Each screen is built without an intent, so the menu must work the same on any screen,
        // not only the launcher.
        for (Class<? extends AndromoActivity> screenClass : new Class[]{Gallery192359.class, Html130274.class, Gallery192359_Content.class}) {
            AndromoActivity screen = Robolectric.setupActivity(screenClass);
            assertEquals(Gallery192359.class.getName(), chooseSection(screen, "Wallpapers").getComponent().getClassName());
            assertEquals(Html130274.class.getName(), chooseSection(screen, "About").getComponent().getClassName());
            // Rate views the store details of this app's package, and More apps views the
            // developer listing, both as market links.
            Intent rate = chooseSection(screen, "Rate this app");
            assertEquals(Intent.ACTION_VIEW, rate.getAction());
            assertEquals("market://details?id=com.talviria.grimreaperwallpapershd4k", rate.getDataString());
            assertEquals("market://developer?id=Talviria", chooseSection(screen, "More apps").getDataString());
        }
    }

    @Test
    public void storeLinkFallsBackToTheWebAddressElseToAToast() throws Exception {
        Gallery192359 screen = Robolectric.setupActivity(Gallery192359.class);
        // Nothing handles market or http links yet, so More apps starts nothing and shows the
        // toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(chooseSection(screen, "More apps"));
        assertEquals("Unable to open the store link.", ShadowToast.getTextOfLatestToast());

        // Once an http viewer exists, Rate falls back to the web form of the same details link.
        installAppFor("http");
        assertEquals("http://play.google.com/store/apps/details?id=com.talviria.grimreaperwallpapershd4k",
                chooseSection(screen, "Rate this app").getDataString());
    }

    @Test
    public void amazonSublinksNameTheSamePages() {
        // The details form keeps the package as p. The developer and dev forms keep the name as s
        // with showAll set. Any other form maps to an empty string.
        assertEquals("android?p=com.example", IntentLauncher.toAmazonSublink("details?id=com.example"));
        assertEquals("android?s=Maker&showAll=1", IntentLauncher.toAmazonSublink("developer?id=Maker"));
        assertEquals("android?s=Maker&showAll=1", IntentLauncher.toAmazonSublink("dev?id=Maker"));
        assertEquals("", IntentLauncher.toAmazonSublink("search?q=reaper"));
    }

    /** The stand-in's interstitial, with the availability and state that a test sets. */
    static final class TestInterstitial extends InterstitialHelper {
        int state;
        boolean available = true;

        @Override
        protected boolean isAvailable() {
            return available;
        }

        @Override
        protected int getState() {
            return state;
        }
    }

    @Test
    public void showRunsThePendingActionByItsState() {
        final int[] runs = {0};
        Runnable action = new Runnable() {
            @Override
            public void run() {
                runs[0]++;
            }
        };
        TestInterstitial interstitial = new TestInterstitial();

        // When unavailable, show returns false and runs the action at once, so runs becomes 1.
        interstitial.available = false;
        interstitial.state = LoadState.ON_PAUSE;
        assertFalse(interstitial.show(action));
        assertEquals(1, runs[0]);

        // When available and about to show or just shown, show returns true and still runs the
        // action right away, bringing runs to 3.
        interstitial.available = true;
        interstitial.state = LoadState.BEFORE_SHOW;
        assertTrue(interstitial.show(action));
        interstitial.state = LoadState.AFTER_SHOW;
        interstitial.show(action);
        assertEquals(3, runs[0]);

        // When paused, the action waits: onResumed does not run it, the first onPaused does, and
        // the second finds nothing left, so runs rises from 3 to 4 once.
        interstitial.state = LoadState.ON_PAUSE;
        interstitial.show(action);
        interstitial.onResumed();
        assertEquals(3, runs[0]);
        interstitial.onPaused();
        interstitial.onPaused();
        assertEquals(4, runs[0]);

        // While resuming, the action waits for onResumed, which brings runs to 5.
        interstitial.state = LoadState.ON_RESUME;
        interstitial.show(action);
        assertEquals(4, runs[0]);
        interstitial.onResumed();
        assertEquals(5, runs[0]);
    }

    @Test
    public void audioReceiverStoresThePausedItemOnlyWhilePending() {
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        AudioItem playing = new AudioItem();
        // The given receiver reads the state and the item under the same blank name, so the item it
        // stores is what the intent holds as a parcelable under that name.
        Intent paused = new Intent("").putExtra("", "Paused");

        // With playback pending, a Playing state or a different action leaves both static fields
        // unchanged.
        InterstitialHelperBase.currentAudio = playing;
        InterstitialHelperBase.playbackPending = true;
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Playing"));
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("other").putExtra("", "Paused"));
        assertSame(playing, InterstitialHelperBase.currentAudio);
        assertTrue(InterstitialHelperBase.playbackPending);

        // A blank action with Paused stores the parcelable under the blank name and clears the
        // pending flag. The stored value is null because the intent holds a string there.
        receiver.onReceive(RuntimeEnvironment.getApplication(), paused);
        assertNull(InterstitialHelperBase.currentAudio);
        assertFalse(InterstitialHelperBase.playbackPending);

        // With nothing pending, the same Paused intent changes nothing, so the item set by hand
        // stays.
        InterstitialHelperBase.currentAudio = playing;
        receiver.onReceive(RuntimeEnvironment.getApplication(), paused);
        assertSame(playing, InterstitialHelperBase.currentAudio);
    }
}
