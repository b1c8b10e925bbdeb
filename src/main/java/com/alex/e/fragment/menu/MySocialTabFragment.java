/*
 * Hosts four social pages in one pager: three MySocialListFragment lists built with 0, 1 and 2 and
 * a null string, then a MySocialSearchFragment. The tab argument read in onCreate chooses the
 * starting page, and every page change hides the soft keyboard.
 */
package com.alex.e.fragment.menu;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;

import com.alex.app.adapter.base.TabPagerAdapter;
import com.alex.app.util.KeyboardUtil;
import com.alex.e.base.BaseViewpagerFragment2;

public class MySocialTabFragment extends BaseViewpagerFragment2 {

    /**
     * Read from argument key 0 with a default of 0; only the value 1 has an effect, which is to
     * open on the search page.
     */
    private int initialTab;

    public static MySocialTabFragment newInstance(int tab) {
        Bundle args = new Bundle();
        args.putInt("0", tab);

        MySocialTabFragment fragment = new MySocialTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void addPages(TabPagerAdapter pagerAdapter) {
        this.pagerAdapter.addFragmentAndNotify(MySocialListFragment.newInstance
                (0, (String) null), "", false);
        this.pagerAdapter.addFragmentAndNotify(MySocialListFragment.newInstance
                (1, (String) null), "", false);
        this.pagerAdapter.addFragmentAndNotify(MySocialListFragment.newInstance
                (2, (String) null), "", false);
        this.pagerAdapter.addFragmentAndNotify(MySocialSearchFragment.newInstance(), "", false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        if (initialTab == 1) {
            // Page 3 is the search page, the fourth one added in addPages.
            mViewPager.setCurrentItem(3);
        }
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int
                    positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The keyboard is hidden on every switch, so it does not stay open after leaving
                // the search page.
                KeyboardUtil.hideSoftInput(getActivity());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialTab = getArguments().getInt("0", 0);
    }
}
