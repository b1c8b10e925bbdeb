package com.alex.app.adapter.base;

import java.util.List;

public abstract class SpanAdapter<T> extends MultiItemTypeAdapter<T> {
  public SpanAdapter(List<T> data) {
    super(data);
  }

  /**
   * Abstract hook taking a position and a span value. Each subclass decides how to store it.
   */
  public abstract void setSpan(int position, int span);
}
