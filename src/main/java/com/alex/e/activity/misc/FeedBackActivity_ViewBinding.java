/*
 * ButterKnife binding for FeedBackActivity: the constructor resolves each view by id into the
 * activity's fields and gives left, right2 and tv_image_desc a debounced listener that calls
 * onViewClicked. Those three views are kept in fields so unbind can detach their listeners as well
 * as null the activity's fields.
 */
package com.alex.e.activity.misc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  private View viewLeft;

  private View viewImageDesc;

  private View viewRight2;

  @UiThread
  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field if the id is missing from
    // the layout or the view has another type.
    target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etPhoneNum'", EditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.left, "field 'left' and method 'onViewClicked'");
    target.left = Utils.castView(view, R.id.left, "field 'left'", ImageView.class);
    viewLeft = view;
    // Debouncing drops a further click that arrives before the previous one has been handled, so a
    // double tap gives one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.right2, "field 'mTvOK' and method 'onViewClicked'");
    target.mTvOK = Utils.castView(view, R.id.right2, "field 'mTvOK'", TextView.class);
    viewRight2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_image_desc, "field 'tv_image_desc' and method 'onViewClicked'");
    target.tv_image_desc = Utils.castView(view, R.id.tv_image_desc, "field 'tv_image_desc'", FrameLayout.class);
    viewImageDesc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackActivity target = this.target;
    // target doubles as the bound marker: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhoneNum = null;
    target.etContent = null;
    target.left = null;
    target.mTvOK = null;
    target.title = null;
    target.tv_image_desc = null;

    // The listeners hold target through the anonymous classes, so they are removed here along with
    // the fields.
    viewLeft.setOnClickListener(null);
    viewLeft = null;
    viewRight2.setOnClickListener(null);
    viewRight2 = null;
    viewImageDesc.setOnClickListener(null);
    viewImageDesc = null;
  }
}
