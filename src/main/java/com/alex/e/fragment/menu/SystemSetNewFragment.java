/*
 * Hosts the settings menu as a vertical RecyclerView whose rows are filled by a
 * SettingsMenuPresenter. The fragment only configures the list and hands it out through
 * getRecyclerView. Settings changes and some activity results are passed up to the host activity,
 * which must implement BaseFragment.FragmentListener, or the casts throw.
 */
package com.alex.e.fragment.menu;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.e.base.BaseFragment;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.j.base.HostViewPresenter;
import com.alex.e.presenter.SettingsMenuPresenter;
import com.alex.e.ui.page.RecyclerViewProvider;
import com.alex.e.ui.base.BaseMvpFragment;
import com.alex.e.view.CustomItemAnimator;
import com.alex.e.view.OrangeSwipeRefreshLayout;

/**
 * 系统设置
 */

public class SystemSetNewFragment extends BaseMvpFragment implements RecyclerViewProvider {
    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout) OrangeSwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.coordinatorLayout) CoordinatorLayout mCoordinatorLayout;

    @Override protected void initViews() {
        mCoordinatorLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.bg_color_new_f2));
        // Pull-to-refresh is switched off, so the user cannot trigger a reload by swiping.
        mSwipeRefreshLayout.setEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The presenter is started last, after the list has its size, layout manager and animator.
        mRecyclerView.setItemAnimator(new CustomItemAnimator());

        ((SettingsMenuPresenter) presenter).onStart2();
    }

    /**
     * Left empty because the content comes from the presenter rather than from a request here.
     */
    @Override protected void loadData() {}

    @Override protected int getLayoutId() {
        return R.layout.layout_recyclerview;
    }

    @Override public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Forwards "setResult" to the host activity.
     */
    @Override public void onSettingsChanged() {
        ((BaseFragment.FragmentListener) getActivity()).onStringResult("setResult");
    }

    protected SettingsMenuPresenter newPresenter() {
        return new SettingsMenuPresenter(this);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 10001 refreshes the menu and sends the host a FragCallback of -1 whatever
        // the result code; 405 reports setResult only when the result is RESULT_OK.
        if (requestCode == 10001) {
            ((SettingsMenuPresenter) presenter).refresh();
            ((BaseFragment.FragmentListener) getActivity()).onFragCallback(new FragCallback(-1));
        }
        if (requestCode == 405 && resultCode == Activity.RESULT_OK) {
            ((BaseFragment.FragmentListener) getActivity()).onStringResult("setResult");
        }
    }

    /**
     * The base class obtains its presenter here; newPresenter ties it to this fragment as its
     * view.
     */
    @Override protected HostViewPresenter createPresenter() {
        return newPresenter();
    }
}
