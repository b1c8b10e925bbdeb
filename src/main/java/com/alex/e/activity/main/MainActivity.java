/*
 * Hosts the main screen and its sliding side menu, with a MainPresenter doing the loading,
 * permission, back-press and refresh work. The presenter is built first in onCreate and released
 * in onDestroy, and the other methods rely on it being set. Opening the menu refreshes the menu
 * fragment, and each IM MessageEvent reaches the main fragment's notice display through a delayed
 * handler message.
 */
package com.alex.e.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.jpush.im.android.api.event.MessageEvent;

import com.alex.e.base.MainHongBaoActivity;
import com.alex.e.presenter.MainPresenter;
import com.alex.e.thirdparty.slidingmenu.SlidingMenu;
import com.alex.e.ui.view.MainView;

/**
 * 主页
 */
public class MainActivity extends MainHongBaoActivity implements MainView {

    private MainPresenter presenter;

    @Override
    public void createBehindTransformer() {
        // Reloads the main fragment and refreshes the menu fragment; refreshSession differs by
        // calling onReload on the menu fragment instead.
        mainFragment.onReload();
        menuFragment.refresh();
    }

    @Override
    public void createAboveTransformer() {
        mainFragment.refreshTabBadges();
    }

    @Override
    protected void initSlidingMenu() {
        super.initSlidingMenu();
        // Needs presenter to be set already, which is why onCreate builds the presenter before
        // calling initSlidingMenu.
        presenter.loadSidebarBackground(slidingMenu.getBackgroundImageView());
    }

    @Override
    public void refreshSession() {
        mainFragment.onReload();
        menuFragment.onReload();
    }

    /** Opens the side menu (the user icon on the main screen). */
    public void openDrawer() {
        slidingMenu.showMenu();
    }

    @Override
    public void onDataEmpty() {

    }

    @Override
    public void onBackPressed() {
        if (slidingMenu.c()) {
            super.onBackPressed();
        } else {
            // Back presses that do not take the default handling above are given to the presenter
            // instead.
            presenter.handleBackPress();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initSlidingMenu, which dereferences presenter; in the other order that
        // call throws a NullPointerException.
        presenter = new MainPresenter(this);
        presenter.loadLabSettings();
        //初始化全局的菜单侧边栏
        initSlidingMenu();
        presenter.onStart2();
        presenter.onStop();
        // Posted to the menu view's queue, so the permission request runs after onCreate has
        // returned rather than during it.
        slidingMenu.post(new Runnable() {
            @Override
            public void run() {
                presenter.requestPermissions();
            }
        });
        slidingMenu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
            @Override
            public void onOpen() {
                if (menuFragment != null) {
                    menuFragment.refresh();
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    /**
     * Every queued message only triggers showImNotice; the what value is not checked.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mainFragment.showImNotice();
        }
    };

    /**
     * Each event queues its own message 100 ms later, and none is removed first, so a burst of
     * events gives one showImNotice call per event.
     */
    public void onEvent(MessageEvent event) {
        Message message = Message.obtain();
        message.what = 1;
        handler.sendMessageDelayed(message, 100);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this newest intent, not the one
        // that first started the activity.
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.markRefreshTime();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResumeRefresh();
    }
}
