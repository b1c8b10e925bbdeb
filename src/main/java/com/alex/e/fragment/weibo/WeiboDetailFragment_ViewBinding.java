/*
 * Looks up WeiboDetailFragment's RecyclerView and swipe-refresh layout from the inflated view,
 * assigns them to its fields and clears them on unbind. Each required lookup throws when its id is
 * absent or the view has another type.
 */
package com.alex.e.fragment.weibo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.view.OrangeSwipeRefreshLayout;

public class WeiboDetailFragment_ViewBinding implements Unbinder {
    private WeiboDetailFragment target;

    @UiThread
    public WeiboDetailFragment_ViewBinding(WeiboDetailFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", OrangeSwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WeiboDetailFragment target = this.target;
        // The first unbind nulls target, so a second call throws IllegalStateException instead of
        // clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
    }
}
