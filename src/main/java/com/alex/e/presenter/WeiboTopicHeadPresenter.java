/*
 * Builds the topic list header: it inflates the layout, labels the search field, makes the search,
 * new and hot areas clickable, and passes the view to the host through onEmptyClick. Clicks come
 * back to this presenter, which opens SimpleActivity with arguments that differ only in the last
 * string.
 */
package com.alex.e.presenter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.j.base.HostViewPresenter;
import com.alex.e.ui.view.TopicListCallback;

public class WeiboTopicHeadPresenter extends HostViewPresenter<TopicListCallback> implements View.OnClickListener {
    public WeiboTopicHeadPresenter(TopicListCallback host) {
        super(host);
    }

    public void createHeaderView() {
        View headerView = View.inflate(getContext(), R.layout.layout_weibo_topic_head, null);
        LinearLayout root = (LinearLayout) headerView.findViewById(R.id.search);
        LinearLayout newll = (LinearLayout) headerView.findViewById(R.id.ll_new);
        LinearLayout hotll = (LinearLayout) headerView.findViewById(R.id.ll_hot);
        TextView search = (TextView) headerView.findViewById(R.id.textView1);
        search.setText("搜索话题");
        root.setOnClickListener(this);
        newll.setOnClickListener(this);
        hotll.setOnClickListener(this);
        host.onEmptyClick(headerView);
    }


    /**
     * Search passes "3", hot passes "2" and new passes "1" as the last argument, with 28 and "0"
     * the same for all three; clicks on any other view do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search:
                startActivity2(SimpleActivity.newIntentWithStrings(getActivity(), 28, "0", "3"));
                break;
            case R.id.ll_hot:
                startActivity2(SimpleActivity.newIntentWithStrings(getActivity(), 28, "0", "2"));
                break;
            case R.id.ll_new:
                startActivity2(SimpleActivity.newIntentWithStrings(getActivity(), 28, "0", "1"));
                break;
        }
    }


}
