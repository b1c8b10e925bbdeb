/*
 * Fills each item_home_life row from a HomeLife.ListBean: category, title, time text, click count
 * and apply status go to their views, the picture loads through loadRoundImage, and the category
 * label is recoloured when the bean has a colour.
 */
package com.alex.app.adapter.home;

import android.graphics.Color;
import android.text.TextUtils;

import com.alex.e.R;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.app.adapter.base.BaseViewHolder;
import com.alex.e.bean.home.HomeLife;
import com.flyco.roundview.RoundTextView;

public class HomeLifeAdapter extends BaseRecyclerAdapter<HomeLife.ListBean> {

    public HomeLifeAdapter() {
        super(R.layout.item_home_life, null);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, HomeLife.ListBean item) {
        viewHolder.b(R.id.tv_type, item.getCateogry_name())
                .b(R.id.tv_title, item.getTitle())
                .b(R.id.tv_date, item.getTime_descr() + "")
                .b(R.id.tv_count, item.getClick_num())
                .b(R.id.tv_count_per, true)
                .b(R.id.iv_over, item.getApply_status_num() == 0);
        viewHolder.loadRoundImage(R.id.iv_content, item.getImage_url(), isLoadMoreAllowed());
        // Only a null or empty colour is skipped; any other value must be a form Color.parseColor
        // accepts, such as "#FF5722", or it throws IllegalArgumentException.
        if (!TextUtils.isEmpty(item.getCateogry_color())) {
            RoundTextView typeTv = viewHolder.c(R.id.tv_type);
            typeTv.getDelegate().a(Color.parseColor(item.getCateogry_color()));
        }
        bindClickListeners(viewHolder);
    }
}
