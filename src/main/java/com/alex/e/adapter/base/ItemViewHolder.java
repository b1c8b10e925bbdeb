package com.alex.e.adapter.base;

import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.ImageView;

/**
 * The row holder of the weibo and timeline adapters; see CommonViewHolder.
 */
public class ItemViewHolder extends CommonViewHolder {

    public ItemViewHolder(View view) {
        super(view);
    }

    public ItemViewHolder setImageResourceId(@IdRes int viewId, @DrawableRes int resId) {
        ImageView view = (ImageView) c(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * A colour given as text ("#FF8A00"); an empty one leaves the colour as it is.
     */
    public ItemViewHolder setTextColorValue(@IdRes int viewId, String color) {
        setTextColor2(viewId, color);
        return this;
    }
}
