/*
 * Lists one user's threads through BaseListFragment, using a MySubjectAdapter. getRequestParams
 * asks for c=thread, a=userThreadsList and adds spaceUid when a user id was given. A topicDelete
 * event removes the first entry whose tid matches the event value. Clicking an entry opens
 * ThreadActivity for that thread.
 */
package com.alex.e.fragment.bbs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.view.View;

import com.alex.e.activity.bbs.ThreadActivity;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.e.adapter.forum.MySubjectAdapter;
import com.alex.e.base.BaseListFragment;
import com.alex.e.bean.community.MySubject;
import com.alex.e.bean.misc.Result;
import com.alex.app.net.RequestParams;

import java.util.HashMap;

/**
 * Use the {@link UserThreadsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */

public class UserThreadsFragment extends BaseListFragment<MySubject> {


    /**
     * Taken from argument "0" in onCreate and sent as spaceUid when not empty.
     */
    private String userId;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param userId Parameter 1.
     * @return A new instance of this fragment.
     */
    public static UserThreadsFragment newInstance(String userId) {
        UserThreadsFragment fragment = new UserThreadsFragment();
        Bundle args = new Bundle();
        args.putString("0", userId);
        fragment.setArguments(args);
        return fragment;
    }

    public UserThreadsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getArguments().getString("0");
    }

    @Override
    @UiThread
    public void onEvent(Result result) {
        // Only the first entry whose tid matches is removed; if none matches, index stays -1 and
        // the list is unchanged.
        if (TextUtils.equals(result.tag, "topicDelete")) {
            int index = -1;
            for (int i = 0; i < adapter.getList().size(); i++) {
                MySubject current = adapter.getList().get(i);
                if (current.tid.equals(result.value)) {
                    index = i;
                    break;
                }
            }

            if (index >= 0) {
                adapter.removeItem(index);
            }

            return;
        }

    }

    @Override
    protected void initAdapter() {
        adapter = new MySubjectAdapter();
        adapter.setItemListener(new BaseRecyclerAdapter.EmptyItemListener() {
            @Override
            public void onItemClick(View v, int pos) {
                super.onItemClick(v, pos);
                // Opens the thread with a null pid and page 0, since list entries carry no post
                // position.
                startActivity(ThreadActivity.createIntent(getContext(), adapter.getList().get(pos).tid, null, 0));
            }
        });
    }


    private static final String action = "userThreadsList";

    @Override
    protected HashMap<String, String> getRequestParams() {
        // An empty or null userId leaves out spaceUid, so the request carries only c and a.
        HashMap<String, String> params = RequestParams.buildParams("c", "thread", "a", action);
        if (!TextUtils.isEmpty(userId)) {
            params.put("spaceUid", userId);
        }

        return params;
    }
}
