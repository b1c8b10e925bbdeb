package com.alex.e.ui.view;

import com.alex.e.ui.page.BaseListView;

/**
 * The feedback screen: a publish screen that hears how its upload ended.
 */
public interface BannerHostView extends BaseListView {
    void onUploadResult(String result, boolean success);
}
