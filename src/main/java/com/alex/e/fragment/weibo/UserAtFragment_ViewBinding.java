/*
 * Binds UserAtFragment's header container and search view from the inflated view on top of the
 * base list bindings, and clears them again on unbind. Each required lookup throws if its id is
 * missing or has another type.
 */
package com.alex.e.fragment.weibo;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import com.alex.e.R;
import com.alex.e.base.BaseListFragment_ViewBinding;
import com.alex.e.view.HeadSearch;

public class UserAtFragment_ViewBinding extends BaseListFragment_ViewBinding {
    private UserAtFragment target;

    @UiThread
    public UserAtFragment_ViewBinding(UserAtFragment target, View source) {
        super(target, source);
        this.target = target;

        target.head = Utils.findRequiredViewAsType(source, R.id.fl_background, "field 'head'", FrameLayout.class);
        target.hs = Utils.findRequiredViewAsType(source, R.id.hs, "field 'hs'", HeadSearch.class);
    }

    @Override
    public void unbind() {
        UserAtFragment target = this.target;
        // A second unbind throws, because the first one nulls target. The fields are cleared
        // before super.unbind releases the base bindings.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.head = null;
        target.hs = null;

        super.unbind();
    }
}
