/*
 * Shows search results in two tabs, threads and users, for a keyword and category passed in as
 * fragment arguments. newInstance() stores both under the keys "0" and "1", and loadData() reads
 * them back and builds each tab's fragment. loadData() also wires a page listener that refreshes a
 * tab on selection only when that tab's own flag says so. setKeyword() hands a new keyword to
 * every tab through refresh() but reloads only the page now shown. loadData() must have run before
 * setKeyword(), since refresh() uses the adapter and ViewPager it creates.
 */
package com.alex.e.fragment.home;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.app.adapter.base.TabPagerAdapter;
import com.alex.e.base.BaseFragment;
import com.alex.e.base.BaseListFragment;
import com.alex.e.fragment.bbs.ForumThreadListFragment;
import com.alex.e.fragment.chat.SearchUserFragment;
import com.alex.app.util.TabLayoutHelper;

public class HomeRightSearchFragment extends BaseFragment {
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private TabPagerAdapter pagerAdapter;
    /**
     * The current search term; setKeyword() replaces it and refresh() hands it to each tab.
     */
    private String keyword;
    private String category;

    public static HomeRightSearchFragment newInstance(String keyword,String category){
        Bundle bundle = new Bundle();
        HomeRightSearchFragment homeRightSearchFragment = new HomeRightSearchFragment();
        // Keys "0" and "1" must match the ones loadData() reads back.
        bundle.putString("0", keyword);
        bundle.putString("1", category);
        homeRightSearchFragment.setArguments(bundle);
        return homeRightSearchFragment;
    }

    public void setKeyword(String keyword){
        this.keyword = keyword;
        refresh();
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void loadData() {
        keyword = getArguments().getString("0");
        category = getArguments().getString("1");
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());

        // Tab order matters: onPageSelected casts position 0 to ForumThreadListFragment and any
        // other position to SearchUserFragment.
        pagerAdapter.addFragment(ForumThreadListFragment.newSearch(keyword,category) , "帖子");
        pagerAdapter.addFragment(SearchUserFragment.newInstance(1, keyword) , "会员");

        viewPager.setAdapter(pagerAdapter);

        // With only two pages, a limit of 2 keeps both pages' fragments attached, so switching
        // tabs does not recreate them.
        viewPager.setOffscreenPageLimit(2);

        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
        // Posted so it runs after the pending layout pass, once setupWithViewPager has created the
        // tab views.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabLayoutHelper.setTabStripSpacing(tabLayout, 60, 60);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                boolean isBeanClass;

                // Each tab type exposes its own flag for whether it needs reloading. The reload
                // itself goes through the shared BaseListFragment cast.
                if (position == 0) {
                    isBeanClass = ((ForumThreadListFragment) pagerAdapter.getFragment(position)).isSearchChanged();
                } else {
                    isBeanClass = ((SearchUserFragment) pagerAdapter.getFragment(position)).getBeanClass();
                }

                if (isBeanClass) {
                    ((BaseListFragment) pagerAdapter.getFragment(position)).refresh();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_right_search;
    }

    @Override
    public void refresh() {
        super.refresh();
        // Every tab receives the new keyword, but only the visible one reloads now. For example,
        // with the user tab showing, position 0 only gets the keyword, while position 1 gets the
        // keyword and a refresh.
        for(int i = 0 ; i < pagerAdapter.getCount() ; i++){
            ((BaseListFragment) pagerAdapter.getFragment(i)).onSearchKeyword(keyword);
            if( i == viewPager.getCurrentItem()){
                ((BaseListFragment) pagerAdapter.getFragment(i)).refresh();
            }
        }

    }
}
