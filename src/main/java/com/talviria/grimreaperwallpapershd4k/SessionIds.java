/*
 * Two static helpers: loadThemeColor resolves colorPrimary from the context's theme, and obtain
 * hands out 1, 2, 3 and onward from a static counter under the class lock, without using its
 * context.
 */
package com.talviria.grimreaperwallpapershd4k;

import android.content.Context;
import android.util.TypedValue;

final class SessionIds {

    private static int lastId = 0;

    private SessionIds() {
    }

    /**
     * The theme's primary colour.
     */
    static int loadThemeColor(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }

    /**
     * A new id on each call.
     */
    static synchronized int obtain(Context context) {
        return ++lastId;
    }
}
