/*
 * Binds ThreadActivity's title, right and page views and puts a click listener on those three and
 * on the left button, each forwarding to onClick; unbind clears the fields and detaches the
 * listeners.
 */
package com.alex.e.activity.bbs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;

public class ThreadActivity_ViewBinding implements Unbinder {
	private ThreadActivity target;

	private View titleView;
	private View rightView;
	private View pageView;
	private View leftView;

	@UiThread
	public ThreadActivity_ViewBinding(ThreadActivity target, View source) {
		this.target = target;

		View view;
		// Lookup and cast are split so that the same view gets both the field and the click
		// listener; either step throws, naming the field, if the id is missing or the type
		// differs.
		view = Utils.findRequiredView(source, R.id.title, "field 'mTitle' and method 'onClick'");
		target.mTitle = Utils.castView(view, R.id.title, "field 'mTitle'", TextView.class);
		titleView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.right, "field 'mRight' and method 'onClick'");
		target.mRight = Utils.castView(view, R.id.right, "field 'mRight'", ImageView.class);
		rightView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.page, "field 'page' and method 'onClick'");
		target.page = Utils.castView(view, R.id.page, "field 'page'", ImageView.class);
		pageView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		// The left button has no field; it is kept only in leftView so that unbind can remove its
		// listener.
		view = Utils.findRequiredView(source, R.id.left, "method 'onClick'");
		leftView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		ThreadActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing target first makes a second unbind call throw at the check above.
		this.target = null;

		target.mTitle = null;
		target.mRight = null;
		target.page = null;

		// Removing the listeners drops their references to the activity, which they call through
		// target.
		titleView.setOnClickListener(null);
		titleView = null;
		rightView.setOnClickListener(null);
		rightView = null;
		pageView.setOnClickListener(null);
		pageView = null;
		leftView.setOnClickListener(null);
		leftView = null;
	}
}
