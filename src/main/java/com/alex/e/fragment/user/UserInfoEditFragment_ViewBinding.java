/*
 * Connects the fragment's view fields to the inflated layout and releases them again. The
 * constructor looks up each id in source, checks that it has the expected type and assigns it to
 * the matching field of target; a missing or wrong-typed view makes ButterKnife throw with the
 * named field in its message. unbind clears those fields once, which is why the fragment's async
 * callbacks check mCbWechat or mCbQQ for null.
 */
package com.alex.e.fragment.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;

public class UserInfoEditFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null marks the bindings as already released.
   */
  private UserInfoEditFragment target;

  @UiThread
  public UserInfoEditFragment_ViewBinding(UserInfoEditFragment target, View source) {
    this.target = target;

    // The string argument names the field for the error ButterKnife raises if the view is absent
    // or has another type.
    target.mRlUserIcon = Utils.findRequiredViewAsType(source, R.id.rl_user_icon, "field 'mRlUserIcon'", RelativeLayout.class);
    target.mIvUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'mIvUserIcon'", ImageView.class);
    target.mRlUserName = Utils.findRequiredViewAsType(source, R.id.rl_user_name, "field 'mRlUserName'", RelativeLayout.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.mRlUserHonor = Utils.findRequiredViewAsType(source, R.id.rl_user_honor, "field 'mRlUserHonor'", RelativeLayout.class);
    target.mTvUserHonor = Utils.findRequiredViewAsType(source, R.id.tv_user_honor, "field 'mTvUserHonor'", TextView.class);
    target.mRlSex = Utils.findRequiredViewAsType(source, R.id.rl_sex, "field 'mRlSex'", RelativeLayout.class);
    target.mTvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'mTvSex'", TextView.class);
    target.mRlPhone = Utils.findRequiredViewAsType(source, R.id.rl_phone, "field 'mRlPhone'", RelativeLayout.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.tv_email = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tv_email'", TextView.class);
    target.mRlPassword = Utils.findRequiredViewAsType(source, R.id.rl_password, "field 'mRlPassword'", RelativeLayout.class);
    target.mCbWechat = Utils.findRequiredViewAsType(source, R.id.cb_wechat, "field 'mCbWechat'", SwitchCompat.class);
    target.mCbSina = Utils.findRequiredViewAsType(source, R.id.cb_sina, "field 'mCbSina'", SwitchCompat.class);
    target.mCbQQ = Utils.findRequiredViewAsType(source, R.id.cb_qq, "field 'mCbQQ'", SwitchCompat.class);
    target.rl_phone_jia = Utils.findRequiredViewAsType(source, R.id.rl_phone_jia, "field 'rl_phone_jia'", RelativeLayout.class);
    target.rl_email = Utils.findRequiredViewAsType(source, R.id.rl_email, "field 'rl_email'", RelativeLayout.class);
    target.fl_more = Utils.findRequiredViewAsType(source, R.id.fl_more, "field 'fl_more'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoEditFragment target = this.target;
    // A second unbind call fails fast instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removes the fragment's references to every bound view, so the fragment no longer holds the
    // old view hierarchy.
    target.mRlUserIcon = null;
    target.mIvUserIcon = null;
    target.mRlUserName = null;
    target.mTvUserName = null;
    target.mRlUserHonor = null;
    target.mTvUserHonor = null;
    target.mRlSex = null;
    target.mTvSex = null;
    target.mRlPhone = null;
    target.mTvPhone = null;
    target.tv_email = null;
    target.mRlPassword = null;
    target.mCbWechat = null;
    target.mCbSina = null;
    target.mCbQQ = null;
    target.rl_phone_jia = null;
    target.rl_email = null;
    target.fl_more = null;
  }
}
