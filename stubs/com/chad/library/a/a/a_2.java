/* Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): a_2 is the obfuscated name of
 * BaseItemDraggableAdapter, an adapter whose rows can be dragged to a new place with an ItemTouchHelper
 * (see ItemDragAndSwipeCallback); moving a row moves its item in the data list. */
package com.chad.library.a.a;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.listener.OnItemDragListener;

import java.util.Collections;
import java.util.List;

public abstract class a_2<T, K extends com.chad.library.a.a.c_2> extends com.chad.library.a.a.b_2<T, K> {
    private ItemTouchHelper mItemTouchHelper;
    private int mToggleViewId;
    private boolean mDragOnLongPress = true;
    private boolean mItemDragEnabled;
    private OnItemDragListener mOnItemDragListener;

    public a_2(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /** enableDragItem: rows start a drag from the view toggleViewId (0: the whole row), on long press or touch. */
    public void a(ItemTouchHelper itemTouchHelper, int toggleViewId, boolean dragOnLongPress) {
        mItemDragEnabled = true;
        mItemTouchHelper = itemTouchHelper;
        mToggleViewId = toggleViewId;
        mDragOnLongPress = dragOnLongPress;
    }

    /** setOnItemDragListener */
    public void a(com.chad.library.a.a.c.c_2 listener) {
        setOnItemDragListener(listener);
    }

    public void setOnItemDragListener(OnItemDragListener listener) {
        mOnItemDragListener = listener;
    }

    public boolean isItemDraggable() {
        return mItemDragEnabled;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        super.onBindViewHolder(holder, position);
        int type = holder.getItemViewType();
        if (mItemTouchHelper == null || !mItemDragEnabled || type == HEADER_VIEW || type == LOADING_VIEW
                || type == FOOTER_VIEW || type == EMPTY_VIEW) {
            return;
        }
        // With toggleViewId 0 this stub lets dragOnLongPress choose touch or long press for the
        // whole row; the library always starts a whole-row drag on long press.
        View toggleView = mToggleViewId != 0 ? holder.getView(mToggleViewId) : holder.itemView;
        if (toggleView == null) {
            return;
        }
        final RecyclerView.ViewHolder dragged = holder;
        if (mDragOnLongPress) {
            toggleView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mItemTouchHelper.startDrag(dragged);
                    return true;
                }
            });
        } else {
            toggleView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        mItemTouchHelper.startDrag(dragged);
                    }
                    // Returning false passes the touch on to other handlers; the library's
                    // listener returns true when it starts a drag on ACTION_DOWN.
                    return false;
                }
            });
        }
    }

    private int dataPosition(RecyclerView.ViewHolder viewHolder) {
        return viewHolder.getAdapterPosition() - getHeaderLayoutCount();
    }

    public void onItemDragStart(RecyclerView.ViewHolder viewHolder) {
        if (mOnItemDragListener != null) {
            mOnItemDragListener.onItemDragStart(viewHolder, dataPosition(viewHolder));
        }
    }

    /** Moves the dragged item step by step to the target's place in the data list. */
    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = dataPosition(source);
        int to = dataPosition(target);
        // Out-of-range moves return here before the listener is called; the library still reports
        // them to onItemDragMoving.
        if (from < 0 || to < 0 || from >= mData.size() || to >= mData.size()) {
            return;
        }
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(mData, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(mData, i, i - 1);
            }
        }
        notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        if (mOnItemDragListener != null) {
            mOnItemDragListener.onItemDragMoving(source, from, target, to);
        }
    }

    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder) {
        if (mOnItemDragListener != null) {
            mOnItemDragListener.onItemDragEnd(viewHolder, dataPosition(viewHolder));
        }
    }
}
