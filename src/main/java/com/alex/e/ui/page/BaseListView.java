package com.alex.e.ui.page;

import com.alex.e.ui.base.BaseView;

/**
 * A screen whose presenter keeps an image list for it (see BaseListPresenter).
 */
public interface BaseListView extends BaseView {
}
