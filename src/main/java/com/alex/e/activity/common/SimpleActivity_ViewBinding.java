/*
 * Binds SimpleActivity's top-bar views by id. The title, left and right views forward clicks to
 * the activity's onClick through debouncing listeners, while mRight2, px1, mTopBarParent and
 * divider are only looked up. Every lookup is required, so a layout lacking any of these ids fails
 * at bind time. unbind nulls the seven fields, removes the three listeners and can run only once.
 */
package com.alex.e.activity.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;

public class SimpleActivity_ViewBinding implements Unbinder {
  private SimpleActivity target;

  /**
   * The three clickable views are held here so unbind can detach their listeners after the
   * target's fields are nulled.
   */
  private View viewTitle;

  private View viewLeft;

  private View viewRight;

  @UiThread
  public SimpleActivity_ViewBinding(final SimpleActivity target, View source) {
    this.target = target;

    View view;
    // The title is found as a plain View, cast to TextView for the field, and kept uncast for
    // listener removal.
    view = Utils.findRequiredView(source, R.id.title, "field 'mTitle' and method 'onClick'");
    target.mTitle = Utils.castView(view, R.id.title, "field 'mTitle'", TextView.class);
    viewTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.left, "field 'mLeft' and method 'onClick'");
    target.mLeft = Utils.castView(view, R.id.left, "field 'mLeft'", ImageView.class);
    viewLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // mRight2 is looked up between left and right but gets no click listener.
    target.mRight2 = Utils.findRequiredViewAsType(source, R.id.right2, "field 'mRight2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right, "field 'mRight' and method 'onClick'");
    target.mRight = Utils.castView(view, R.id.right, "field 'mRight'", ImageView.class);
    viewRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.px1 = Utils.findRequiredView(source, R.id.px1, "field 'px1'");
    target.mTopBarParent = Utils.findRequiredViewAsType(source, R.id.top_bar_parent, "field 'mTopBarParent'", RelativeLayout.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleActivity target = this.target;
    // A null target means unbind has already run, so the call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mLeft = null;
    target.mRight2 = null;
    target.mRight = null;
    target.px1 = null;
    target.mTopBarParent = null;
    target.divider = null;

    // Listeners are cleared through the held views because the target fields were just set to
    // null.
    viewTitle.setOnClickListener(null);
    viewTitle = null;
    viewLeft.setOnClickListener(null);
    viewLeft = null;
    viewRight.setOnClickListener(null);
    viewRight = null;
  }
}
