package com.alex.e.ui.views;

import com.alex.e.ui.view.InputBarView;

/**
 * The thread reply screen: an input bar whose saved draft is dropped once the reply is sent.
 */
public interface ReplyView extends InputBarView {
    void clearDraft();
}
