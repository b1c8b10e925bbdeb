/*
 * Connects PersonalCenterFragment to its inflated layout. The constructor looks up each view by
 * id, casts it to the field's type and stores it in the fragment. It gives eight views click
 * listeners that all call the fragment's single onClick, and keeps references to those eight views
 * so unbind can detach their listeners. unbind may run only once; afterwards the fragment's view
 * fields are null, which is why the fragment's delayed callbacks check them for null.
 */
package com.alex.e.fragment.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.thirdparty.rounded_image_view.SquareRoundImageView;
import com.flyco.roundview.RoundLinearLayout;

public class PersonalCenterFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a second unbind finds it null and throws.
   */
  private PersonalCenterFragment target;

  /**
   * Each view* field holds a clickable view only so that unbind can remove its listener; the
   * fragment never reads these.
   */
  private View viewFocusLayout;

  private View viewBackground;

  private View viewTitleNew;

  private View viewFloatingActionButton;

  private View viewLeftNew;

  private View viewIconLayout;

  private View viewRightNew;

  private View viewAddBackground;

  @UiThread
  public PersonalCenterFragment_ViewBinding(PersonalCenterFragment target, View source) {
    this.target = target;

    View view;
    // The required lookups throw an exception carrying the given description when the id is
    // missing from the layout, so the layout must contain every id used here.
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    // A clickable view is found once and cast separately, so one reference serves as field,
    // listener holder and unbind handle.
    view = Utils.findRequiredView(source, R.id.background, "field 'mBackground' and method 'onClick'");
    target.mBackground = Utils.castView(view, R.id.background, "field 'mBackground'", ImageView.class);
    viewBackground = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has finished
    // being handled. Every listener here forwards the view to target.onClick, which dispatches on
    // its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", SquareRoundImageView.class);
    target.mFocusIcon = Utils.findRequiredViewAsType(source, R.id.focusIcon, "field 'mFocusIcon'", ImageView.class);
    target.mFocusText = Utils.findRequiredViewAsType(source, R.id.focusText, "field 'mFocusText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.focusLayout, "field 'mFocusLayout' and method 'onClick'");
    target.mFocusLayout = Utils.castView(view, R.id.focusLayout, "field 'mFocusLayout'", RoundLinearLayout.class);
    viewFocusLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mSex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'mSex'", ImageView.class);
    target.mSignature = Utils.findRequiredViewAsType(source, R.id.signature, "field 'mSignature'", TextView.class);
    target.mNumberFocus = Utils.findRequiredViewAsType(source, R.id.numberFocus, "field 'mNumberFocus'", TextView.class);
    target.mNumberFans = Utils.findRequiredViewAsType(source, R.id.numberFans, "field 'mNumberFans'", TextView.class);
    target.mNumberThread = Utils.findRequiredViewAsType(source, R.id.numberThread, "field 'mNumberThread'", TextView.class);
    target.mNumberWeibo = Utils.findRequiredViewAsType(source, R.id.numberWeibo, "field 'mNumberWeibo'", TextView.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    view = Utils.findRequiredView(source, R.id.title_new, "field 'mTitleNew' and method 'onClick'");
    target.mTitleNew = Utils.castView(view, R.id.title_new, "field 'mTitleNew'", TextView.class);
    viewTitleNew = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // mPx1New and mIconRightCamera are declared as plain View, so no cast is needed.
    target.mPx1New = Utils.findRequiredView(source, R.id.px1_new, "field 'mPx1New'");
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'mTitleLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iconLayout, "field 'mIconLayout' and method 'onClick'");
    target.mIconLayout = Utils.castView(view, R.id.iconLayout, "field 'mIconLayout'", FrameLayout.class);
    viewIconLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.addBackground, "field 'mAddBackground' and method 'onClick'");
    // mAddBackground is also a plain View, so the found view is stored without a cast.
    target.mAddBackground = view;
    viewAddBackground = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.floatingActionButton, "field 'mFloatingActionButton' and method 'onClick'");
    target.mFloatingActionButton = Utils.castView(view, R.id.floatingActionButton, "field 'mFloatingActionButton'", FloatingActionButton.class);
    viewFloatingActionButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIconRightCamera = Utils.findRequiredView(source, R.id.iconRightCamera, "field 'mIconRightCamera'");
    // left_new and right_new have no field in the fragment; they are looked up only to receive a
    // click listener.
    view = Utils.findRequiredView(source, R.id.left_new, "method 'onClick'");
    viewLeftNew = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_new, "method 'onClick'");
    viewRightNew = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * The order matters. target is cleared first so a repeat call fails fast, then the fragment's
   * fields, then the click listeners, which drops the views' references to this binding and to the
   * fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    PersonalCenterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoordinatorLayout = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mBackground = null;
    target.mIcon = null;
    target.mFocusIcon = null;
    target.mFocusText = null;
    target.mFocusLayout = null;
    target.mName = null;
    target.mSex = null;
    target.mSignature = null;
    target.mNumberFocus = null;
    target.mNumberFans = null;
    target.mNumberThread = null;
    target.mNumberWeibo = null;
    target.mAppBarLayout = null;
    target.mTitleNew = null;
    target.mPx1New = null;
    target.mTitleLayout = null;
    target.mIconLayout = null;
    target.mAddBackground = null;
    target.mFloatingActionButton = null;
    target.mIconRightCamera = null;

    // All eight views were found in the constructor, so none is null on the first unbind.
    viewBackground.setOnClickListener(null);
    viewBackground = null;
    viewFocusLayout.setOnClickListener(null);
    viewFocusLayout = null;
    viewTitleNew.setOnClickListener(null);
    viewTitleNew = null;
    viewIconLayout.setOnClickListener(null);
    viewIconLayout = null;
    viewAddBackground.setOnClickListener(null);
    viewAddBackground = null;
    viewFloatingActionButton.setOnClickListener(null);
    viewFloatingActionButton = null;
    viewLeftNew.setOnClickListener(null);
    viewLeftNew = null;
    viewRightNew.setOnClickListener(null);
    viewRightNew = null;
  }
}
