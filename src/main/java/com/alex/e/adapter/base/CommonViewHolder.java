package com.alex.e.adapter.base;

import android.support.annotation.IdRes;
import android.view.View;
import android.widget.TextView;

/**
 * The row holder of the adapters under the names they use for it (CommonViewHolder,
 * ItemViewHolder, RecyclerViewHolder, BaseRecyclerHolder): each name extends the one before, so the
 * one holder an adapter creates (a BaseRecyclerHolder) serves a convert written against any of
 * them. The ById setters set plainly, without the hide-when-empty of setText.
 */
public class CommonViewHolder extends com.alex.app.adapter.base.BaseViewHolder {

    public CommonViewHolder(View view) {
        super(view);
    }

    public CommonViewHolder setTextById(@IdRes int viewId, CharSequence text) {
        TextView view = (TextView) c(viewId);
        view.setText(text);
        return this;
    }

    public CommonViewHolder setTextColorById(@IdRes int viewId, int color) {
        TextView view = (TextView) c(viewId);
        view.setTextColor(color);
        return this;
    }
}
