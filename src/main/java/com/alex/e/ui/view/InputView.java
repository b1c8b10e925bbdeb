package com.alex.e.ui.view;

import com.alex.e.ui.base.BaseView;

/**
 * A screen with a comment input box, smiley panel and plugin panel.
 */
public interface InputView extends BaseView {
}
