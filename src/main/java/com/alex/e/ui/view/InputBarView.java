package com.alex.e.ui.view;

import com.alex.e.ui.base.BaseView;

/**
 * A screen with a reply input bar: edit box, emoji, picture and voice buttons.
 */
public interface InputBarView extends BaseView {
}
