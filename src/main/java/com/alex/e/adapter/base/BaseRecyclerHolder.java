package com.alex.e.adapter.base;

import android.view.View;

/**
 * The last of the holder names (see CommonViewHolder); being all of them at once, it is the one an
 * adapter creates.
 */
public class BaseRecyclerHolder extends RecyclerViewHolder {

    public BaseRecyclerHolder(View view) {
        super(view);
    }
}
