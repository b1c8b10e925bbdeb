/*
 * Shows a list of categories, and each row holds its own five-column grid of items. On every bind
 * the row gets the category name, and its inner RecyclerView is fed that category's items through
 * a LifeItemAdapter. A tap in that grid reaches the listener given to setListener as the tapped
 * LifeItem.
 */
package com.alex.e.adapter.life;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alex.e.R;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.e.adapter.base.RecyclerViewHolder;
import com.alex.e.bean.life.LifeItem;
import com.alex.e.bean.life.LifeList;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class LifeCategoryAdapter extends BaseRecyclerAdapter<LifeList> {

    private LifeItemClickListener listener;

    public LifeCategoryAdapter() {
        super(R.layout.item_life_category_recycle, null);
    }

    @Override
    protected void convert(RecyclerViewHolder helper, final LifeList item) {
        helper.setText(R.id.tv_category, item.name);
        RecyclerView recyclerView = helper.itemView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
        LifeItemAdapter adapter;

        // A recycled row already owns an inner adapter, so that adapter is reused and only its
        // data is swapped.
        if (recyclerView.getAdapter() == null) {
            adapter = new LifeItemAdapter();
        } else {
            adapter = (LifeItemAdapter) recyclerView.getAdapter();
        }
        adapter.setNewData(item.list);
        recyclerView.setAdapter(adapter);
        // The listener is replaced on every bind so that position indexes this row's current
        // item.list. The outer listener is read at click time, so setListener may come after
        // binding.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (listener != null) {
                    listener.onItemClick(item.list.get(position));
                }
            }
        });
    }

    public void setListener(LifeItemClickListener listener) {
        this.listener = listener;
    }

    public interface LifeItemClickListener{
        void onItemClick(LifeItem item);
    }

}
