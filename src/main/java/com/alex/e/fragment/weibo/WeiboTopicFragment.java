/*
 * Shows a list of weibo topics in a paged list fragment. newInstance stores a topic type in the
 * arguments, and onCreate reads it back, switches off pull-to-refresh and builds the presenter.
 * initAdapter relies on that presenter, so it needs onCreate to have run first. Tapping a row
 * opens the weibo list for that topic's name.
 */
package com.alex.e.fragment.weibo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alex.e.activity.weibo.WeiboListActivity;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.e.adapter.weibo.WeiboTopicAdapter;
import com.alex.e.base.PagedListFragment;
import com.alex.e.bean.weibo.WeiboTopic;
import com.alex.e.mvp.presenter.WeiboTopicPresenter;
import com.alex.app.net.RequestParams;
import com.alex.e.ui.view.TopicListView;

import java.util.HashMap;

/**
 * 类描述：微博话题列表
 */

public class WeiboTopicFragment extends PagedListFragment<WeiboTopic, WeiboTopicAdapter> implements TopicListView {
    private WeiboTopicPresenter presenter;
    private int topicType;

    public static WeiboTopicFragment newInstance(int type) {
        WeiboTopicFragment fragment = new WeiboTopicFragment();
        Bundle params = new Bundle();
        // The key "0" must match the one onCreate reads back with getArguments().
        params.putInt("0", type);
        fragment.setArguments(params);
        return fragment;
    }

    public void onClick(View v) {
        addHeaderView(v);
    }

    protected void initEmptyView() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRefreshEnabled(false);
        presenter = new WeiboTopicPresenter(this);
        topicType = getArguments().getInt("0");
        // Only type 1 turns on load-more; any other value leaves the base class setting as it is.
        if (topicType == 1) {
            setLoadMoreEnabled(true);
        }
    }

    @Override
    protected void initAdapter() {
        // Both adapter fields point at the same instance.
        adapter = adapter2 = new WeiboTopicAdapter();
        presenter.loadData();
        adapter.setItemListener(new BaseRecyclerAdapter.EmptyItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                String topicName = ((WeiboTopicAdapter) adapter).getData().get(position).topicname;
                startActivity(WeiboListActivity.createIntent(getContext(), topicName, null));
            }
        });
    }

    @Override
    protected HashMap<String, String> getRequestParams() {
        // These request parameters are fixed and do not depend on topicType.
        return RequestParams.buildParams("c", "weibo", "a", "topicList", "numType", "1", "rmd", "1");
    }
}
