package com.alex.e.ui.view;

/**
 * The weibo reply screen, an input bar for one comment.
 */
public interface ReplyView extends InputView {
}
