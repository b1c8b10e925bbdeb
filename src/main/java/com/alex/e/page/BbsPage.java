/*
 * Builds the forum tab: a five-column grid of thread categories and a forum list, both filled by
 * BbsIndexPresenter through showCategories and showSubForums. Loading runs through the presenter's
 * getRouter, which is called from onLoadData and again when the forum list asks to add an item.
 * Tapping a category or a forum opens SimpleActivity with a numeric page code and that item's
 * identifiers.
 */
package com.alex.e.page;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.adapter.forum.ExtraThreadCategoryAdapter;
import com.alex.e.base.BaseDelegate;
import com.alex.e.base.BaseFragment;
import com.alex.e.bean.bbs.ExtraThreadCategory;
import com.alex.e.bean.bbs.SubForum;
import com.alex.e.j.base.BasePresenter;
import com.alex.e.presenter.BbsIndexPresenter;
import com.alex.e.ui.view.BbsView;
import com.alex.app.util.EventTracker;
import com.alex.app.util.LogUtil;
import com.alex.e.view.connect_recyclerview.BBSListView;

import java.util.List;

public class BbsPage extends BaseDelegate implements BbsView {

    private BBSListView listView;
    private RecyclerView recycler;
    private ExtraThreadCategoryAdapter adapter;

    public BbsPage(BaseFragment fragment) {
        super(fragment, false);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        // The layout must contain the title, right, recyclerView, connectRecyclerView and search
        // ids; a missing id gives null and a crash on first use.
        View view = inflater.inflate(R.layout.page_bbs, null);

        TextView title = (TextView) view.findViewById(R.id.title);
        ImageView right = (ImageView) view.findViewById(R.id.right);

        recycler = (RecyclerView) view.findViewById(R.id.recyclerView);
        listView = (BBSListView) view.findViewById(R.id.connectRecyclerView);

        adapter = new ExtraThreadCategoryAdapter();

        recycler.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        recycler.setAdapter(adapter);

        // Search and publish clicks go to this delegate's own onClick.
        view.findViewById(R.id.search).setOnClickListener(this);
        right.setOnClickListener(this);

        title.setText("论坛");
        right.setImageResource(R.drawable.ic_bbs_publish);

        adapter.a(new com.chad.library.a.a.b_2.c_2() {
            @Override
            public void a(com.chad.library.a.a.b_2 adapter, View view, int position) {
                // Reads the item from the adapter field, not from the callback parameter that
                // shadows it, and casts it to ExtraThreadCategory, so the adapter must only hold
                // that type.
                ExtraThreadCategory entity = (ExtraThreadCategory) BbsPage.this.adapter.h(position);
                Intent intent = SimpleActivity.newIntentWithStrings(getActivity(), 12, entity.type, entity.name);
                startActivity(intent);
            }
        });

        //论坛
        listView.setOnItemClickListener(new BBSListView.OnForumClickListener() {
            @Override
            public void onForumClick(SubForum forum) {
                EventTracker.trackEvent(getActivity(), "button_sort_list_button", "论坛_新/热帖_按钮");

                Intent intent = SimpleActivity.newIntentWithStrings(getActivity(), 56, forum.fid, forum.name);
                // Opens the forum page under request code 23 so that it can return a result to
                // this delegate.
                startActivityForResult(intent, 23);
            }
        });

        listView.setOnAddItemListener(new BBSListView.OnAddItemListener() {
            @Override
            public void onAddItem() {
                // Runs the same presenter call as onLoadData.
                LogUtil.logMessage("onAddItem");
                ((BbsIndexPresenter)presenter).getRouter();
            }
        });
        return view;
    }


    @Override
    public void showCategories(List<ExtraThreadCategory> categories) {
        adapter.setNewData(categories);
    }

    @Override
    public void showSubForums(List<BBSListView.CategoryItem> categories, List<List<SubForum>> forums) {
        listView.setData(categories, forums);
    }

    @Override
    protected BasePresenter createPresenter() {
        // The casts of presenter to BbsIndexPresenter hold because newPresenter is typed to return
        // one; a subclass can override newPresenter to supply its own.
        return newPresenter();
    }

    @Override
    public void onLoadData() {
        ((BbsIndexPresenter) presenter).getRouter();
    }

    protected BbsIndexPresenter newPresenter(){
        return new BbsIndexPresenter(this);
    }
}
