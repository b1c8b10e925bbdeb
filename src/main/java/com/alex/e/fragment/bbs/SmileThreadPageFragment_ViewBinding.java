/*
 * Binds the emoticon page's grid into the fragment's smileyGrid field during construction and
 * nulls it on unbind. The grid is required, so a layout without it fails at construction. Unbind
 * may run once; a second call throws IllegalStateException.
 */
package com.alex.e.fragment.bbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;

public class SmileThreadPageFragment_ViewBinding implements Unbinder {
  private SmileThreadPageFragment target;

  @UiThread
  public SmileThreadPageFragment_ViewBinding(SmileThreadPageFragment target, View source) {
    this.target = target;

    target.smileyGrid = Utils.findRequiredViewAsType(source, R.id.smiley_grid, "field 'smileyGrid'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmileThreadPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smileyGrid = null;
  }
}
