/*
 * Gives every item half the spacing on its left and right and the full spacing below it, so
 * neighbouring items end up one full space apart.
 */
package com.alex.app.misc;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private int maxSpanCount;

    public SpaceItemDecoration(int space) {
        this(space, Integer.MAX_VALUE);
    }

    public SpaceItemDecoration(int space, int maxSpanCount) {
        this.space = space;
        this.maxSpanCount = maxSpanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // Integer division drops odd remainders: a space of 5 gives 2 on each side and 4 between
        // neighbours.
        outRect.left = space / 2;
        outRect.right = space / 2;
        outRect.bottom = space;
    }
}
