/*
 * Static helpers for store and link handling, fixed by two compile-time flags that are both false
 * here, so the store checks and isAvailable report false and alternateStoreUrl gives nothing.
 * openMarketLink tries the store URI, then the web URI, then shows a toast. openAppUri maps a
 * URI's host to an activity class in this package and starts it through ActivityStarter, with the
 * URI's path as an extra.
 */
package com.talviria.grimreaperwallpapershd4k;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Opens links in other apps and in this app's own screens, for the store this build is made for.
 */
final class IntentLauncher {

    /**
     * This is the Google Play build: neither the Amazon nor an alternate store.
     */
    private static final boolean AMAZON_STORE = false;
    private static final boolean ALTERNATE_STORE = false;

    private IntentLauncher() {
    }

    static boolean isAmazonStore() {
        return AMAZON_STORE;
    }

    static boolean isAlternateStore() {
        return ALTERNATE_STORE;
    }

    /**
     * True for a store build whose devices can't take a wallpaper: the Amazon one.
     */
    static boolean isAvailable() {
        return AMAZON_STORE;
    }

    /**
     * "details?id=P" becomes "android?p=P"; "developer?id=D" and "dev?id=D" become
     * "android?s=D&showAll=1"; anything else becomes "".
     */
    static String toAmazonSublink(String url) {
        Uri uri = Uri.parse("market://" + url);
        String id = uri.getQueryParameter("id");
        // The id is checked first, so any page without an id, details included, gives an empty
        // string.
        if (id == null) {
            return "";
        }
        String page = uri.getHost();
        if ("details".equals(page)) {
            return "android?p=" + id;
        }
        if ("developer".equals(page) || "dev".equals(page)) {
            return "android?s=" + id + "&showAll=1";
        }
        return "";
    }

    /**
     * No alternate store in this build, so there is nothing to open.
     */
    static String alternateStoreUrl(Context context, String url) {
        return null;
    }

    static void openMarketLink(Context context, String uri, String webUri) {
        try {
            // Only ActivityNotFoundException from the store start falls back to the web URI, and
            // only the same from the web start shows the toast; any other exception propagates to
            // the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (ActivityNotFoundException e) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUri)));
            } catch (ActivityNotFoundException webError) {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        }
    }

    static void openInBrowser(Context context, String url) {
        // Nothing is caught here: with no app for the URL, the ActivityNotFoundException reaches
        // the caller.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * The messaging intent for an sms or smsto link.
     */
    static Intent buildIntent(Uri uri, String scheme) {
        // smsto gets ACTION_SENDTO; every other scheme, sms included, gets ACTION_VIEW.
        return new Intent("smsto".equals(scheme) ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, uri);
    }

    /**
     * Opens "scheme://ScreenClass/page" as that screen of this app, with "/page" as its
     * navigation page. False when the app has no such screen.
     */
    static boolean openAppUri(Activity activity, Uri uri) {
        try {
            Class<?> screen = Class.forName(IntentLauncher.class.getPackage().getName() + "." + uri.getHost());
            if (!Activity.class.isAssignableFrom(screen)) {
                return false;
            }
            Intent intent = new Intent(activity, screen);
            // getPath keeps the leading slash, so the page arrives as "/page"; a URI without a
            // path puts null in the extra.
            intent.putExtra("com.talviria.grimreaperwallpapershd4k.NAVIGATION_PAGE", uri.getPath());
            // Goes through the interstitial like menu navigation, so the screen may start after
            // this method has already returned true.
            ActivityStarter.start(activity, intent);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
