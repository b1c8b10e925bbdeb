/* Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): a_2 is the obfuscated name of its touch-listener
 * OnItemChildClickListener: a tap on one of a row's child views registered with addOnClickListener calls
 * a(adapter, child view, data position). */
package com.chad.library.a.a.c;

import android.view.View;

import com.chad.library.a.a.BaseViewHolder;

public abstract class a_2 extends SimpleClickListener {

    /** onSimpleItemChildClick */
    public abstract void a(com.chad.library.a.a.b_2 adapter, View view, int position);

    @Override
    void onTap(com.chad.library.a.a.b_2 adapter, BaseViewHolder holder, int position, float x, float y) {
        for (int id : holder.getChildClickViewIds()) {
            View child = holder.getView(id);
            if (contains(holder.itemView, child, x, y)) {
                a(adapter, child, position);
                return;
            }
        }
    }
}
