package com.alex.e.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider under every row of a vertical list except the last. The default is a 1 px light
 * grey line; a drawable resource gives its own height. leftInset leaves that many pixels free at
 * the left of each line.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final int height;
    private final int leftInset;

    public DividerDecoration(Context context) {
        this(context, 0);
    }

    public DividerDecoration(Context context, int leftInset) {
        this.divider = new ColorDrawable(Color.parseColor("#E5E5E5"));
        this.height = 1;
        this.leftInset = leftInset;
    }

    public DividerDecoration(Context context, @DrawableRes int dividerRes, int leftInset) {
        this.divider = ContextCompat.getDrawable(context, dividerRes);
        // A shape without a size has an intrinsic height of -1; it then draws as 1 px.
        this.height = Math.max(divider.getIntrinsicHeight(), 1);
        this.leftInset = leftInset;
    }

    private boolean isLast(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        return adapter == null || position == adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, isLast(view, parent) ? 0 : height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + leftInset;
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) continue;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            divider.setBounds(left, top, right, top + height);
            divider.draw(c);
        }
    }
}
