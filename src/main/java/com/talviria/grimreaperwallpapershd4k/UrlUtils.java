/*
 * Static URI and string helpers: scheme tests for app and web links, a decoded display form, a
 * length cap and a tel URI stripped of its query.
 */
package com.talviria.grimreaperwallpapershd4k;

import android.net.Uri;

final class UrlUtils {

    /**
     * The scheme of links to this app's own screens.
     */
    private static final String APP_SCHEME = "andromo";

    private static final int MAX_SHORT_URL_LENGTH = 50;

    private UrlUtils() {
    }

    static boolean isAppUri(Uri uri) {
        return APP_SCHEME.equals(uri.getScheme());
    }

    static boolean isWebUri(Uri uri) {
        return "http".equals(uri.getScheme()) || "https".equals(uri.getScheme());
    }

    static String toDisplayUrl(Uri uri) {
        return Uri.decode(uri.toString());
    }

    static String shortenUrl(String url) {
        if (url.length() <= MAX_SHORT_URL_LENGTH) {
            return url;
        }
        // Keeps 49 characters and adds an ellipsis, so a shortened URL is exactly 50 characters
        // long; 50 or fewer come back unchanged.
        return url.substring(0, MAX_SHORT_URL_LENGTH - 1) + "\u2026";
    }

    /**
     * A tel: URI with the number alone, without any query after it.
     */
    static Uri toDialUri(Uri uri) {
        String number = uri.getSchemeSpecificPart();
        int query = number.indexOf('?');
        // Example: tel:123?call=1 has scheme-specific part 123?call=1, which is cut at the
        // question mark to give tel:123.
        return Uri.fromParts("tel", query < 0 ? number : number.substring(0, query), null);
    }
}
