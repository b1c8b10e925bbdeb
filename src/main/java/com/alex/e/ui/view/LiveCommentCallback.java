package com.alex.e.ui.view;

import com.alex.e.bean.live.LiveComment;
import com.alex.e.bean.live.LiveResponse;
import com.alex.e.ui.base.BaseView;

/**
 * The chat list of a live room.
 */
public interface LiveCommentCallback extends BaseView {
    /**
     * mode 0 replaces the list, any other mode adds older messages.
     */
    void onCommentsLoaded(int mode, LiveComment liveComment);

    LiveResponse getComment(int position);

    void endLoadMore(boolean loadMoreEnable);
}
