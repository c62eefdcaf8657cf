/*
 * Converts a dp gap to pixels once and gives every item the same half gap on all four sides, so
 * neighbours sit a full gap apart.
 */
package com.talviria.grimreaperwallpapershd4k;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces grid items by the given dp: half of it on each side of every item.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpace;

    public SpacingDecoration(Context context, float dp) {
        // Rounding happens after halving: 4 dp at density 2 is 8 px, so 4 px per side, and 1 dp at
        // density 1 gives round(0.5) = 1.
        halfSpace = Math.round(dp * context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpace, halfSpace, halfSpace, halfSpace);
    }
}
