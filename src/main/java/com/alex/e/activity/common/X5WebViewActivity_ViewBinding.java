/*
 * Binds X5WebViewActivity's eight view fields by id, the same way as the WebViewActivity binding
 * above but without a swipe-refresh field. The web view field uses the WebView class from the
 * imported SDK package, not android.webkit. unbind clears all eight fields and throws
 * IllegalStateException on a second call.
 */
package com.alex.e.activity.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.tencent.smtt.sdk.WebView;

public class X5WebViewActivity_ViewBinding implements Unbinder {
  private X5WebViewActivity target;

  @UiThread
  public X5WebViewActivity_ViewBinding(X5WebViewActivity target, View source) {
    this.target = target;

    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.left, "field 'mIvBack'", ImageView.class);
    target.iv_left_back = Utils.findRequiredViewAsType(source, R.id.iv_left_back, "field 'iv_left_back'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
    target.mIvShare = Utils.findRequiredViewAsType(source, R.id.right, "field 'mIvShare'", ImageView.class);
    // The cast checks the view's class, so a platform WebView placed under wv_main would throw
    // here.
    target.mWvMain = Utils.findRequiredViewAsType(source, R.id.wv_main, "field 'mWvMain'", WebView.class);
    target.mPbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mPbLoading'", ProgressBar.class);
    target.ll_top_bar = Utils.findRequiredViewAsType(source, R.id.ll_top_bar, "field 'll_top_bar'", LinearLayout.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target doubles as the bound flag; clearing it before the fields makes any repeated unbind
    // fail at once.
    X5WebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.iv_left_back = null;
    target.mTvTitle = null;
    target.mIvShare = null;
    target.mWvMain = null;
    target.mPbLoading = null;
    target.ll_top_bar = null;
    target.mContent = null;
  }
}
