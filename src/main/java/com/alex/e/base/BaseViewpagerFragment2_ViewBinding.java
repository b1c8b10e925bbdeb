/*
 * Binds BaseViewpagerFragment2's pager, tab layout, top line and left button from a root view,
 * throwing if any is missing or of another type. The tab layout and the left button also get click
 * listeners that call onViewClicked. The binding keeps those two views so unbind can remove the
 * listeners after nulling the fields. A binding can be unbound only once; a second call throws.
 */
package com.alex.e.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.thirdparty.tablayout.SlidingTabLayout;

public class BaseViewpagerFragment2_ViewBinding implements Unbinder {
    private BaseViewpagerFragment2 target;

    private View tabLayoutView;
    private View leftView;

    @UiThread
    public BaseViewpagerFragment2_ViewBinding(final BaseViewpagerFragment2 target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        // The view is looked up once and serves as both the field value and the click source.
        View view = Utils.findRequiredView(source, R.id.tabLayout, "field 'mTabLayout' and method 'onViewClicked'");
        target.mTabLayout = Utils.castView(view, R.id.tabLayout, "field 'mTabLayout'", SlidingTabLayout.class);
        tabLayoutView = view;
        // The debouncing listener drops a click that follows another too closely before calling
        // the target.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTopLine = Utils.findRequiredView(source, R.id.tabLayoutTopLine, "field 'mTopLine'");
        // The local view is reused for the left button, and leftView keeps it for unbind.
        view = Utils.findRequiredView(source, R.id.left, "field 'mLeft' and method 'onViewClicked'");
        target.mLeft = Utils.castView(view, R.id.left, "field 'mLeft'", ImageView.class);
        leftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseViewpagerFragment2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mTabLayout = null;
        target.mTopLine = null;
        target.mLeft = null;

        // Removing the listeners stops the views from holding the cleared target through the
        // anonymous listeners.
        tabLayoutView.setOnClickListener(null);
        tabLayoutView = null;
        leftView.setOnClickListener(null);
        leftView = null;
    }
}
