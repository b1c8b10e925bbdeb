/*
 * Binds StartPromptFragment's four views by id and routes clicks on the back and OK buttons to
 * onViewClicked. Both buttons are stored in the fragment's fields and also kept here, so unbind
 * can detach their listeners. unbind clears every bound field and both listeners. Calling unbind a
 * second time throws IllegalStateException.
 */
package com.alex.e.fragment.misc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.dd.ShadowLayout;
import com.flyco.roundview.RoundTextView;

public class StartPromptFragment_ViewBinding implements Unbinder {
  private StartPromptFragment target;

  private View viewTvBack;

  private View viewTvOk;

  @UiThread
  public StartPromptFragment_ViewBinding(final StartPromptFragment target, View source) {
    this.target = target;

    View view;
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.sl = Utils.findRequiredViewAsType(source, R.id.sl, "field 'sl'", ShadowLayout.class);
    // One lookup serves both the field and the click listener: the view is found once, then
    // castView checks that it is a RoundTextView before storing it.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", RoundTextView.class);
    viewTvBack = view;
    // The clicked view is passed through so onViewClicked can switch on its id. Clicks that follow
    // each other too closely are dropped by the debouncing listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onViewClicked'");
    target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", RoundTextView.class);
    viewTvOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StartPromptFragment target = this.target;
    // Nulling target first makes a second unbind fail at once instead of touching views that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.sl = null;
    target.tvBack = null;
    target.tvOk = null;

    viewTvBack.setOnClickListener(null);
    viewTvBack = null;
    viewTvOk.setOnClickListener(null);
    viewTvOk = null;
  }
}
