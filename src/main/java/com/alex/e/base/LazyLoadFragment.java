/*
 * Fragment base that inflates getLayoutId in onCreateView, binds it with ButterKnife and calls
 * initViews. It then decides, in onViewCreated and setUserVisibleHint, when loadData runs. When
 * lazy is false, loadData runs every time the view is created. When lazy is true, it runs once per
 * view, at the first moment the view exists and the fragment is visible to the user. onDestroyView
 * clears the flags so that a recreated view loads again.
 */
package com.alex.e.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alex.app.util.LogUtil;

/**
 * 还算管用的懒加载基类
 */

public abstract class LazyLoadFragment extends com.trello.rxlifecycle2.components.support.RxFragment {
    /**
     * 子类layout资源id
     * @return 返回子类layout资源id
     */
    protected abstract int getLayoutId();
    /**
     * 初始化view，这里是在onCreateView里调用，请不要在这里加载数据
     */
    protected abstract void initViews();

    /**
     * 加载数据
     */
    protected abstract void loadData();

    private View contentView;

    private Unbinder unbinder;
    /**
     * fragment是否必须懒加载
     */
    private boolean lazy;
    /**
     * fragment是否加载过数据
     */
    private boolean lazyLoaded;
    /**
     * fragment的View是否已被创建
     */
    private boolean viewCreated;
    /**
     * 是否恢复隐藏状态
     */
    private boolean restoreHidden = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Covers visibility that arrives after the view exists: a fragment created while invisible
        // skipped loading in onViewCreated and loads here instead. Before the view exists,
        // viewCreated is false, nothing happens, and onViewCreated does the load.
        if (getUserVisibleHint() && !lazyLoaded && viewCreated && lazy) {
            lazyLoaded = true;
            loadData();
        }
    }

    /**
     * 设置fragment是否必须懒加载
     *
     * @param lazy 懒加载
     */
    public void setLazy(boolean lazy) {
        this.lazy = lazy;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LogUtil.logFragmentLifecycle(this.toString() + " onAttach");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only when restoreHidden is set. It reapplies the hidden state written by
        // onSaveInstanceState, so a restored fragment comes back hidden or shown as it was.
        if (restoreHidden && savedInstanceState != null) {
            boolean isHidden =
                    savedInstanceState.getBoolean("STATE_SAVE_IS_HIDDEN");
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, contentView);
        initViews();
        LogUtil.logFragmentLifecycle(this.toString() + " onCreateView");
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        LogUtil.logFragmentLifecycle(this.toString() + " onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset so that the next onViewCreated loads data again, and so that a visibility change
        // in between does not call loadData while there is no view.
        lazyLoaded = false;
        viewCreated = false;
        LogUtil.logFragmentLifecycle(this.toString() + " onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.logFragmentLifecycle(this.toString() + " onDetach");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.logFragmentLifecycle(this.toString() + " onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.logFragmentLifecycle(this.toString() + " onResume");
    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("STATE_SAVE_IS_HIDDEN", isHidden());
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.logFragmentLifecycle(this.toString() + " onViewCreated");
        // Example with lazy true: created with the hint false, this branch skips. A later
        // setUserVisibleHint(true) sees viewCreated true and lazyLoaded false, and loads once.
        // viewCreated is set after loading, so it is still false while loadData runs.
        if (!lazy) {
            loadData();
        } else if (getUserVisibleHint() && !lazyLoaded) {
            lazyLoaded = true;
            loadData();
        }
        viewCreated = true;
    }

}
