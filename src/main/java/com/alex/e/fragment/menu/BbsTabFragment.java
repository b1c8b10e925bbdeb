/*
 * Builds a two-page forum pager of MyThreadListFragment lists, created with 0 and 1, after a login
 * check. A page-change listener sets the user-visible hint on whichever page is selected, so each
 * page is told when it comes on screen.
 */
package com.alex.e.fragment.menu;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.alex.app.adapter.base.TabPagerAdapter;
import com.alex.app.util.LoginChecker;
import com.alex.e.base.BaseViewpagerFragment2;
import com.alex.e.fragment.bbs.MyThreadListFragment;

public class BbsTabFragment extends BaseViewpagerFragment2 {
    /**
     * The bundle is empty but still set, so getArguments returns a bundle rather than null.
     */
    public static BbsTabFragment newInstance() {
        Bundle args = new Bundle();
        BbsTabFragment fragment = new BbsTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void addPages(TabPagerAdapter pagerAdapter) {
        LoginChecker.checkLogin();
        MyThreadListFragment myThreadListFragment = MyThreadListFragment.newInstance(0);
        this.pagerAdapter.addFragmentAndNotify(myThreadListFragment, "", false);
        MyThreadListFragment myThreadListFragment1 = MyThreadListFragment.newInstance(1);
        // Only the second page is marked ready here; the first page gets no such call.
        myThreadListFragment1.setReady(true);
        this.pagerAdapter.addFragmentAndNotify(myThreadListFragment1, "", false);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Pages are looked up by position in the order they were added, so position 0 is
                // the list created with 0 and position 1 the list created with 1.
                BbsTabFragment.this.pagerAdapter.getFragment(position).setUserVisibleHint(true);
            }
        });
    }


}
