/*
 * Binds ThreadMsgReplyActivity's background, text box, send button and input row, wires the send
 * button's clicks to onViewClicked, and undoes both on unbind.
 */
package com.alex.e.activity.bbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.view.IgnoreSoftKeyboardEditText;

public class ThreadMsgReplyActivity_ViewBinding implements Unbinder {
	private ThreadMsgReplyActivity target;

	private View sendView;

	@UiThread
	public ThreadMsgReplyActivity_ViewBinding(ThreadMsgReplyActivity target, View source) {
		this.target = target;

		target.flBackground = Utils.findRequiredViewAsType(source, R.id.fl_background, "field 'flBackground'", ScrollView.class);
		// The text box must be an IgnoreSoftKeyboardEditText in the layout, or the typed lookup
		// throws.
		target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", IgnoreSoftKeyboardEditText.class);
		View view;
		// tv_send is looked up once and used both for the field and for the debounced click
		// listener.
		view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
		target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
		sendView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked();
			}
		});
		target.llEt = Utils.findRequiredViewAsType(source, R.id.ll_et, "field 'llEt'", LinearLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		ThreadMsgReplyActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing target first makes a second unbind call throw at the check above.
		this.target = null;

		target.flBackground = null;
		target.etContent = null;
		target.tvSend = null;
		target.llEt = null;

		// The listener is removed through sendView, since tvSend on the activity has already been
		// nulled.
		sendView.setOnClickListener(null);
		sendView = null;
	}
}
