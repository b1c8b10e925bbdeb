/*
 * Connects LabFragment to its inflated view tree. The constructor finds each needed view in source
 * by id, casts it to the field's type, stores it into target, and attaches a listener that
 * forwards to target.onCheckedChanged for the eleven switches or target.onClick for the thirteen
 * buttons. It keeps its own reference to every view that got a listener so unbind can remove that
 * listener later. unbind clears target, nulls the fragment's fields and detaches all listeners;
 * calling it a second time throws.
 */
package com.alex.e.lab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;

/**
 * Unbinder is the butterknife interface whose single method, unbind, releases these bindings.
 */
public class LabFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; null means the bindings were already released.
   */
  private LabFragment target;

  /**
   * One field per view that gets a listener, kept only so unbind can remove it; views without a
   * listener, such as the EditTexts and tv_uid, have no entry here.
   */
  private View viewSkipAd;
  private View viewSkipHome;
  private View viewSkipHttp;
  private View viewWeiboLongClick;
  private View viewWeiboLike;
  private View viewWeiboComment;
  private View viewWeiboImages;
  private View viewCrashNotClear;
  private View viewRegister;
  private View viewLog;
  private View viewNewWebView;
  /**
   * The thirteen click targets follow; nine of them have no fragment field and are held only here.
   */
  private View viewWeiboSingleImageSizeOk;
  private View viewEnterWebView;
  private View viewThreadGo;
  private View viewPerGo;
  private View viewPersonalCenter;
  private View viewSendNotification;
  private View viewThreadWidthRatioOk;
  private View viewSystemSet;
  private View viewImageTransition;
  private View viewImageTransitionToggle;
  private View viewLive;
  private View viewVpTransition;
  private View viewToast;

  @UiThread
  public LabFragment_ViewBinding(final LabFragment target, View source) {
    this.target = target;

    // Reused for each lookup; its value is copied into the matching view field before the next
    // lookup overwrites it.
    View view;
    // findRequiredView throws if the id is absent, putting this text in the message to name the
    // field and method involved.
    view = Utils.findRequiredView(source, R.id.skipAd, "field 'mSkipAd' and method 'onCheckedChanged'");
    // castView throws if the view is not a SwitchCompat, so a change of widget type in the layout
    // fails here rather than at first use.
    target.mSkipAd = Utils.castView(view, R.id.skipAd, "field 'mSkipAd'", SwitchCompat.class);
    viewSkipAd = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    // Same four steps as skipAd: find, cast into the field, keep, listen.
    view = Utils.findRequiredView(source, R.id.skipHome, "field 'mSkipHome' and method 'onCheckedChanged'");
    target.mSkipHome = Utils.castView(view, R.id.skipHome, "field 'mSkipHome'", SwitchCompat.class);
    viewSkipHome = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    // The id is skiHttp while the field is mSkipHtpp; the quoted strings only affect error
    // messages.
    view = Utils.findRequiredView(source, R.id.skiHttp, "field 'mSkipHtpp' and method 'onCheckedChanged'");
    target.mSkipHtpp = Utils.castView(view, R.id.skiHttp, "field 'mSkipHtpp'", SwitchCompat.class);
    viewSkipHttp = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.weiboLongClick, "field 'mWeiboLongClick' and method 'onCheckedChanged'");
    target.mWeiboLongClick = Utils.castView(view, R.id.weiboLongClick, "field 'mWeiboLongClick'", SwitchCompat.class);
    viewWeiboLongClick = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.weiboLike, "field 'mWeiboLike' and method 'onCheckedChanged'");
    target.mWeiboLike = Utils.castView(view, R.id.weiboLike, "field 'mWeiboLike'", SwitchCompat.class);
    viewWeiboLike = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.weiboComment, "field 'mWeiboComment' and method 'onCheckedChanged'");
    target.mWeiboComment = Utils.castView(view, R.id.weiboComment, "field 'mWeiboComment'", SwitchCompat.class);
    viewWeiboComment = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.weiboImages, "field 'mWeiboImages' and method 'onCheckedChanged'");
    target.mWeiboImages = Utils.castView(view, R.id.weiboImages, "field 'mWeiboImages'", SwitchCompat.class);
    viewWeiboImages = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    // The fragment stores this switch under LAB_CRASH_CLEAR; the binding only forwards the event.
    view = Utils.findRequiredView(source, R.id.crashNotClear, "field 'mCrashNotClear' and method 'onCheckedChanged'");
    target.mCrashNotClear = Utils.castView(view, R.id.crashNotClear, "field 'mCrashNotClear'", SwitchCompat.class);
    viewCrashNotClear = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.sc_register, "field 'sc_register' and method 'onCheckedChanged'");
    target.sc_register = Utils.castView(view, R.id.sc_register, "field 'sc_register'", SwitchCompat.class);
    viewRegister = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.log, "field 'log' and method 'onCheckedChanged'");
    target.log = Utils.castView(view, R.id.log, "field 'log'", SwitchCompat.class);
    viewLog = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    // Last switch; the remaining listeners handle clicks instead of checked changes.
    view = Utils.findRequiredView(source, R.id.newWebView, "field 'newWebView' and method 'onCheckedChanged'");
    target.newWebView = Utils.castView(view, R.id.newWebView, "field 'newWebView'", SwitchCompat.class);
    viewNewWebView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    // Text boxes are found and typed in one step; they get no listener, so no view field here
    // keeps them.
    target.mWeiboSingleImageSize = Utils.findRequiredViewAsType(source, R.id.weiboSingleImageSize, "field 'mWeiboSingleImageSize'", EditText.class);
    view = Utils.findRequiredView(source, R.id.weiboSingleImageSizeOk, "field 'mWeiboSingleImageSizeOk' and method 'onClick'");
    target.mWeiboSingleImageSizeOk = Utils.castView(view, R.id.weiboSingleImageSizeOk, "field 'mWeiboSingleImageSizeOk'", Button.class);
    viewWeiboSingleImageSizeOk = view;
    // DebouncingOnClickListener calls doClick only while its enabled flag is set, then clears it
    // and posts a re-enable to the main thread; the flag is shared by all such listeners, so a
    // quick second tap on any bound button is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Lookup order has no effect beyond which missing id is reported first.
    target.mEtWebView = Utils.findRequiredViewAsType(source, R.id.etWebView, "field 'mEtWebView'", EditText.class);
    target.mThreadWidthRatio = Utils.findRequiredViewAsType(source, R.id.threadWidthRatio, "field 'mThreadWidthRatio'", EditText.class);
    view = Utils.findRequiredView(source, R.id.enterWebView, "field 'mEnterWebView' and method 'onClick'");
    target.mEnterWebView = Utils.castView(view, R.id.enterWebView, "field 'mEnterWebView'", Button.class);
    viewEnterWebView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mLiveId = Utils.findRequiredViewAsType(source, R.id.liveId, "field 'mLiveId'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_thread_go, "field 'bt_thread_go' and method 'onClick'");
    target.bt_thread_go = Utils.castView(view, R.id.bt_thread_go, "field 'bt_thread_go'", Button.class);
    viewThreadGo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.et_thread = Utils.findRequiredViewAsType(source, R.id.et_thread, "field 'et_thread'", EditText.class);
    // Looked up as a plain TextView; initViews sets its text only when user data is present.
    target.tv_uid = Utils.findRequiredViewAsType(source, R.id.tv_uid, "field 'tv_uid'", TextView.class);
    target.et_per = Utils.findRequiredViewAsType(source, R.id.et_per, "field 'et_per'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_per_go, "field 'bt_per_go' and method 'onClick'");
    target.bt_per_go = Utils.castView(view, R.id.bt_per_go, "field 'bt_per_go'", Button.class);
    viewPerGo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // From here the buttons have no fragment field, so the description names only the method and
    // the view is held only in this object's field for unbind.
    view = Utils.findRequiredView(source, R.id.personalCenter, "method 'onClick'");
    viewPersonalCenter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.sendNotification, "method 'onClick'");
    viewSendNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // In onClick this button leads to saveNumericSetting's float path.
    view = Utils.findRequiredView(source, R.id.threadWidthRatioOk, "method 'onClick'");
    viewThreadWidthRatioOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.systemSet, "method 'onClick'");
    viewSystemSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageTransition, "method 'onClick'");
    viewImageTransition = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Each tap that passes the debounce flips ActivityUtil.transitionDisabled in the fragment.
    view = Utils.findRequiredView(source, R.id.imageTransitionToggle, "method 'onClick'");
    viewImageTransitionToggle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.live, "method 'onClick'");
    viewLive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.vpTransition, "method 'onClick'");
    viewVpTransition = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // If this last lookup throws, the listeners set above stay attached to their views.
    view = Utils.findRequiredView(source, R.id.toast, "method 'onClick'");
    viewToast = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is cleared, so the rest of the method can still reach the
    // fragment.
    LabFragment target = this.target;
    // A second call throws here, before anything else is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments LabFragment code that runs sees null view fields, and the fragment
    // no longer holds its views.
    target.mSkipAd = null;
    target.mSkipHome = null;
    target.mSkipHtpp = null;
    target.mWeiboLongClick = null;
    target.mWeiboLike = null;
    target.mWeiboComment = null;
    target.mWeiboImages = null;
    target.mCrashNotClear = null;
    target.sc_register = null;
    target.log = null;
    target.newWebView = null;
    target.mWeiboSingleImageSize = null;
    target.mWeiboSingleImageSizeOk = null;
    target.mEtWebView = null;
    target.mThreadWidthRatio = null;
    target.mEnterWebView = null;
    target.mLiveId = null;
    target.bt_thread_go = null;
    target.et_thread = null;
    target.tv_uid = null;
    target.et_per = null;
    target.bt_per_go = null;

    ((CompoundButton) viewSkipAd).setOnCheckedChangeListener(null);
    // Each listener is removed before its reference is dropped; switch listeners go through the
    // same CompoundButton cast as in the constructor.
    viewSkipAd = null;
    ((CompoundButton) viewSkipHome).setOnCheckedChangeListener(null);
    viewSkipHome = null;
    ((CompoundButton) viewSkipHttp).setOnCheckedChangeListener(null);
    viewSkipHttp = null;
    ((CompoundButton) viewWeiboLongClick).setOnCheckedChangeListener(null);
    viewWeiboLongClick = null;
    ((CompoundButton) viewWeiboLike).setOnCheckedChangeListener(null);
    viewWeiboLike = null;
    ((CompoundButton) viewWeiboComment).setOnCheckedChangeListener(null);
    viewWeiboComment = null;
    ((CompoundButton) viewWeiboImages).setOnCheckedChangeListener(null);
    viewWeiboImages = null;
    ((CompoundButton) viewCrashNotClear).setOnCheckedChangeListener(null);
    viewCrashNotClear = null;
    ((CompoundButton) viewRegister).setOnCheckedChangeListener(null);
    viewRegister = null;
    ((CompoundButton) viewLog).setOnCheckedChangeListener(null);
    viewLog = null;
    ((CompoundButton) viewNewWebView).setOnCheckedChangeListener(null);
    viewNewWebView = null;
    // setOnClickListener(null) detaches the debouncing listener, so taps after unbind reach
    // nothing.
    viewWeiboSingleImageSizeOk.setOnClickListener(null);
    viewWeiboSingleImageSizeOk = null;
    viewEnterWebView.setOnClickListener(null);
    viewEnterWebView = null;
    viewThreadGo.setOnClickListener(null);
    viewThreadGo = null;
    viewPerGo.setOnClickListener(null);
    viewPerGo = null;
    // This view had no fragment field, so dropping this reference releases the last one this
    // object held for it.
    viewPersonalCenter.setOnClickListener(null);
    viewPersonalCenter = null;
    viewSendNotification.setOnClickListener(null);
    viewSendNotification = null;
    viewThreadWidthRatioOk.setOnClickListener(null);
    viewThreadWidthRatioOk = null;
    viewSystemSet.setOnClickListener(null);
    viewSystemSet = null;
    viewImageTransition.setOnClickListener(null);
    viewImageTransition = null;
    viewImageTransitionToggle.setOnClickListener(null);
    viewImageTransitionToggle = null;
    viewLive.setOnClickListener(null);
    viewLive = null;
    viewVpTransition.setOnClickListener(null);
    viewVpTransition = null;
    // Last release; afterwards this object holds no view or fragment reference.
    viewToast.setOnClickListener(null);
    viewToast = null;
  }
}
