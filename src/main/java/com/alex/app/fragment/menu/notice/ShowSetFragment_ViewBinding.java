/*
 * Fills ShowSetFragment's three @BindView fields from the inflated layout and clears them again on
 * unbind. findRequiredViewAsType fails when a view id is missing or has the wrong type, so the
 * layout must contain all three.
 */
package com.alex.app.fragment.menu.notice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.view.OrangeSwipeRefreshLayout;

public class ShowSetFragment_ViewBinding implements Unbinder {
	private ShowSetFragment target;

	@UiThread
	public ShowSetFragment_ViewBinding(ShowSetFragment target, View source) {
		this.target = target;

		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
		target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", OrangeSwipeRefreshLayout.class);
		target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		ShowSetFragment target = this.target;
		// target is set to null on the first unbind, so a second call throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRecyclerView = null;
		target.mSwipeRefreshLayout = null;
		target.mCoordinatorLayout = null;
	}
}
