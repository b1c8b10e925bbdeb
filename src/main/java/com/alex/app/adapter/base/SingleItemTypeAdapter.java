package com.alex.app.adapter.base;

import android.view.View;

import java.util.List;

/**
 * Recycler adapter creating {@link BaseViewHolder} holders
 */
public abstract class SingleItemTypeAdapter<T> extends com.chad.library.a.a.a_2 {
  public SingleItemTypeAdapter(int layoutResId, List data) {
    super(layoutResId, data);
  }

  /**
   * Override point for holder creation. b(View) returns whatever this builds, so subclasses may
   * return a BaseViewHolder subclass.
   */
  protected BaseViewHolder newViewHolder(View view) {
    return new BaseViewHolder(view);
  }

  @Override
  protected com.chad.library.a.a.c_2 b(View view) {
    return newViewHolder(view);
  }
}
