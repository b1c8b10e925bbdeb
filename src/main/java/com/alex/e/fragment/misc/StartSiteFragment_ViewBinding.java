/*
 * Looks up StartSiteFragment's title and content text views by id and stores them in its fields,
 * with no click handling. unbind nulls both fields so the fragment stops referencing the old
 * views. A second call to unbind throws IllegalStateException.
 */
package com.alex.e.fragment.misc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;

public class StartSiteFragment_ViewBinding implements Unbinder {
  private StartSiteFragment target;

  @UiThread
  public StartSiteFragment_ViewBinding(StartSiteFragment target, View source) {
    this.target = target;

    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartSiteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.tvTitle = null;
  }
}
