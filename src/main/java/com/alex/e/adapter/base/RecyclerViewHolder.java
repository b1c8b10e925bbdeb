package com.alex.e.adapter.base;

import android.view.View;

/**
 * The row holder of the live, life and letter adapters; see CommonViewHolder.
 */
public class RecyclerViewHolder extends ItemViewHolder {

    public RecyclerViewHolder(View view) {
        super(view);
    }
}
