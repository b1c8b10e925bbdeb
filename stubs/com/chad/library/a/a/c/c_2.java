/* Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): c_2 is the obfuscated name of OnItemDragListener. */
package com.chad.library.a.a.c;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemDragListener;

/**
 * Drag events arrive by their real names and each default forwards to a short-named method, so
 * implementers override only a and b.
 */
public interface c_2 extends OnItemDragListener {
    /** onItemDragStart */
    void a(RecyclerView.ViewHolder viewHolder, int pos);

    /** onItemDragMoving */
    void a(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    /** onItemDragEnd */
    void b(RecyclerView.ViewHolder viewHolder, int pos);

    @Override
    default void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
        a(viewHolder, pos);
    }

    @Override
    default void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
        a(source, from, target, to);
    }

    @Override
    default void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
        b(viewHolder, pos);
    }
}
