/*
 * Wires the pre-search fragment's two flow layouts and its history delete icon during
 * construction, and reverses this on unbind. The delete icon gets a debounced listener that passes
 * the clicked view to the fragment's onViewClicked. Unbind nulls the fragment's three fields,
 * detaches that listener and may be called only once.
 */
package com.alex.e.fragment.bbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.thirdparty.flowlayout.FlowLayout;

public class PreThreadSearchFragment_ViewBinding implements Unbinder {
  private PreThreadSearchFragment target;

  private View clickView;

  @UiThread
  public PreThreadSearchFragment_ViewBinding(final PreThreadSearchFragment target, View source) {
    this.target = target;

    View view;
    target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field 'mFlowLayout'", FlowLayout.class);
    target.mFlowLayout2 = Utils.findRequiredViewAsType(source, R.id.flowLayout2, "field 'mFlowLayout2'", FlowLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_delete_his, "field 'iv_delete_his' and method 'onViewClicked'");
    target.iv_delete_his = Utils.castView(view, R.id.iv_delete_his, "field 'iv_delete_his'", ImageView.class);
    // Retained so that unbind can remove the click listener from the icon.
    clickView = view;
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
    PreThreadSearchFragment target = this.target;
    // The first unbind clears target, so any repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlowLayout = null;
    target.mFlowLayout2 = null;
    target.iv_delete_his = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
