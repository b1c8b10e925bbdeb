package com.alex.e.ui.page;

import com.alex.e.ui.base.BaseView;

/**
 * A screen whose presenter needs nothing beyond BaseView.
 */
public interface PlaceholderView extends BaseView {
}
