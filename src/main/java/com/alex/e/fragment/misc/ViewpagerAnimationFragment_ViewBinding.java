/*
 * Binds the ViewPager and the OK button of ViewpagerAnimationFragment by id and forwards OK clicks
 * to onViewClicked, which takes no view argument. The button view is kept so unbind can remove its
 * listener before clearing the fragment's fields. unbind works once and throws
 * IllegalStateException if called again.
 */
package com.alex.e.fragment.misc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;

public class ViewpagerAnimationFragment_ViewBinding implements Unbinder {
  private ViewpagerAnimationFragment target;

  private View viewBtOk;

  @UiThread
  public ViewpagerAnimationFragment_ViewBinding(final ViewpagerAnimationFragment target,
      View source) {
    this.target = target;

    View view;
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    // The button is looked up once and reused for both the field and the listener; castView fails
    // if the view is not a Button.
    view = Utils.findRequiredView(source, R.id.bt_ok, "field 'btOk' and method 'onViewClicked'");
    target.btOk = Utils.castView(view, R.id.bt_ok, "field 'btOk'", Button.class);
    viewBtOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewpagerAnimationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp = null;
    target.btOk = null;

    viewBtOk.setOnClickListener(null);
    viewBtOk = null;
  }
}
