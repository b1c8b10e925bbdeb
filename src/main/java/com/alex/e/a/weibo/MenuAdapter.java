/*
 * Binds each menu entry into the grid-cell layout, setting its name text and loading its icon from
 * the entry's image URL.
 */
package com.alex.e.a.weibo;

import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.e.adapter.base.ItemViewHolder;
import com.alex.e.R;
import com.alex.e.bean.weibo.WeiboSuper;

public class MenuAdapter extends BaseRecyclerAdapter<WeiboSuper.MenusBean> {
    public MenuAdapter() {
        super(R.layout.item_grid, null);
    }

    @Override
    protected void convert(ItemViewHolder holder, WeiboSuper.MenusBean data) {
        holder.setTextValue(R.id.name, data.getName());
        holder.loadImage(R.id.icon, data.getImage_url());
    }
}
