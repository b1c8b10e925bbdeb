package com.alex.e.ui.view;

import com.alex.e.bean.bbs.ExtraThreadCategory;
import com.alex.e.bean.bbs.SubForum;
import com.alex.e.ui.base.ActivityCallbacks;
import com.alex.e.view.connect_recyclerview.BBSListView;

import java.util.List;

/**
 * The forum tab page: thread categories and the forums of each category.
 */
public interface BbsView extends ActivityCallbacks {
    void showCategories(List<ExtraThreadCategory> categories);

    void showSubForums(List<BBSListView.CategoryItem> categories, List<List<SubForum>> forums);
}
