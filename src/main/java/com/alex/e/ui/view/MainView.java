package com.alex.e.ui.view;

import com.alex.e.bean.misc.PushMessage;
import com.alex.e.bean.user.HongBaoActData;
import com.alex.e.ui.base.BaseView;

/**
 * The main screen with its side menu, as its presenter drives it: session changes, refreshes,
 * pushes and red packets.
 */
public interface MainView extends BaseView {
    /**
     * The screen came back to the front: the side menu and the current page catch up.
     */
    void createBehindTransformer();

    /**
     * The auto-refresh interval has passed since the screen was last left.
     */
    void createAboveTransformer();

    /**
     * The signed-in user's data changed.
     */
    void refreshSession();

    /**
     * A push shown over the screen was dismissed.
     */
    void onDataEmpty();

    void onReceived(PushMessage message, boolean inForeground);

    void showHongBao(HongBaoActData actData);
}
