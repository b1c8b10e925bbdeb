/*
 * Connects MenuFragment's annotated fields to the views of its layout and routes taps on eight of
 * them to MenuFragment.onViewClicked. The constructor looks up every view by id, casts it to the
 * field's type and, for clickable views, installs a debouncing listener and keeps the view in a
 * private field. unbind is meant to run once when the fragment's views go away: it clears the
 * fragment's view fields and then removes the listeners through the kept references. A second
 * unbind throws IllegalStateException because target has already been set to null.
 */
package com.alex.e.fragment.misc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.thirdparty.rounded_image_view.RoundedImageView;
import com.flyco.roundview.RoundFrameLayout;

public class MenuFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks a finished unbind.
   */
  private MenuFragment target;

  /**
   * Each clickable view is kept here as well, since unbind removes its listener after the
   * fragment's own field has been nulled.
   */
  private View viewIvIcon;
  private View viewTvHonor;
  private View viewTvGroup;
  private View viewLlThreads;
  private View viewLlMoneys;
  private View viewLlFriends;
  private View viewLlLoginNo;
  private View viewTvName;

  @UiThread
  public MenuFragment_ViewBinding(final MenuFragment target, View source) {
    this.target = target;

    // view is reused for each clickable view: found, cast into the field, kept for unbind, then
    // given its listener.
    View view;
    target.mLvMenu = Utils.findRequiredViewAsType(source, R.id.lv_menu, "field 'mLvMenu'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_icon, "field 'ivIcon' and method 'onViewClicked'");
    target.ivIcon = Utils.castView(view, R.id.iv_icon, "field 'ivIcon'", RoundedImageView.class);
    viewIvIcon = view;
    // DebouncingOnClickListener drops taps that arrive before its reset has run on the main
    // thread, so fast repeated taps on a header item reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'onViewClicked'");
    target.tvName = Utils.castView(view, R.id.tv_name, "field 'tvName'", TextView.class);
    viewTvName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_honor, "field 'tvHonor' and method 'onViewClicked'");
    target.tvHonor = Utils.castView(view, R.id.tv_honor, "field 'tvHonor'", TextView.class);
    viewTvHonor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_group, "field 'tvGroup' and method 'onViewClicked'");
    target.tvGroup = Utils.castView(view, R.id.tv_group, "field 'tvGroup'", TextView.class);
    viewTvGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_threads, "field 'llThreads' and method 'onViewClicked'");
    target.llThreads = Utils.castView(view, R.id.ll_threads, "field 'llThreads'", LinearLayout.class);
    viewLlThreads = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_moneys, "field 'llMoneys' and method 'onViewClicked'");
    target.llMoneys = Utils.castView(view, R.id.ll_moneys, "field 'llMoneys'", LinearLayout.class);
    viewLlMoneys = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_friends, "field 'llFriends' and method 'onViewClicked'");
    target.llFriends = Utils.castView(view, R.id.ll_friends, "field 'llFriends'", LinearLayout.class);
    viewLlFriends = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a click handler are looked up and typed in one step.
    target.llLoginYes = Utils.findRequiredViewAsType(source, R.id.ll_login_yes, "field 'llLoginYes'", LinearLayout.class);
    target.flLoginIcon = Utils.findRequiredViewAsType(source, R.id.fl_login_icon, "field 'flLoginIcon'", RoundFrameLayout.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    target.tvLoginHonor = Utils.findRequiredViewAsType(source, R.id.tv_login_honor, "field 'tvLoginHonor'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_login_no, "field 'llLoginNo' and method 'onViewClicked'");
    target.llLoginNo = Utils.castView(view, R.id.ll_login_no, "field 'llLoginNo'", LinearLayout.class);
    viewLlLoginNo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.flBackground = Utils.findRequiredViewAsType(source, R.id.fl_background, "field 'flBackground'", FrameLayout.class);
    target.tvThread = Utils.findRequiredViewAsType(source, R.id.tv_thread, "field 'tvThread'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvFriend = Utils.findRequiredViewAsType(source, R.id.tv_friend, "field 'tvFriend'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuFragment target = this.target;
    // Clearing target right after the check makes every later call fail the same check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the fragment holding no views once its hierarchy is gone; fragment
    // code that runs afterwards sees null here.
    target.mLvMenu = null;
    target.ivIcon = null;
    target.ivSex = null;
    target.tvName = null;
    target.tvHonor = null;
    target.tvGroup = null;
    target.llThreads = null;
    target.llMoneys = null;
    target.llFriends = null;
    target.llLoginYes = null;
    target.flLoginIcon = null;
    target.tvLogin = null;
    target.tvLoginHonor = null;
    target.llLoginNo = null;
    target.flBackground = null;
    target.tvThread = null;
    target.tvMoney = null;
    target.tvFriend = null;

    // Listeners are removed through the kept references because the fragment's fields are already
    // null at this point.
    viewIvIcon.setOnClickListener(null);
    viewIvIcon = null;
    viewTvHonor.setOnClickListener(null);
    viewTvHonor = null;
    viewTvGroup.setOnClickListener(null);
    viewTvGroup = null;
    viewLlThreads.setOnClickListener(null);
    viewLlThreads = null;
    viewLlMoneys.setOnClickListener(null);
    viewLlMoneys = null;
    viewLlFriends.setOnClickListener(null);
    viewLlFriends = null;
    viewLlLoginNo.setOnClickListener(null);
    viewLlLoginNo = null;
    viewTvName.setOnClickListener(null);
    viewTvName = null;
  }
}
