package com.alex.e.ui.view;

import com.alex.e.bean.live.LiveLoginResponse;
import com.alex.e.bean.live.LiveResponse;

/**
 * The live room's chat panel with its input bar, fed by the room's socket.
 */
public interface LiveCommentView extends InputView {
    void onLiveResponse(LiveResponse response);

    /**
     * This client's own login to the room's chat succeeded; the chat tabs are built.
     */
    void setupChatTabs(String userId, String roomId);

    void onLoginResponse(LiveLoginResponse response);

    void sendComment();

    void onShangStateChanged(boolean shown);
}
