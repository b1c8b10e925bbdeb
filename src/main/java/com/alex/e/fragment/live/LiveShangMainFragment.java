/*
 * Hosts two LiveRankFragment pages in a ViewPager: page 0 is "打赏" (created with 2) and page 1 is
 * "领赏" (created with 1). tvDa and tvLing switch pages, and every page change restyles both buttons
 * and reloads the selected page through getBeanClass. onLiveResponse routes updates by judgeType
 * and refreshes the target page at once if it is showing, or flags it for a later refresh.
 * initViews must run before loadData, because loadData adds the pages to the adapter built there.
 */
package com.alex.e.fragment.live;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alex.app.adapter.base.TabPagerAdapter;
import com.alex.e.R;
import com.alex.e.base.BaseFragment;
import com.alex.e.bean.live.LiveResponse;
import com.flyco.roundview.RoundTextView;

public class LiveShangMainFragment extends BaseFragment {
    @BindView(R.id.tv_ling)
    RoundTextView tvLing;
    @BindView(R.id.tv_da)
    RoundTextView tvDa;
    @BindView(R.id.vp)
    ViewPager vp;
    private TabPagerAdapter pagerAdapter;
    /**
     * tipFragment sits at page 0 and claimFragment at page 1; both are null until loadData runs.
     */
    LiveRankFragment tipFragment, claimFragment;
    private String liveId;
    /**
     * Created in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder3;

    /**
     * liveId is stored under key "0", which loadData reads back.
     */
    public static LiveShangMainFragment newInstance(String liveId) {
        Bundle args = new Bundle();
        args.putString("0", liveId);
        LiveShangMainFragment fragment = new LiveShangMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * For example, judgeType 2 while page 1 is showing calls claimFragment.refresh(), and on page
     * 0 it only sets the flag. judgeType 1 does the same for tipFragment and page 0, and other
     * values are ignored. With no view (vp null) the flag is set instead.
     */
    public void onLiveResponse(LiveResponse response) {
        if (response.judgeType() == 2) {
            if (claimFragment != null) {
                if (vp != null && vp.getCurrentItem() == 1) {
                    claimFragment.refresh();
                } else {
                    claimFragment.setNeedsRefresh(true);
                }
            }
        } else if (response.judgeType() == 1) {
            if (tipFragment != null) {
                if (vp != null && vp.getCurrentItem() == 0) {
                    tipFragment.refresh();
                } else {
                    tipFragment.setNeedsRefresh(true);
                }
            }
        }
    }

    /**
     * Only flags the page and never refreshes it, whatever page is showing; there is no null
     * check, so loadData must already have created both pages.
     */
    public void onLiveResponseForced(LiveResponse response, boolean b) {
        if (response.judgeType() == 2) {
            claimFragment.setNeedsRefresh(true);
        } else if (response.judgeType() == 1) {
            tipFragment.setNeedsRefresh(true);
        }
    }

    @Override
    protected void initViews() {
        // The child fragment manager makes the pages children of this fragment, and that parentage
        // is what getParentFragment in them returns.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        vp.setAdapter(pagerAdapter);
        // A limit of 2 covers both pages, so neither page is destroyed while the other is shown.
        vp.setOffscreenPageLimit(2);
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Page 1 gives tvLing the dot_orange colour through its delegate with white text,
                // and gives tvDa white with gray text; any other page swaps the two.
                if(position == 1){
                    tvLing.getDelegate().a(getResources().getColor(R.color.dot_orange));
                    tvLing.setTextColor(getResources().getColor(R.color.white));
                    tvDa.getDelegate().a(getResources().getColor(R.color.white));
                    tvDa.setTextColor(getResources().getColor(R.color.text_gray_new_88));
                }else{
                    tvDa.getDelegate().a(getResources().getColor(R.color.dot_orange));
                    tvDa.setTextColor(getResources().getColor(R.color.white));
                    tvLing.getDelegate().a(getResources().getColor(R.color.white));
                    tvLing.setTextColor(getResources().getColor(R.color.text_gray_new_88));
                }
                // Each selection reloads the newly shown page, including any page flagged by
                // setNeedsRefresh.
                if(0 == position){
                    if (null != tipFragment) {
                        tipFragment.getBeanClass();
                    }
                }
                if(1 == position){
                    if (null != claimFragment) {
                        claimFragment.getBeanClass();
                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Pages are added in this order so that index 0 is tipFragment and index 1 is
        // claimFragment, matching onLiveResponse and the tab buttons.
        liveId=getArguments().getString("0");
        tipFragment=LiveRankFragment.newInstance(2,liveId);
        pagerAdapter.addFragmentAndNotify(tipFragment,"打赏",false);
        claimFragment=LiveRankFragment.newInstance(1,liveId);
        pagerAdapter.addFragmentAndNotify(claimFragment,"领赏",false);
        // Sends one more change notification after both pages are added without notifying.
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_shang_main;
    }

    /**
     * 重新加载当前选中的tab
     */
    public void reloadCurrentTab() {
        // Page 0 reloads tipFragment; any other page, or page 0 with tipFragment still null, falls
        // to claimFragment.
        if (vp != null) {
            if (vp.getCurrentItem() == 0 && tipFragment != null) {
                tipFragment.getBeanClass();
            } else {
                if (claimFragment != null) {
                    claimFragment.getBeanClass();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated views and clicks onto the content view built by the base class.
        unbinder3 = ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings; after this the view fields are null, which the vp null checks
        // account for.
        unbinder3.unbind();
    }

    @OnClick({R.id.tv_da, R.id.tv_ling})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_da:
                // tvDa selects page 0 and tvLing selects page 1; onPageSelected then does the
                // restyling and the reload.
                vp.setCurrentItem(0);
                break;
            case R.id.tv_ling:
                vp.setCurrentItem(1);
                break;
        }
    }
}
