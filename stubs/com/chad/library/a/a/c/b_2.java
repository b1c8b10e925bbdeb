/* Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): b_2 is the obfuscated name of its touch-listener
 * OnItemClickListener: a tap on a content row calls a(adapter, itemView, data position). */
package com.chad.library.a.a.c;

import android.view.View;

import com.chad.library.a.a.BaseViewHolder;

public abstract class b_2 extends SimpleClickListener {

    /** onSimpleItemClick */
    public abstract void a(com.chad.library.a.a.b_2 adapter, View view, int position);

    @Override
    void onTap(com.chad.library.a.a.b_2 adapter, BaseViewHolder holder, int position, float x, float y) {
        a(adapter, holder.itemView, position);
    }
}
