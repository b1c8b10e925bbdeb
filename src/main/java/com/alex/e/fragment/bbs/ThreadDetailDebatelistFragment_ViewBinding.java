/*
 * Adds the debate list fragment's required header text view on top of the base list binding.
 * Unbind runs in reverse order: this class nulls tv_head before calling super.unbind(). A second
 * unbind throws IllegalStateException because target is already cleared.
 */
package com.alex.e.fragment.bbs;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.base.BaseListFragment_ViewBinding;

public class ThreadDetailDebatelistFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private ThreadDetailDebatelistFragment target;

  @UiThread
  public ThreadDetailDebatelistFragment_ViewBinding(ThreadDetailDebatelistFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.tv_head = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tv_head'", TextView.class);
  }

  @Override
  public void unbind() {
    ThreadDetailDebatelistFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_head = null;

    super.unbind();
  }
}
