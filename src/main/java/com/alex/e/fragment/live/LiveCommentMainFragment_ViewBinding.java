/*
 * Assigns each @BindView field of LiveCommentMainFragment from the inflated layout, and clears
 * those fields again on unbind.
 */
package com.alex.e.fragment.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.view.ChatLinearLayout;
import com.alex.e.view.DotTabLayout;
import com.alex.e.view.ty.TyEditText;
import com.alex.e.view.ty.TyImageView;
import com.flyco.roundview.RoundTextView;

public class LiveCommentMainFragment_ViewBinding implements Unbinder {
  private LiveCommentMainFragment target;

  @UiThread
  public LiveCommentMainFragment_ViewBinding(LiveCommentMainFragment target, View source) {
    this.target = target;

    target.mTabLayoutTopLine = Utils.findRequiredView(source, R.id.tabLayoutTopLine, "field 'mTabLayoutTopLine'");
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", DotTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mCommentTextBox = Utils.findRequiredViewAsType(source, R.id.commentTextBox, "field 'mCommentTextBox'", TyEditText.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
    target.chooseEmoji = Utils.findRequiredViewAsType(source, R.id.chooseEmoji, "field 'chooseEmoji'", TyImageView.class);
    target.chooseImage = Utils.findRequiredViewAsType(source, R.id.iv_tools, "field 'chooseImage'", TyImageView.class);
    target.chatLayout = Utils.findRequiredViewAsType(source, R.id.chatLayout, "field 'chatLayout'", ChatLinearLayout.class);
    target.commentSend = Utils.findRequiredViewAsType(source, R.id.send, "field 'commentSend'", RoundTextView.class);
    target.commentShang = Utils.findRequiredViewAsType(source, R.id.tv_shang, "field 'commentShang'", RoundTextView.class);
    target.layoutRight = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'layoutRight'", ViewGroup.class);
  }

  /**
   * A second call throws because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    LiveCommentMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's hold on destroyed views, so later code in the
    // fragment sees null, as its mViewPager null checks expect.
    target.mTabLayoutTopLine = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mCommentTextBox = null;
    target.mContainer = null;
    target.chooseEmoji = null;
    target.chooseImage = null;
    target.chatLayout = null;
    target.commentSend = null;
    target.commentShang = null;
    target.layoutRight = null;
  }
}
