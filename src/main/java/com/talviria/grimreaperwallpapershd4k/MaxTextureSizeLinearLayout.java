package com.talviria.grimreaperwallpapershd4k;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Records the canvas's maximum bitmap size during its first draw.
 */
public class MaxTextureSizeLinearLayout extends LinearLayout {

    public MaxTextureSizeLinearLayout(Context parentContext, AttributeSet attributeSet) {
        super(parentContext, attributeSet);
        // A LinearLayout skips onDraw by default, so drawing is enabled here.
        this.setWillNotDraw(false);
    }

    public MaxTextureSizeLinearLayout(Context parentContext, AttributeSet attributeSet, int valueOfArc) {
        super(parentContext, attributeSet, valueOfArc);
        this.setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // isHardwareAccelerated and getMaximumBitmap* need API 14. A software canvas leaves the
        // stored limits unchanged.
        if (Build.VERSION.SDK_INT >= 14) {
            if (canvas.isHardwareAccelerated()) {
                TextureLimits.maxBitmapWidth = canvas.getMaximumBitmapWidth();
                TextureLimits.maxBitmapHeight = canvas.getMaximumBitmapHeight();
            }
        }

        // Drawing is turned off after the first pass, even if nothing was recorded.
        this.setWillNotDraw(true);
    }
}
