package com.alex.app.adapter.base;

import android.support.annotation.LayoutRes;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import java.util.List;

/**
 * Multiple item type adapter, each item type mapped to a layout
 */
public abstract class MultiItemTypeAdapter<T> extends BaseRecyclerAdapter<T> {
  /**
   * Created on the first setLayoutRes call. getLayoutRes throws NullPointerException if no layout
   * was ever registered.
   */
  private SparseIntArray layoutResIds;

  public MultiItemTypeAdapter(List data) {
    super(data);
  }

  private void putLayoutRes(int type, @LayoutRes int layoutResId) {
    if (layoutResIds == null) {
      layoutResIds = new SparseIntArray();
    }
    layoutResIds.put(type, layoutResId);
  }

  private int getLayoutRes(int viewType) {
    return layoutResIds.get(viewType);
  }

  @Override
  protected int a(int position) {
    T data = (T) n.get(position);
    // Null items report type 0. setLayoutRes only registers keys 0 and up, so they use the first
    // registered layout.
    if (data == null) {
      return 0;
    }
    return getItemType(data);
  }

  /**
   * Layouts are keyed by argument order: setLayoutRes(a, b) maps type 0 to a and type 1 to b, so
   * getItemType must return these indexes.
   */
  protected MultiItemTypeAdapter setLayoutRes(@LayoutRes int... layoutResId) {
    for (int i = 0; i < layoutResId.length; i++) {
      putLayoutRes(i, layoutResId[i]);
    }
    return this;
  }

  protected BaseViewHolder createHolder(ViewGroup parent, int viewType) {
    return (BaseViewHolder) d(parent, getLayoutRes(viewType));
  }

  /**
   * The layout index of an item. Subclasses override this, getDefItemViewType(Object) or
   * getLayoutType(T); each default hands on to the next, and the last gives 0.
   */
  protected int getItemType(Object item) {
    return getDefItemViewType(item);
  }

  protected int getDefItemViewType(Object item) {
    return getLayoutType((T) item);
  }

  protected int getLayoutType(T item) {
    return 0;
  }

  /** Binds a row through convert(BaseViewHolder, Object) or bindItem(BaseViewHolder, T), whichever is overridden. */
  @Override
  protected void a(BaseViewHolder helper, T item) {
    if (item == null) {
      return;
    }
    convert(helper, (Object) item);
  }

  protected void convert(BaseViewHolder helper, Object item) {
    bindItem(helper, (T) item);
  }

  protected void bindItem(BaseViewHolder holder, T item) {
  }

  @Override
  protected com.chad.library.a.a.c_2 b(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }
}
