package com.alex.e.ui.view;

import com.alex.e.bean.misc.PushMessage;
import com.alex.e.bean.user.HongBaoActData;
import com.alex.e.ui.base.BaseView;

/**
 * The main screen with its side menu, as its presenter drives it: session and refresh events,
 * pushes and red packets.
 */
public interface MainView extends BaseView {
    /**
     * The side menu has opened.
     */
    void createBehindTransformer();

    /**
     * The side menu has closed and the content is shown again.
     */
    void createAboveTransformer();

    /**
     * The signed-in user's data changed.
     */
    void refreshSession();

    void onDataEmpty();

    void onReceived(PushMessage message, boolean display);

    void showHongBao(HongBaoActData actData);

    void dismissPush();

    void refreshOnResume();

    void autoRefresh();
}
