/*
 * Hosts a privacy settings list that PrivacySettingsPresenter fills into the RecyclerView this
 * fragment exposes through getRecyclerView. initViews only configures the list (fixed size, linear
 * layout, custom animator, pull-to-refresh off) and then starts the presenter. loadData is empty,
 * so loading data rests with the presenter. Setting changes are passed to the host activity, and a
 * return from request code 10001 makes the presenter refresh.
 */
package com.alex.app.fragment.menu.notice;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.e.base.BaseFragment;
import com.alex.e.j.base.HostViewPresenter;
import com.alex.e.presenter.PrivacySettingsPresenter;
import com.alex.e.ui.base.BaseMvpFragment;
import com.alex.e.ui.page.RecyclerViewProvider;
import com.alex.e.view.CustomItemAnimator;
import com.alex.e.view.OrangeSwipeRefreshLayout;

public class ShowSetFragment extends BaseMvpFragment implements RecyclerViewProvider {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    OrangeSwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout mCoordinatorLayout;
    public static ShowSetFragment newInstance() {
        Bundle args = new Bundle();

        ShowSetFragment fragment = new ShowSetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        mCoordinatorLayout.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.bg_color_new_f2));
        // Pull-to-refresh is off; this class reloads only through onActivityResult.
        mSwipeRefreshLayout.setEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setItemAnimator(new CustomItemAnimator());
        ((PrivacySettingsPresenter) presenter).onStart2();
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recyclerview;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Casts the host activity to BaseFragment.FragmentListener, so a host that does not implement
     * it throws ClassCastException.
     */
    @Override
    public void onSettingsChanged() {
        ((BaseFragment.FragmentListener)getActivity()).onStringResult("setResult");
    }

    protected PrivacySettingsPresenter createPresenter() {
        return new PrivacySettingsPresenter(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==10001){
            ((PrivacySettingsPresenter) presenter).refresh();
        }
    }

    /**
     * Delegates to createPresenter, so both factory methods return a PrivacySettingsPresenter, the
     * type that initViews and onActivityResult cast presenter to.
     */
    protected HostViewPresenter newPresenter() {
        return createPresenter();
    }
}
