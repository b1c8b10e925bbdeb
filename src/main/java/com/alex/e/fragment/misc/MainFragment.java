/*
 * Hosts the main screen: five page delegates in a pager that cannot be swiped, each tied to the
 * bottom-bar tab at the same index, with the chat page last. Selecting a tab loads its page the
 * first time. After that the page refreshes only if setEnabled(true) marked it, and
 * onActivityResult and onEvent use that mark to defer refreshes of pages that are not on screen.
 * onEvent, onResume and onActivityResult keep the chat tab badge, the user avatar and the pages up
 * to date. The selected tab is saved with the instance state and reselected in loadData.
 */
package com.alex.e.fragment.misc;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import cn.jpush.im.android.api.JMessageClient;

import com.alex.e.R;
import com.alex.app.adapter.home.PageAdapter;
import com.alex.e.base.BaseDelegate;
import com.alex.e.base.MainActivityFragment;
import com.alex.e.bean.misc.Result;
import com.alex.e.j.contract.NoticeView;
import com.alex.e.presenter.IndexPresenter;
import com.alex.e.page.BbsPage;
import com.alex.e.page.ChatPage;
import com.alex.e.page.HomePage;
import com.alex.e.page.LifePage;
import com.alex.e.page.WeiboPage;
import com.alex.e.thirdparty.bottombar.BottomBar;
import com.alex.e.thirdparty.bottombar.BottomBarTab;
import com.alex.e.thirdparty.rounded_image_view.RoundedImageView;
import com.alex.app.util.AppConfig2;
import com.alex.app.util.AppState;
import com.alex.app.util.ChatTimeFormatter;
import com.alex.app.util.ImageUtils;
import com.alex.app.util.LogReporter;
import com.alex.app.util.LogUtil;
import com.alex.app.util.LoginChecker;
import com.alex.app.util.PrefUtil;
import com.alex.app.util.ScreenUtils;
import com.alex.app.util.StatusBarUtil;
import com.alex.e.view.CustomViewPager;

import java.util.ArrayList;

public class MainFragment extends MainActivityFragment implements NoticeView, BottomBar.OnTabSelectedListener {
    private PageAdapter adapter;
    /**
     * Page of the tab selected last; null until the first onTabSelected call.
     */
    private BaseDelegate currentFragment;
    private IndexPresenter presenter;
    /**
     * Tab to open first: 0 on a fresh start, or the saved pager position after recreation.
     */
    private int initialTab;

    @BindView(R.id.viewpager)
    CustomViewPager mViewPager;
    @BindView(R.id.iv_icon)
    RoundedImageView mIvIcon;
    @BindView(R.id.bottomBar)
    BottomBar mBottomBar;
    @BindView(R.id.main_bg)
    CoordinatorLayout main_bg;

    @Override
    protected void initViews() {
        mIvIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.openDrawer();
            }
        });
        // Page order must match the tab order below, because tabs and pages share an index and the
        // chat page is looked up as the last one.
        ArrayList<BaseDelegate> pages = new ArrayList<>();
        pages.add(new HomePage(this));
        pages.add(new LifePage(this));
        pages.add(new WeiboPage(this));
        pages.add(new BbsPage(this));
        pages.add(new ChatPage(this));
        adapter = new PageAdapter(pages);
        mViewPager.setAdapter(adapter);
        // Swiping is off, so pages change only through the bottom bar.
        mViewPager.setScrollable(false);
        mViewPager.setOffscreenPageLimit(0);

        mBottomBar.addItem(new BottomBarTab(getContext(), R.drawable.ic_tab_home_select, R.drawable.ic_tab_home_unselect, "首页"));
        mBottomBar.addItem(new BottomBarTab(getContext(), R.drawable.ic_tab_life_select, R.drawable.ic_tab_life_unselect, "生活"));
        mBottomBar.addItem(new BottomBarTab(getContext(), R.drawable.ic_tab_weibo_select, R.drawable.ic_tab_weibo_unselect, "随拍"));
        mBottomBar.addItem(new BottomBarTab(getContext(), R.drawable.ic_tab_bbs_select, R.drawable.ic_tab_bbs_unselect, "论坛"));
        mBottomBar.addItem(new BottomBarTab(getContext(), R.drawable.home_bottom_jpush_y, R.drawable.home_bottom_jpush_no, "消息"));

        mBottomBar.setOnTabSelectedListener(this);
        // From API 23 the root gets top padding equal to the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int top = StatusBarUtil.getStatusBarHeight(getActivity());
            main_bg.setPadding(0, top, 0, 0);
        }
        presenter.setViewPager(mViewPager);
        // The index ad loads unless the LAB_SKIP_HOME preference is set.
        if (!PrefUtil.getBoolean(getActivity(), "LAB_SKIP_HOME", false)) {
            presenter.loadIndexAd();
        }
        LogReporter.reportPushStatus();
    }

    @Override
    protected void loadData() {
        mBottomBar.setCurrentItem(initialTab);
        // onTabSelected is also called directly, with 0 as the previous tab (which it ignores), so
        // the starting page goes through the same load-or-refresh logic.
        onTabSelected(initialTab, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_main;
    }

    /**
     * Each case is decided per page. A page that is not ready loads its data. A ready page marked
     * enabled has the mark cleared and refreshes. A ready, unmarked chat page refreshes all its
     * content. Any other ready page is only shown.
     */
    @Override
    public void onTabSelected(int tabId, int prevTabId) {
        this.currentFragment = adapter.getPage(tabId);
        if (!currentFragment.isReady()) {
            currentFragment.onLoadData();
        } else {
            if (currentFragment.isEnabled()) {
                currentFragment.setEnabled(false);
                currentFragment.refreshIfReady();
            } else if (currentFragment instanceof ChatPage) {
                ((ChatPage) adapter.getPage(adapter.getCount() - 1)).refreshAll();
            }
        }
        mViewPager.setCurrentPage(tabId, false);
        // The login check runs only for an identified user whose stored token differs from
        // ChatTimeFormatter.getToday() followed by that user's bbsUid.
        if (AppState.isUserIdentified() && !TextUtils.equals(AppConfig2.getCurrentToken(), ChatTimeFormatter.getToday() + AppState.getUserData().bbsUid)) {
            LoginChecker.checkLogin();
        }
    }

    @Override
    public void onTabReselected(int tabId) {

    }

    @Override
    public void onTabUnselected(int tabId) {
        // The page held in currentFragment updates its view as a tab loses selection.
        if (currentFragment != null) {
            currentFragment.updateView();
        }
    }

    @Override
    public void onReload() {
        updateUserIcon();
    }

    /**
     * Marks the HomePage and WeiboPage delegates as shown; null pages and other page types are
     * skipped.
     */
    public void refreshTabBadges() {
        mBottomBar.getCurrentItemPosition();
        for (int i = 0; i < mBottomBar.getTabCount(); i++) {
            BaseDelegate bean = adapter.getPage(i);
            if (bean == null) continue;
            if (bean instanceof HomePage || bean instanceof WeiboPage) {
                bean.setShown(true);
            }
        }
    }


    /**
     * Refreshes the chat tab's badge, then reloads the chat page at the last adapter position.
     */
    public void showImNotice() {
        showLastTabBadge();
        ((ChatPage) adapter.getPage(adapter.getCount() - 1)).refreshAll();
    }

    public void showLastTabBadge() {
        // The dot shows while a notice, a letter or a private chat is unread.
        if (AppState.getNotice().getPushCount() + JMessageClient.getAllUnReadMsgCount() > 0) {
            mBottomBar.getItem(mBottomBar.getTabCount() - 1).showBadge();
        } else {
            mBottomBar.getItem(mBottomBar.getTabCount() - 1).hideBadge();
        }
    }

    /**
     * Identified users for whom isBbsUser holds get their cached icon with a 1dp border and the
     * default icon as placeholder. Everyone else gets the default icon with no border.
     */
    private void updateUserIcon() {
        if (AppState.isUserIdentified() && AppState.isBbsUser()) {
            ImageUtils.loadCachedImage(AppState.getUserData().bbsUserIcon, mIvIcon, R.drawable.ic_home_user);
            mIvIcon.setBorderWidth((float) ScreenUtils.dpToPx(1.0F));
        } else {
            mIvIcon.setImageResource(R.drawable.ic_home_user);
            mIvIcon.setBorderWidth(0.0F);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. The refresh branch takes request 10001 with result 1121 or
        // RESULT_OK, or request 20 or 11112 with RESULT_OK. For example, (10001, -1) matches,
        // while (20, 1121) does not and is forwarded to the pages instead.
        if ((requestCode == 10001 && (resultCode == 1121 || resultCode == -1)) || ((requestCode == 20 || requestCode == 11112) && resultCode == -1)) {
            int position = mBottomBar.getCurrentItemPosition();
            // Every other tab's page is marked to refresh on its next selection, while the visible
            // page refreshes now.
            for (int i = 0; i < mBottomBar.getTabCount(); i++) {
                if (i != position) {
                    BaseDelegate bean = adapter.getPage(i);
                    if (bean == null) continue;
                    bean.setEnabled(true);
                }
            }
            currentFragment.refreshIfReady();
        } else {
            // Any other result is passed to each page in adapter order.
            for (BaseDelegate bean : adapter.getPages()) {
                bean.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void handleTransitionIntent(int requestCode, Intent data) {
        // Forwarded only to the page on screen, and ignored before any tab has been selected.
        if (currentFragment != null) {
            currentFragment.handleTransitionIntent(requestCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new IndexPresenter(this);
    }

    @Override
    @UiThread
    public void onEvent(Result result) {
        // Tags are matched exactly, and unmatched tags do nothing.
        if (TextUtils.equals(result.tag, "LiveListFragment")) {
        } else if (TextUtils.equals(result.tag, "JpushImNotice")) {
            ((ChatPage) adapter.getPage(adapter.getCount() - 1)).refreshAll();
            showImNotice();
        } else if (TextUtils.equals(result.tag, "JpushMainImNotice")) {
            if (getActivity() != null) {
                showLastTabBadge();
            }
        } else if (TextUtils.equals(result.tag, "logout")) {
            // Logout reuses the refresh branch of onActivityResult with a synthetic
            // 10001/RESULT_OK result; MainFragmentRefresh below does the same.
            onActivityResult(10001, -1, new Intent());
        } else if (TextUtils.equals(result.tag, "globalSetting")) {
            // Home is page 0. It refreshes now if it is on screen; otherwise it is marked to
            // refresh when next selected.
            if (currentFragment instanceof HomePage) {
                adapter.getPage(0).refreshIfReady();
            } else {
                adapter.getPage(0).setEnabled(true);
            }
        } else if (TextUtils.equals(result.tag, "MainFragmentRefresh")) {
            LogUtil.logMessage("MainFragmentRefresh");
            onActivityResult(10001, -1, new Intent());
        } else if (TextUtils.equals(result.tag, "pushNotice")) {
            showImNotice();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The avatar and chat badge are redrawn on every resume, so changes made while the
        // fragment was not resumed show up.
        updateUserIcon();
        showImNotice();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The pager position doubles as the tab index, because onTabSelected moves the pager to
        // the same number as the tab.
        outState.putInt("CURRENT_POSITION", mViewPager.getCurrentItem());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restores the tab that loadData selects; 0 if none was saved.
            initialTab = savedInstanceState.getInt("CURRENT_POSITION", 0);
        }
        super.onViewCreated(view, savedInstanceState);
    }


}
