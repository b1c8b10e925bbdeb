/* Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): the base of its touch-listener click helpers
 * (obfuscated a_2, b_2 here). Added with RecyclerView.addOnItemTouchListener, it turns a tap on a content row
 * into a call with the row's adapter, holder and the tap point. */
package com.chad.library.a.a.c;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.a.a.BaseViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;

abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector gestureDetector;
    private RecyclerView recyclerView;

    /** A tap at (x, y) in the RecyclerView on the content row of holder, at data position position. */
    abstract void onTap(com.chad.library.a.a.b_2 adapter, BaseViewHolder holder, int position, float x, float y);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (gestureDetector == null || recyclerView != rv) {
            recyclerView = rv;
            gestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent event) {
                    handleTap(event.getX(), event.getY());
                    return true;
                }
            });
        }
        gestureDetector.onTouchEvent(e);
        return false;
    }

    private void handleTap(float x, float y) {
        View child = recyclerView.findChildViewUnder(x, y);
        if (child == null || !(recyclerView.getAdapter() instanceof com.chad.library.a.a.b_2)) {
            return;
        }
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
        int type = holder.getItemViewType();
        if (!(holder instanceof BaseViewHolder) || type == BaseQuickAdapter.HEADER_VIEW
                || type == BaseQuickAdapter.LOADING_VIEW || type == BaseQuickAdapter.FOOTER_VIEW
                || type == BaseQuickAdapter.EMPTY_VIEW) {
            return;
        }
        com.chad.library.a.a.b_2 adapter = (com.chad.library.a.a.b_2) recyclerView.getAdapter();
        int position = holder.getLayoutPosition() - adapter.getHeaderLayoutCount();
        onTap(adapter, (BaseViewHolder) holder, position, x, y);
    }

    /** Whether the RecyclerView point (x, y) falls inside view, a descendant of the row itemView. */
    static boolean contains(View itemView, View view, float x, float y) {
        if (view == null || !view.isShown()) {
            return false;
        }
        float left = itemView.getLeft() + itemView.getTranslationX();
        float top = itemView.getTop() + itemView.getTranslationY();
        for (View v = view; v != itemView && v != null; v = (View) v.getParent()) {
            left += v.getLeft();
            top += v.getTop();
        }
        return x >= left && x < left + view.getWidth() && y >= top && y < top + view.getHeight();
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
