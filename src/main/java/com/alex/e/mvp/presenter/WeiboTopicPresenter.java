package com.alex.e.mvp.presenter;

import com.alex.e.j.base.HostViewPresenter;
import com.alex.e.ui.view.TopicListView;

/**
 * Presenter of a weibo topic list. The list asks weibo/topicList itself; the presenter only starts
 * it.
 */
public class WeiboTopicPresenter extends HostViewPresenter<TopicListView> {

    public WeiboTopicPresenter(TopicListView host) {
        super(host);
    }

    public void loadData() {
        host.refreshData(false);
    }
}
