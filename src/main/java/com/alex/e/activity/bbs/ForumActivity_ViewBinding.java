/*
 * Wires ForumActivity's views and click handlers from a root view and clears them again. The
 * constructor looks up each view by id, stores it into the activity's field, and for each
 * clickable one keeps the View in a private field and attaches a DebouncingOnClickListener that
 * forwards to ForumActivity.onClick. unbind() nulls those activity fields and removes every
 * listener the constructor set. It works once only: the second call finds target null and throws
 * IllegalStateException.
 */
package com.alex.e.activity.bbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.thirdparty.rounded_image_view.RoundedImageView;
import com.alex.e.view.AdminsLayout;

public class ForumActivity_ViewBinding implements Unbinder {
  private ForumActivity target;

  /**
   * Kept so unbind() can detach listeners; search and ll_admins have no activity field, so these
   * are the only references to them.
   */
  private View viewLogo;
  private View viewCollect;
  private View viewHotThread;
  private View viewTitle;
  private View viewRight;
  private View viewLeft;
  private View viewSearch;
  private View viewAdmins;

  @UiThread
  public ForumActivity_ViewBinding(final ForumActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired variants throw when the id is absent from the layout, and the quoted
    // description goes into that error message.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    // Views that are both a field and a click target are looked up once, cast to the field's type,
    // then given a listener.
    view = Utils.findRequiredView(source, R.id.logo, "field 'mLogo' and method 'onClick'");
    target.mLogo = Utils.castView(view, R.id.logo, "field 'mLogo'", RoundedImageView.class);
    viewLogo = view;
    // ButterKnife's debounce flag is shared by all such listeners, so a click on any bound view
    // briefly blocks clicks on the others.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.collect, "field 'mCollect' and method 'onClick'");
    target.mCollect = Utils.castView(view, R.id.collect, "field 'mCollect'", TextView.class);
    viewCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_hot_thread, "field 'mLlHotThread' and method 'onClick'");
    target.mLlHotThread = Utils.castView(view, R.id.ll_hot_thread, "field 'mLlHotThread'", LinearLayout.class);
    viewHotThread = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mHotSubject = Utils.findRequiredViewAsType(source, R.id.hotSubject, "field 'mHotSubject'", TextView.class);
    target.mAdminsLayout = Utils.findRequiredViewAsType(source, R.id.adminsLayout, "field 'mAdminsLayout'", AdminsLayout.class);
    target.mCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'mCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title, "field 'mTitle' and method 'onClick'");
    target.mTitle = Utils.castView(view, R.id.title, "field 'mTitle'", TextView.class);
    viewTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.right, "field 'mRight' and method 'onClick'");
    target.mRight = Utils.castView(view, R.id.right, "field 'mRight'", ImageView.class);
    viewRight = view;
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
    target.mTextView1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'mTextView1'", TextView.class);
    // Click-only view; onClick tells it apart by id, and ll_admins shares the logo branch.
    view = Utils.findRequiredView(source, R.id.search, "method 'onClick'");
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_admins, "method 'onClick'");
    viewAdmins = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so a repeated unbind() fails at the check above
    // rather than touching nulled fields.
    this.target = null;

    target.mViewPager = null;
    target.mTabLayout = null;
    target.mLogo = null;
    target.mCollect = null;
    target.mLlHotThread = null;
    target.mHotSubject = null;
    target.mAdminsLayout = null;
    target.mCount = null;
    target.mTitle = null;
    target.mRight = null;
    target.mLeft = null;
    target.mTextView1 = null;

    // Removing the listeners stops the views from holding the activity through their forwarding
    // closures.
    viewLogo.setOnClickListener(null);
    viewLogo = null;
    viewCollect.setOnClickListener(null);
    viewCollect = null;
    viewHotThread.setOnClickListener(null);
    viewHotThread = null;
    viewTitle.setOnClickListener(null);
    viewTitle = null;
    viewRight.setOnClickListener(null);
    viewRight = null;
    viewLeft.setOnClickListener(null);
    viewLeft = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewAdmins.setOnClickListener(null);
    viewAdmins = null;
  }
}
