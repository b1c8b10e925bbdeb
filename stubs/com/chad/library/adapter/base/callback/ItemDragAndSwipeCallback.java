/* Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): ItemDragAndSwipeCallback, the ItemTouchHelper
 * callback that lets the rows of a draggable adapter (a_2) be dragged; header, footer, empty and load-more rows
 * stay put. No swiping. b.a_2 is its obfuscated name. */
package com.chad.library.adapter.base.callback;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class ItemDragAndSwipeCallback extends ItemTouchHelper.Callback {
    private final com.chad.library.a.a.a_2 mAdapter;
    private RecyclerView.ViewHolder mDragging;

    public ItemDragAndSwipeCallback(com.chad.library.a.a.a_2 adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    /**
     * Swiping is always off in this stub, unlike BaseRecyclerViewAdapterHelper, whose callback
     * asks the adapter whether item swipe is enabled.
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int type = viewHolder.getItemViewType();
        if (type == BaseQuickAdapter.HEADER_VIEW || type == BaseQuickAdapter.LOADING_VIEW
                || type == BaseQuickAdapter.FOOTER_VIEW || type == BaseQuickAdapter.EMPTY_VIEW) {
            return makeMovementFlags(0, 0);
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        if (manager instanceof GridLayoutManager || manager instanceof StaggeredGridLayoutManager) {
            dragFlags |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        return source.getItemViewType() == target.getItemViewType();
    }

    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder source, int fromPos,
                        RecyclerView.ViewHolder target, int toPos, int x, int y) {
        super.onMoved(recyclerView, source, fromPos, target, toPos, x, y);
        mAdapter.onItemDragMoving(source, target);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            mDragging = viewHolder;
            mAdapter.onItemDragStart(viewHolder);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (mDragging == viewHolder) {
            mDragging = null;
            mAdapter.onItemDragEnd(viewHolder);
        }
    }

    /**
     * The empty body ignores swipes in this stub, unlike the library, which passes the swiped row
     * on to the adapter.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
