/*
 * Assigns WebViewActivity's nine view fields from required lookups by id, with no click handlers.
 * The back icon, title and share icon use the ids left, title and right, and the web view is
 * android.webkit.WebView. unbind clears every field and throws if called a second time.
 */
package com.alex.e.activity.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.view.OrangeSwipeRefreshLayout;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    this.target = target;

    // mIvBack and iv_left_back are two separate views: one under id left, one under id
    // iv_left_back.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.left, "field 'mIvBack'", ImageView.class);
    target.iv_left_back = Utils.findRequiredViewAsType(source, R.id.iv_left_back, "field 'iv_left_back'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
    target.mIvShare = Utils.findRequiredViewAsType(source, R.id.right, "field 'mIvShare'", ImageView.class);
    target.mWvMain = Utils.findRequiredViewAsType(source, R.id.wv_main, "field 'mWvMain'", WebView.class);
    target.mPbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mPbLoading'", ProgressBar.class);
    // The refresh container is an OrangeSwipeRefreshLayout under srl_parent; the X5WebViewActivity
    // binding below has no such field.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_parent, "field 'mSwipeRefreshLayout'", OrangeSwipeRefreshLayout.class);
    target.ll_top_bar = Utils.findRequiredViewAsType(source, R.id.ll_top_bar, "field 'll_top_bar'", LinearLayout.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewActivity target = this.target;
    // target also serves as the bound flag; nulling it first makes a repeated unbind throw instead
    // of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.iv_left_back = null;
    target.mTvTitle = null;
    target.mIvShare = null;
    target.mWvMain = null;
    target.mPbLoading = null;
    target.mSwipeRefreshLayout = null;
    target.ll_top_bar = null;
    target.mContent = null;
  }
}
