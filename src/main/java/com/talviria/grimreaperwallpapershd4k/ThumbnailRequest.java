/*
 * Pairs an image view with the asset path it should show; the view's tag is the check, so the
 * caller must set the tag to the same path before loading for the drawable ever to be applied.
 */
package com.talviria.grimreaperwallpapershd4k;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * A pending thumbnail for a view. The result is dropped when the view has been recycled for
 * another path meanwhile.
 */
public class ThumbnailRequest {

    private final ImageView view;
    private final String path;

    public ThumbnailRequest(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    /**
     * The side the image is decoded for.
     */
    int targetSize() {
        // Uses layout params rather than measured size, so it works before layout; an 80 by 80
        // thumbnail decodes for 80.
        return Math.max(view.getLayoutParams().width, view.getLayoutParams().height);
    }

    void deliver(BitmapDrawable drawable) {
        if (path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            // Clearing the tag marks the view as filled, so any later delivery for it is ignored
            // until the tag is set again.
            view.setTag(null);
        }
    }
}
