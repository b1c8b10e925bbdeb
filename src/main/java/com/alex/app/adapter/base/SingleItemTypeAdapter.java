package com.alex.app.adapter.base;

import android.view.View;

import com.alex.e.adapter.base.BaseRecyclerHolder;
import com.alex.e.adapter.base.ItemViewHolder;

import java.util.List;

/**
 * Recycler adapter creating {@link BaseViewHolder} holders
 */
public abstract class SingleItemTypeAdapter<T> extends com.chad.library.a.a.a_2<T, BaseViewHolder> {
  public SingleItemTypeAdapter(int layoutResId, List data) {
    super(layoutResId, data);
  }

  /**
   * Override point for holder creation. b(View) returns whatever this builds, so subclasses may
   * return a BaseViewHolder subclass.
   */
  protected BaseViewHolder newViewHolder(View view) {
    return new BaseRecyclerHolder(view);
  }

  /** Binds a row through convert(ItemViewHolder, T) unless a subclass overrides this. */
  @Override
  protected void a(BaseViewHolder holder, T item) {
    convert((ItemViewHolder) holder, item);
  }

  protected void convert(ItemViewHolder holder, T item) {
  }

  @Override
  protected com.chad.library.a.a.c_2 b(View view) {
    return newViewHolder(view);
  }
}
