/*
 * Fills WeiboPublishActivity's bound view fields from the inflated layout and clears them again on
 * unbind. It sets no click listeners; the activity wires those itself in initViews.
 */
package com.alex.e.activity.weibo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.view.TagPickerView;
import com.alex.e.view.WeiboSmileyPicker;

public class WeiboPublishActivity_ViewBinding implements Unbinder {
  private WeiboPublishActivity target;

  @UiThread
  public WeiboPublishActivity_ViewBinding(WeiboPublishActivity target, View source) {
    this.target = target;

    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_publish_body, "field 'mEtContent'", EditText.class);
    target.mTpTag = Utils.findRequiredViewAsType(source, R.id.tp_tag, "field 'mTpTag'", TagPickerView.class);
    target.mIvFace = Utils.findRequiredViewAsType(source, R.id.iv_publish_addface, "field 'mIvFace'", ImageView.class);
    target.tv_location_content = Utils.findRequiredViewAsType(source, R.id.tv_location_content, "field 'tv_location_content'", TextView.class);
    target.tv_look_content = Utils.findRequiredViewAsType(source, R.id.tv_look_content, "field 'tv_look_content'", TextView.class);
    target.tv_shuiyin_content = Utils.findRequiredViewAsType(source, R.id.tv_shuiyin_content, "field 'tv_shuiyin_content'", TextView.class);
    target.mFacePicker = Utils.findRequiredViewAsType(source, R.id.smiley_picker, "field 'mFacePicker'", WeiboSmileyPicker.class);
    target.tv_image_desc = Utils.findRequiredViewAsType(source, R.id.tv_image_desc, "field 'tv_image_desc'", FrameLayout.class);
    target.tools = Utils.findRequiredViewAsType(source, R.id.tools, "field 'tools'", LinearLayout.class);
    target.ll_shuiyin_bg = Utils.findRequiredViewAsType(source, R.id.ll_shuiyin_bg, "field 'll_shuiyin_bg'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeiboPublishActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtContent = null;
    target.mTpTag = null;
    target.mIvFace = null;
    target.tv_location_content = null;
    target.tv_look_content = null;
    target.tv_shuiyin_content = null;
    target.mFacePicker = null;
    target.tv_image_desc = null;
    target.tools = null;
    target.ll_shuiyin_bg = null;
  }
}
