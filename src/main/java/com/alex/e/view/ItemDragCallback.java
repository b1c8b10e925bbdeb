/*
 * Lets a RecyclerView's items be reordered by long-press drag, shrinking the held item and passing
 * each move to the SpanAdapter's putLayoutRes. The allowed drag directions follow the layout
 * manager. Swipe is turned off by isItemViewSwipeEnabled, so onSwiped has nothing to do.
 */
package com.alex.e.view;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.alex.app.adapter.base.SpanAdapter;

/**
 * 实现RecyclerView Item的长按拖动排序
 */
public class ItemDragCallback extends ItemTouchHelper.Callback {
    private SpanAdapter adapter;

    public ItemDragCallback(SpanAdapter adapter) { this.adapter = adapter; }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Runs when a drag ends and resets the 0.9 scale set in onSelectedChanged, so the reused
        // view is not left shrunk.
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setScaleY(1f);
        viewHolder.itemView.setScaleX(1f);
    }

    /**
     * isLongPressDragEnabled 为true时，为长按直接拖动
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Only a non-idle state with a real view is shrunk; in the idle state the holder can be
        // null.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder != null && viewHolder
                .itemView != null) {
            viewHolder.itemView.setScaleX(0.9f);
            viewHolder.itemView.setScaleY(0.9f);
        }
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Any other layout manager, or an orientation that is neither horizontal nor vertical,
        // yields zero flags and so no drag.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        //flag如果值是0，相当于这个功能被关闭
        int dragFlags = 0, swipeFlags = 0;
        if (layoutManager instanceof GridLayoutManager) {
            //如果是gridView支持4个方向的移动（上下左右）
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT |
                    ItemTouchHelper.RIGHT;
            return makeMovementFlags(dragFlags, 0);
        } else if (layoutManager instanceof LinearLayoutManager) {
            // 查到占用是什么列队 ,横列还是纵列
            int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
            if (orientation == LinearLayoutManager.HORIZONTAL) { // 横列时 只允许元素左右拖动
                dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                swipeFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            } else if (orientation == LinearLayoutManager.VERTICAL) {// 纵列时 只允许元素上下拖动
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            }
            return makeMovementFlags(dragFlags, swipeFlags);
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Passes both adapter positions on; the adapter decides whether to swap.
        adapter.putLayoutRes(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }
}
