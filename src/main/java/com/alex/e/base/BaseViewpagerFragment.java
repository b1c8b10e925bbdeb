/*
 * Base for a fragment that shows tabs over a ViewPager. initViews creates a TabPagerAdapter, lets
 * the subclass fill it through addPages, attaches it to the pager and links the DotTabLayout to
 * that pager. onFragmentDismiss is passed on to the page currently shown.
 */
package com.alex.e.base;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.app.adapter.base.TabPagerAdapter;
import com.alex.e.view.DotTabLayout;

public abstract class BaseViewpagerFragment extends BaseFragment {
    @BindView(R.id.tabLayout)
    DotTabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.tabLayoutTopLine)
    View mTopLine;

    protected TabPagerAdapter pagerAdapter;

    @Override
    public void onFragmentDismiss() {
        super.onFragmentDismiss();
        // Only the current page is told of the dismiss. This relies on initViews having set
        // pagerAdapter.
        pagerAdapter.getFragment(mViewPager.getCurrentItem()).onFragmentDismiss();
    }

    @Override
    protected void initViews() {
        mTopLine.setVisibility(isTopLineVisible() ? View.VISIBLE : View.GONE);
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        addPages(pagerAdapter);
        mViewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so moving between nearby
        // tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(3);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    protected abstract void addPages(TabPagerAdapter pagerAdapter);

    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_notice;
    }

    protected DotTabLayout getTabLayout() {
        return mTabLayout;
    }

    protected ViewPager getViewPager() {
        return mViewPager;
    }

    protected boolean isTopLineVisible() {
        return false;
    }
}
