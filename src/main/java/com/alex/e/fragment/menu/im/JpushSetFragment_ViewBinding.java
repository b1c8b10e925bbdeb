/*
 * Binds JpushSetFragment's two switches and the fl_black_im row, and sends clicks on four rows to
 * onViewClicked through DebouncingOnClickListener. Each clicked view is kept in a field so that
 * unbind can detach its listener. unbind sets the fragment fields and those views to null and
 * throws if it is called twice.
 */
package com.alex.e.fragment.menu.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;

public class JpushSetFragment_ViewBinding implements Unbinder {
	private JpushSetFragment target;

	/**
	 * Kept only so unbind can remove these views' click listeners.
	 */
	private View view2131755595;
	private View view2131755597;
	private View view2131755599;
	private View view2131755600;

	@UiThread
	public JpushSetFragment_ViewBinding(final JpushSetFragment target, View source) {
		this.target = target;

		View view;
		target.scPushset = Utils.findRequiredViewAsType(source, R.id.sc_pushset, "field 'scPushset'", SwitchCompat.class);
		target.scIm = Utils.findRequiredViewAsType(source, R.id.sc_im, "", SwitchCompat.class);
		// fl_black_im is both a field and a click target, so it is looked up once, cast for the
		// field and then given a listener.
		view = Utils.findRequiredView(source, R.id.fl_black_im, "field 'flBlackIm' and method 'onViewClicked'");
		target.flBlackIm = Utils.castView(view, R.id.fl_black_im, "field 'flBlackIm'", FrameLayout.class);
		view2131755600 = view;
		// The debouncing listener filters rapid repeat clicks before they reach onViewClicked.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.fl_pushset, "method 'onViewClicked'");
		view2131755595 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.fl_im, "method 'onViewClicked'");
		view2131755597 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.fl_sound, "method 'onViewClicked'");
		view2131755599 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		JpushSetFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.scPushset = null;
		target.scIm = null;
		target.flBlackIm = null;

		// Listeners are removed so the views stop calling into the released fragment.
		view2131755600.setOnClickListener(null);
		view2131755600 = null;
		view2131755595.setOnClickListener(null);
		view2131755595 = null;
		view2131755597.setOnClickListener(null);
		view2131755597 = null;
		view2131755599.setOnClickListener(null);
		view2131755599 = null;
	}
}
