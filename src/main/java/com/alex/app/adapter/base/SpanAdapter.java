package com.alex.app.adapter.base;

import java.util.List;

public abstract class SpanAdapter<T> extends MultiItemTypeAdapter<T> {
  public SpanAdapter(List<T> data) {
    super(data);
  }

  /**
   * Moves the item at fromIndex to toIndex (called by the drag callback). Each subclass decides
   * which items may move.
   */
  public abstract void putLayoutRes(int fromIndex, int toIndex);
}
