/*
 * Fills each grid cell with one LifeItem, putting its name in the name view and loading icon_url
 * into the icon view.
 */
package com.alex.e.adapter.life;

import com.alex.e.R;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.e.adapter.base.RecyclerViewHolder;
import com.alex.e.bean.life.LifeItem;

public class LifeItemAdapter extends BaseRecyclerAdapter<LifeItem> {

    public LifeItemAdapter() {
        super(R.layout.item_grid, null);
    }

    @Override
    protected void convert(RecyclerViewHolder helper, LifeItem item) {
        helper.setText(R.id.name, item.name);
        helper.loadImage(R.id.icon, item.icon_url);
    }
}
