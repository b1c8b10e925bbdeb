/*
 * Connects a HomeMenuFragment to its inflated layout. The constructor looks up each required view
 * by id, casts it to the field's type and stores it in the fragment. Clicks on the month label and
 * on the weather row both go to the fragment's onViewClicked(View). unbind() reverses this: it
 * nulls the fragment's view fields and detaches both click listeners. The constructor must run on
 * the UI thread before the fragment reads those fields, and unbind() may be called only once per
 * binding.
 */
package com.alex.e.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;

public class HomeMenuFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(); a null here marks this binding as already
   * released.
   */
  private HomeMenuFragment target;

  /**
   * Holds the month view apart from target.mMonth, so its listener can still be removed after
   * unbind() has nulled that field.
   */
  private View monthView;

  private View weatherView;

  @UiThread
  public HomeMenuFragment_ViewBinding(final HomeMenuFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView searches under source, and the description string goes into the exception
    // if the id is absent. A layout missing this id therefore fails here, not at first use.
    view = Utils.findRequiredView(source, R.id.month, "field 'mMonth' and method 'onViewClicked'");
    target.mMonth = Utils.castView(view, R.id.month, "field 'mMonth'", TextView.class);
    monthView = view;
    // DebouncingOnClickListener filters out repeated clicks delivered in quick succession before
    // calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The month view and the weather row call the same method, and the clicked view passed in
        // is the only thing that tells the two sources apart.
        target.onViewClicked(v);
      }
    });
    // The remaining fields take no click handling. findRequiredViewAsType finds and casts in one
    // call, and fails if the id is missing or the view has another class.
    target.mDay = Utils.findRequiredViewAsType(source, R.id.day, "field 'mDay'", TextView.class);
    target.mWeekday = Utils.findRequiredViewAsType(source, R.id.weekday, "field 'mWeekday'", TextView.class);
    target.mNongli = Utils.findRequiredViewAsType(source, R.id.nongli, "field 'mNongli'", TextView.class);
    target.mNongliMonth = Utils.findRequiredViewAsType(source, R.id.nongli_month, "field 'mNongliMonth'", TextView.class);
    target.mWeatherLayout = Utils.findRequiredViewAsType(source, R.id.weatherLayout, "field 'mWeatherLayout'", LinearLayout.class);
    target.mTodayTemp = Utils.findRequiredViewAsType(source, R.id.today_temp, "field 'mTodayTemp'", TextView.class);
    target.mTodayPm = Utils.findRequiredViewAsType(source, R.id.today_pm, "field 'mTodayPm'", TextView.class);
    target.mTodayWeather = Utils.findRequiredViewAsType(source, R.id.today_weather, "field 'mTodayWeather'", ImageView.class);
    target.mTomorrowTemp = Utils.findRequiredViewAsType(source, R.id.tomorrow_temp, "field 'mTomorrowTemp'", TextView.class);
    target.mTomorrowPm = Utils.findRequiredViewAsType(source, R.id.tomorrow_pm, "field 'mTomorrowPm'", TextView.class);
    target.mTomorrowWeather = Utils.findRequiredViewAsType(source, R.id.tomorrow_weather, "field 'mTomorrowWeather'", ImageView.class);
    target.mOk = Utils.findRequiredViewAsType(source, R.id.ok, "field 'mOk'", TextView.class);
    target.mNoThanks = Utils.findRequiredViewAsType(source, R.id.noThanks, "field 'mNoThanks'", TextView.class);
    target.mAskPermission = Utils.findRequiredViewAsType(source, R.id.askPermission, "field 'mAskPermission'", CardView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.rlToday = Utils.findRequiredViewAsType(source, R.id.rl_today, "field 'rlToday'", RelativeLayout.class);
    target.rltomorrow = Utils.findRequiredViewAsType(source, R.id.rl_tomorrow, "field 'rltomorrow'", RelativeLayout.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_weather, "field 'llWeather' and method 'onViewClicked'");
    target.llWeather = Utils.castView(view, R.id.ll_weather, "field 'llWeather'", LinearLayout.class);
    weatherView = view;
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
    HomeMenuFragment target = this.target;
    // A second unbind() finds target already null and throws instead of touching the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMonth = null;
    target.mDay = null;
    target.mWeekday = null;
    target.mNongli = null;
    target.mNongliMonth = null;
    target.mWeatherLayout = null;
    target.mTodayTemp = null;
    target.mTodayPm = null;
    target.mTodayWeather = null;
    target.mTomorrowTemp = null;
    target.mTomorrowPm = null;
    target.mTomorrowWeather = null;
    target.mOk = null;
    target.mNoThanks = null;
    target.mAskPermission = null;
    target.mRecyclerView = null;
    target.rlToday = null;
    target.rltomorrow = null;
    target.tv_content = null;
    target.llWeather = null;

    // The listeners are detached through the views held in this object, because the fragment
    // fields are already null. This removes each view's link, through its listener, to the
    // captured fragment.
    monthView.setOnClickListener(null);
    monthView = null;
    weatherView.setOnClickListener(null);
    weatherView = null;
  }
}
