/*
 * Tabbed pager like BaseViewpagerFragment, but with a SlidingTabLayout and a left button.
 * initViews sets the visibility of the top line and the button from overridable hooks. It then
 * builds the TabPagerAdapter, lets addPages fill it and ties the pager and tabs together. Tapping
 * the left button finishes the host activity.
 */
package com.alex.e.base;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alex.e.R;
import com.alex.app.adapter.base.TabPagerAdapter;
import com.alex.e.thirdparty.tablayout.SlidingTabLayout;

public abstract class BaseViewpagerFragment2 extends BaseFragment {
    @BindView(R.id.tabLayout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.viewPager)
    protected ViewPager mViewPager;
    @BindView(R.id.tabLayoutTopLine)
    View mTopLine;
    @BindView(R.id.left)
    ImageView mLeft;

    protected TabPagerAdapter pagerAdapter;

    @Override
    public void onFragmentDismiss() {
        super.onFragmentDismiss();
        // Passes the dismiss on to the current page only, and needs initViews to have set
        // pagerAdapter.
        pagerAdapter.getFragment(mViewPager.getCurrentItem()).onFragmentDismiss();
    }

    @Override
    protected void initViews() {
        mTopLine.setVisibility(isTopLineVisible() ? View.VISIBLE : View.GONE);
        // The left button shows by default; a subclass returns false from isLeftVisible to hide
        // it.
        mLeft.setVisibility(isLeftVisible() ? View.VISIBLE : View.GONE);
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        addPages(pagerAdapter);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setOffscreenPageLimit(3);
        mTabLayout.setViewPager(mViewPager);
    }

    protected abstract void addPages(TabPagerAdapter pagerAdapter);

    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_viewpager2;
    }

    protected boolean isTopLineVisible() {
        return false;
    }

    protected boolean isLeftVisible() {
        return true;
    }

    /**
     * Both ids are routed here, but only the left button has a case, so a tap on the tab layout
     * does nothing. The activity check covers a fragment that is no longer attached.
     */
    @OnClick({R.id.left, R.id.tabLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
        }
    }
}
