/*
 * Binds BaseSetFragment's recycler view, swipe-refresh layout and coordinator layout from a root
 * view by id, throwing if any is missing or of another type. BaseSetFragment.initViews uses all
 * three, so binding has to happen first. unbind nulls the three fields and drops the target, so
 * calling it a second time throws instead of clearing again.
 */
package com.alex.e.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.view.OrangeSwipeRefreshLayout;

public class BaseSetFragment_ViewBinding implements Unbinder {
    private BaseSetFragment target;

    @UiThread
    public BaseSetFragment_ViewBinding(BaseSetFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", OrangeSwipeRefreshLayout.class);
        target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseSetFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.mCoordinatorLayout = null;
    }
}
