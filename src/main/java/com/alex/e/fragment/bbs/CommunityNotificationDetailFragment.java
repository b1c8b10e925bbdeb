/*
 * Carries a notification as a JSON string in the fragment arguments under key "0", which
 * newInstance writes. initViews parses that string into a Notification, and loadData does nothing.
 * The title, content and time views are bound from the layout
 * activity_community_notification_detail.
 */
package com.alex.e.fragment.bbs;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.alex.e.R;
import com.alex.e.base.BaseFragment;
import com.alex.e.bean.community.Notification;
import com.alex.app.util.JsonUtil;

public class CommunityNotificationDetailFragment extends BaseFragment {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.content)
    TextView mContent;
    @BindView(R.id.time)
    TextView mTime;

    public static CommunityNotificationDetailFragment newInstance(String notification) {
        CommunityNotificationDetailFragment materialLifeDetailFragment = new CommunityNotificationDetailFragment();
        Bundle bundle = new Bundle();
        // The key "0" must match the key that initViews reads back.
        bundle.putString("0", notification);
        materialLifeDetailFragment.setArguments(bundle);
        return materialLifeDetailFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_community_notification_detail;
    }

    @Override
    protected void initViews() {
        // Parses the JSON string passed to newInstance into a Notification.
        Notification post = JsonUtil.parseObject(getArguments().getString("0"), Notification.class);
    }


    @Override
    protected void loadData() {
    }
}
