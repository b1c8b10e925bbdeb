/*
 * Binds LiveHongbaoPasswordDialogFragment's views: it assigns et_password to etPassword and sends
 * clicks on tv_cancel and tv_ok to the fragment's onClick. The two clickable views are kept in
 * fields, so unbind can detach their listeners and drop every reference. After one unbind, another
 * unbind throws.
 */
package com.alex.e.fragment.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;

public class LiveHongbaoPasswordDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a second unbind detectable.
   */
  private LiveHongbaoPasswordDialogFragment target;

  /**
   * The tv_cancel view, kept only so unbind can remove its click listener.
   */
  private View view2131755279;

  /**
   * The tv_ok view, kept for the same reason.
   */
  private View view2131755326;

  @UiThread
  public LiveHongbaoPasswordDialogFragment_ViewBinding(
      final LiveHongbaoPasswordDialogFragment target, View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequired calls throw if the layout lacks the view, so et_password,
    // tv_cancel and tv_ok must all exist in the layout.
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    view2131755279 = view;
    // The debouncing listener ignores a second tap that arrives before the first is handled, so
    // one press of a button sends a single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onClick'");
    view2131755326 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveHongbaoPasswordDialogFragment target = this.target;
    // Guards against a second unbind call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the views, so the fields and listeners below are released in a
    // single pass.
    this.target = null;

    target.etPassword = null;

    view2131755279.setOnClickListener(null);
    view2131755279 = null;
    view2131755326.setOnClickListener(null);
    view2131755326 = null;
  }
}
