/*
 * Fills the six view fields of a BaseReplyActivity from a root view and clears them again on
 * unbind.
 */
package com.alex.e.activity.bbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;

public class BaseReplyActivity_ViewBinding implements Unbinder {
	private BaseReplyActivity target;

	@UiThread
	public BaseReplyActivity_ViewBinding(BaseReplyActivity target, View source) {
		this.target = target;

		// Each required lookup throws, naming the field, if the id is missing from the layout or
		// the view has another type, so a layout change fails at bind time rather than later.
		target.mEtInput = Utils.findRequiredViewAsType(source, R.id.commentTextBox, "field 'mEtInput'", EditText.class);
		target.mFLBackground = Utils.findRequiredViewAsType(source, R.id.fl_background, "field 'mFLBackground'", ScrollView.class);
		target.mFLToolsContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mFLToolsContainer'", FrameLayout.class);
		target.mIvTools = Utils.findRequiredViewAsType(source, R.id.iv_tools, "field 'mIvTools'", ImageView.class);
		target.mEmojiView = Utils.findRequiredViewAsType(source, R.id.chooseEmoji, "field 'mEmojiView'", ImageView.class);
		target.mTvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'mTvSend'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		BaseReplyActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing target first makes a second unbind call throw at the check above.
		this.target = null;

		// After this the activity's view fields are null, so code touching them must not run after
		// unbind.
		target.mEtInput = null;
		target.mFLBackground = null;
		target.mFLToolsContainer = null;
		target.mIvTools = null;
		target.mEmojiView = null;
		target.mTvSend = null;
	}
}
