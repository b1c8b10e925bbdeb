/*
 * Binds each ExtraThreadCategory into an item_grid cell by putting its name in the name text and
 * loading its icon_url into the icon, starting with no data.
 */
package com.alex.e.adapter.forum;

import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.e.adapter.base.CommonViewHolder;
import com.alex.e.R;
import com.alex.e.bean.bbs.ExtraThreadCategory;

public class ExtraThreadCategoryAdapter extends BaseRecyclerAdapter<ExtraThreadCategory> {
    public ExtraThreadCategoryAdapter() {
        super(R.layout.item_grid, null);
    }

    @Override
    protected void convert(CommonViewHolder helper, ExtraThreadCategory item) {
        helper.setTextById(R.id.name, item.name);
        helper.loadImage(R.id.icon, item.icon_url);
    }
}
