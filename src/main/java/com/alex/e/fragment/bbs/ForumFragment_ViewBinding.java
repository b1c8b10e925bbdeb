/*
 * Binds the forum fragment's views from its inflated layout into the fragment's fields, routes
 * taps on five of those views to the fragment's single onClick, and undoes all of it in unbind.
 * The constructor finds each view by resource id, failing at once if a required view is missing or
 * has the wrong type. It keeps its own reference to every clickable view so that unbind can still
 * detach their listeners. unbind runs only once: it nulls the target reference first, so a second
 * call throws.
 */
package com.alex.e.fragment.bbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.thirdparty.rounded_image_view.RoundedImageView;
import com.alex.e.view.AdminsLayout;

public class ForumFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled in unbind; null is the marker that the bindings were already
   * cleared.
   */
  private ForumFragment target;

  /**
   * Own references to the clickable views. search and ll_admins have no field on the fragment, so
   * these are the only handles unbind has for removing their listeners.
   */
  private View viewLogo;

  private View viewCollect;

  private View viewLlHotThread;

  private View viewSearch;

  private View viewLlAdmins;

  @UiThread
  public ForumFragment_ViewBinding(final ForumFragment target, View source) {
    this.target = target;

    View view;
    // Throws with the quoted description if the id is absent or the view is not of the given
    // class; the string only feeds that error message.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    // The view is looked up once and then cast, so the same instance fills the field and receives
    // the listener.
    view = Utils.findRequiredView(source, R.id.logo, "field 'mLogo' and method 'onClick'");
    target.mLogo = Utils.castView(view, R.id.logo, "field 'mLogo'", RoundedImageView.class);
    viewLogo = view;
    // Butter Knife's debouncing listener drops a tap that comes too soon after the previous one,
    // then forwards the rest to doClick.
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
    viewLlHotThread = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mHotSubject = Utils.findRequiredViewAsType(source, R.id.hotSubject, "field 'mHotSubject'", TextView.class);
    target.mAdminsLayout = Utils.findRequiredViewAsType(source, R.id.adminsLayout, "field 'mAdminsLayout'", AdminsLayout.class);
    target.mCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'mCount'", TextView.class);
    target.mTextView1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'mTextView1'", TextView.class);
    // This view has no field on the fragment and is bound only for its click handler.
    view = Utils.findRequiredView(source, R.id.search, "method 'onClick'");
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_admins, "method 'onClick'");
    viewLlAdmins = view;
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
    ForumFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabLayout = null;
    target.mLogo = null;
    target.mCollect = null;
    target.mLlHotThread = null;
    target.mHotSubject = null;
    target.mAdminsLayout = null;
    target.mCount = null;
    target.mTextView1 = null;

    // The anonymous listeners capture the fragment, so they are removed here; otherwise the views
    // would keep the fragment reachable.
    viewLogo.setOnClickListener(null);
    viewLogo = null;
    viewCollect.setOnClickListener(null);
    viewCollect = null;
    viewLlHotThread.setOnClickListener(null);
    viewLlHotThread = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewLlAdmins.setOnClickListener(null);
    viewLlAdmins = null;
  }
}
