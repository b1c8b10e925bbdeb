/*
 * Fragment base that inflates its view through data binding. It runs initViews once the binding
 * exists and hands back the binding root as the fragment's view.
 */
package com.alex.app.ui.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alex.e.j.base.ViewHost;
import com.alex.app.util.LogUtil;

/**
 * Fragment基类
 */
public abstract class BaseDataBindingFragment<T extends ViewHost, Binding extends ViewDataBinding> extends BaseFragment<T> {

    protected Binding binding;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself. initViews runs after this line, so it can already use binding.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        initViews();
        LogUtil.logFragmentLifecycle(toString() + " onCreateView");
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guard for a fragment destroyed without onCreateView having run, where binding is still
        // null.
        if (binding != null) binding.d();
    }

}
