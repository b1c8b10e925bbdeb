/*
 * Fills the nine view fields of a BaseThreadReplyActivity from a root view and nulls them again on
 * unbind.
 */
package com.alex.e.activity.bbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;

public class BaseThreadReplyActivity_ViewBinding implements Unbinder {
	private BaseThreadReplyActivity target;

	@UiThread
	public BaseThreadReplyActivity_ViewBinding(BaseThreadReplyActivity target, View source) {
		this.target = target;

		// Each required lookup throws, naming the field, when its id is missing or the view has
		// another type, so all nine ids must exist in the layout inflated before binding.
		target.mEtInput = Utils.findRequiredViewAsType(source, R.id.commentTextBox, "field 'mEtInput'", EditText.class);
		target.mFLBackground = Utils.findRequiredViewAsType(source, R.id.fl_background, "field 'mFLBackground'", ScrollView.class);
		target.mFLToolsContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mFLToolsContainer'", FrameLayout.class);
		target.iv_emoji = Utils.findRequiredViewAsType(source, R.id.iv_emoji, "field 'iv_emoji'", ImageView.class);
		target.mTvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'mTvSend'", TextView.class);
		target.iv_voice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'iv_voice'", ImageView.class);
		target.iv_at = Utils.findRequiredViewAsType(source, R.id.iv_at, "field 'iv_at'", ImageView.class);
		target.iv_pic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'iv_pic'", ImageView.class);
		target.ll_et = Utils.findRequiredViewAsType(source, R.id.ll_et, "field 'll_et'", LinearLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		BaseThreadReplyActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing target before the fields makes any second unbind call throw at the check above.
		this.target = null;

		// Every field set in the constructor is reset here, so the activity's views read as null
		// after unbind.
		target.mEtInput = null;
		target.mFLBackground = null;
		target.mFLToolsContainer = null;
		target.iv_emoji = null;
		target.mTvSend = null;
		target.iv_voice = null;
		target.iv_at = null;
		target.iv_pic = null;
		target.ll_et = null;
	}
}
