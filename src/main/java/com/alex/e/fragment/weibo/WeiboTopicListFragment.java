/*
 * Shows a paged list of weibo topics that is paged without a page cursor. The request parameters
 * are the same for every load. WeiboTopicHeadPresenter builds the header, and tapping a topic
 * opens WeiboListActivity for that topic's name.
 */
package com.alex.e.fragment.weibo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alex.e.activity.weibo.WeiboListActivity;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.e.a.weibo.MoreTopicAdapter;
import com.alex.e.base.PagedListFragment;
import com.alex.e.bean.weibo.WeiboTopic;
import com.alex.e.presenter.WeiboTopicHeadPresenter;
import com.alex.app.net.RequestParams;
import com.alex.e.ui.view.TopicListCallback;

import java.util.HashMap;

public class WeiboTopicListFragment extends PagedListFragment<WeiboTopic, MoreTopicAdapter> implements TopicListCallback {

    private WeiboTopicHeadPresenter topicPresenter;
    private int topicType;

    @Override
    public void onEmptyClick(View view) {
        addHeaderView(view);
    }

    @Override
    protected void initItemDecoration() {
    }

    public static WeiboTopicListFragment newInstance(int topicType) {
        WeiboTopicListFragment fragment = new WeiboTopicListFragment();
        Bundle args = new Bundle();
        args.putInt("0", topicType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set here in onCreate, before any loading starts.
        setUsePageCursor(false);
        topicPresenter = new WeiboTopicHeadPresenter(this);
        topicType = getArguments().getInt("0");
        // topicType 1 hides the header. The type has no effect on the request parameters.
        if (topicType == 1) {
            setHeaderHidden(true);
        }
    }

    @Override
    protected void initAdapter() {
        adapter = adapter2 = new MoreTopicAdapter();
        // Called only after adapter has been assigned on the line above.
        topicPresenter.createHeaderView();
        adapter.setItemListener(new BaseRecyclerAdapter.EmptyItemListener() {
            @Override
            public void onItemClick(View view, int i) {
                super.onItemClick(view, i);
                String topicname = adapter.getData().get(i).topicname;
                // Opens the post list for the tapped topic's name, passing null as the second
                // argument.
                startActivity(WeiboListActivity.createIntent(getContext(), topicname, null));
            }
        });
    }

    @Override
    protected HashMap<String, String> getRequestParams() {
        return RequestParams.buildParams("c", "weibo", "a", "topicList", "numType", "1", "rmd", "1");
    }

}
