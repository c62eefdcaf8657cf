/*
 * Two static URI helpers: prepareUri returns its URI unchanged, and toExternalUri moves bundled
 * asset URLs onto the FileAssetProvider authority while leaving every other URI as it is.
 */
package com.talviria.grimreaperwallpapershd4k;

import android.net.Uri;

final class IntentFactory {

    private static final String ASSET_PREFIX = "file:///android_asset/";

    private IntentFactory() {
    }

    /**
     * The URI that the intent carries. The code passed along is kept by the callers as they are.
     */
    static Uri prepareUri(Uri uri, int code) {
        return uri;
    }

    /**
     * A bundled page becomes its FileAssetProvider URI, so that another app can open it.
     */
    static Uri toExternalUri(Uri uri) {
        String url = uri.toString();
        if (url.startsWith(ASSET_PREFIX)) {
            return Uri.parse("content://com.talviria.grimreaperwallpapershd4k.provider.FileAssetProvider/"
                    + url.substring(ASSET_PREFIX.length()));
        }
        return uri;
    }
}
