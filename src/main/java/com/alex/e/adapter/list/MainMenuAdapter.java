/*
 * Builds a fixed list of menu entries, each a label and an icon, in its constructor and binds each
 * entry to a row with click listeners. The global settings are read once at construction, so a
 * later change to them does not alter an adapter that already exists.
 */
package com.alex.e.adapter.list;

import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.app.adapter.base.BaseViewHolder;
import com.alex.app.util.GlobalConfig;
import com.alex.e.R;
import com.alex.e.bean.global.AppGlobalSetting;
import com.alex.e.bean.misc.ResBean;

import java.util.ArrayList;
import java.util.List;

public class MainMenuAdapter extends BaseRecyclerAdapter<ResBean> {

    public MainMenuAdapter() {
        super(R.layout.item_main_menu_list, null);
        // Insertion order is display order: six entries normally, or seven when the task center is
        // inserted between the social entry and the coin mall.
        List<ResBean> mData = new ArrayList<>();
        mData.add(new ResBean("我的主页", R.drawable.ic_menu_my));
        mData.add(new ResBean("我的帖子", R.drawable.ic_menu_thread));
        mData.add(new ResBean("我的收藏", R.drawable.ic_menu_select));
        mData.add(new ResBean("我的社交", R.drawable.ic_menu_friend));
        AppGlobalSetting appGlobalSetting = GlobalConfig.getGlobalSetting();
        // Any null in the settings chain, or a value other than exactly 1, leaves the task center
        // out.
        if (appGlobalSetting != null && appGlobalSetting.other != null && appGlobalSetting.other.task_menu_show_status == 1) {
            mData.add(new ResBean("任务中心", R.drawable.ic_menu_renwu));
        }
        mData.add(new ResBean("金币商城", R.drawable.ic_menu_money));
        mData.add(new ResBean("我的设置", R.drawable.ic_menu_set));
        setList(mData);
    }

    @Override
    protected void convert(BaseViewHolder holder, ResBean data) {
        holder.setTextValue(R.id.tv_name, data.name).setImageResource(R.id.iv_icon, data.res);
        bindClickListeners(holder);
    }

    public void ensureRecyclerView() {

    }
}
