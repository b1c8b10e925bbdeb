/*
 * Binds HomeRightSearchFragment's tabLayout and viewPager fields to the views with those ids in
 * the inflated layout, and clears them again in unbind(). There are no click handlers, so unbind()
 * only nulls fields.
 */
package com.alex.e.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;

public class HomeRightSearchFragment_ViewBinding implements Unbinder {
  private HomeRightSearchFragment target;

  @UiThread
  public HomeRightSearchFragment_ViewBinding(HomeRightSearchFragment target, View source) {
    this.target = target;

    // Each lookup fails at once, with the field name in the message, if the layout lacks the id or
    // the view has the wrong type.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeRightSearchFragment target = this.target;
    // Throws on a repeated unbind(), since the first call already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
