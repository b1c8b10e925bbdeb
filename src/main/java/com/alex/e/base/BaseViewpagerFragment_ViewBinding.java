/*
 * Binds BaseViewpagerFragment's pager, DotTabLayout and top line by id from a root view. It throws
 * if a view is missing, or, for the pager and tab layout, of another type. unbind nulls all three
 * fields and drops the target, so the same binding cannot be unbound twice.
 */
package com.alex.e.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.view.DotTabLayout;

public class BaseViewpagerFragment_ViewBinding implements Unbinder {
    private BaseViewpagerFragment target;

    @UiThread
    public BaseViewpagerFragment_ViewBinding(BaseViewpagerFragment target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", DotTabLayout.class);
        // The top line is only checked for presence, because its field is a plain View.
        target.mTopLine = Utils.findRequiredView(source, R.id.tabLayoutTopLine, "field 'mTopLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseViewpagerFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mTabLayout = null;
        target.mTopLine = null;
    }
}
