/*
 * Binds the tv_head text view of ThreadDetailPollistFragment on top of the bindings that
 * BaseListFragment_ViewBinding sets up. The constructor binds the base views first. unbind clears
 * this class's view before handing over to the base unbind, and a second call throws because the
 * target reference is dropped on the first.
 */
package com.alex.e.fragment.bbs;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.base.BaseListFragment_ViewBinding;

public class ThreadDetailPollistFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private ThreadDetailPollistFragment fragment;

  @UiThread
  public ThreadDetailPollistFragment_ViewBinding(ThreadDetailPollistFragment target, View source) {
    super(target, source);

    this.fragment = target;

    target.tv_head = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tv_head'", TextView.class);
  }

  @Override
  public void unbind() {
    ThreadDetailPollistFragment target = this.fragment;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    target.tv_head = null;

    super.unbind();
  }
}
