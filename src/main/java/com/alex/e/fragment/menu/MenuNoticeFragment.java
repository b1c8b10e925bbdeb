/*
 * Shows four notice tabs in one pager: a thread-reply SMS list, weibo notices, system notices and
 * friend requests. Each of the last three pages is created with 0 when its unread counter in
 * AppState is non-zero, and with 1 otherwise. A page-change listener keeps currentTab on the shown
 * page, and onPreDestroy hands off to that page's own delete handling.
 */
package com.alex.e.fragment.menu;

import android.support.v4.view.ViewPager;

import com.alex.app.adapter.base.TabPagerAdapter;
import com.alex.app.fragment.menu.notice.FriendRequestFragment;
import com.alex.app.fragment.menu.notice.SystemNoticeFragment;
import com.alex.app.util.AppState;
import com.alex.e.base.BaseFragment;
import com.alex.e.base.BaseViewpagerFragment;
import com.alex.e.fragment.weibo.WeiboNoticeFragment;

public class MenuNoticeFragment extends BaseViewpagerFragment {
    private final String[] tabTitles = {"", "", "", "" };

    /**
     * Starts null, is set to page 0 in initViews and is replaced on every page selection.
     */
    private BaseFragment currentTab = null;

    private void countTabs() {
        for (int i = 0; i < getTabLayout().getTabCount(); i++) {
        }
    }

    @Override
    protected void addPages(TabPagerAdapter pagerAdapter) {
        this.pagerAdapter.addFragmentAndNotify(SmsListFragment.newInstance("thread_reply_notice", 0),
                tabTitles[0], false);
        this.pagerAdapter.addFragmentAndNotify(WeiboNoticeFragment.newInstance(AppState.getNotice()
                .newWeiboNoticeNum != 0 ? 0 : 1), tabTitles[1], false);
        this.pagerAdapter.addFragmentAndNotify(SystemNoticeFragment.newInstance(AppState.getNotice().newnotice != 0 ? 0 : 1), tabTitles[2], false);
        this.pagerAdapter.addFragmentAndNotify(FriendRequestFragment.newInstance(AppState.getNotice().friendRequestNum != 0 ? 0 : 1), tabTitles[3], false);
    }

    @Override
    public void onPreDestroy() {
        super.onPreDestroy();
        // An SmsListFragment gets getBeanClass, which shows its delete-all confirmation; a
        // FriendRequestFragment page, or a null currentTab, matches no branch and nothing happens.
        if (currentTab instanceof SmsListFragment) {
            ((SmsListFragment) currentTab).getBeanClass();

        } else if (currentTab instanceof WeiboNoticeFragment) {
            ((WeiboNoticeFragment) currentTab).onPreDestroy();

        } else if (currentTab instanceof SystemNoticeFragment) {
            ((SystemNoticeFragment) currentTab).onPreDestroy();

        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // A limit of 4 covers every page, so switching tabs does not destroy any page's view.
        getViewPager().setOffscreenPageLimit(4);
        getViewPager().addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentTab = pagerAdapter.getFragment(position);
            }
        });
        // The first page is shown without a selection event, so it is assigned here directly.
        currentTab = pagerAdapter.getFragment(0);
    }

    @Override
    protected void loadData() {
        countTabs();
    }
}
