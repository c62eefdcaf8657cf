/*
 * Captures the canvas's maximum bitmap width and height into TextureLimits on the first
 * hardware-accelerated draw, then turns drawing off for this layout. The constructors clear
 * willNotDraw because LinearLayout would otherwise skip onDraw. Since onDraw sets willNotDraw
 * again, the limits are read at most once per instance, and a first draw that is not
 * hardware-accelerated leaves them unchanged.
 */
package com.talviria.grimreaperwallpapershd4k;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.setWillNotDraw(false);
    }

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (canvas.isHardwareAccelerated()) {
                TextureLimits.maxBitmapWidth = canvas.getMaximumBitmapWidth();
                TextureLimits.maxBitmapHeight = canvas.getMaximumBitmapHeight();
            }
        }

        this.setWillNotDraw(true);
    }
}
