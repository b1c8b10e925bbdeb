/*
 * Lists one user's forum posts through BaseListFragment, using a ThreadListAdapter.
 * getRequestParams asks for c=thread, a=userPostsList and adds spaceUid when a user id was passed.
 * onEvent keeps the list in step with deletions: a topicDelete removes every entry whose tid
 * matches the value, and a replyDelete removes the first entry whose pid matches. Clicking an
 * entry opens ThreadActivity at that post.
 */
package com.alex.e.fragment.bbs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.view.View;

import com.alex.e.activity.bbs.ThreadActivity;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.e.adapter.forum.ThreadListAdapter;
import com.alex.e.base.BaseListFragment;
import com.alex.e.bean.community.ForumThread;
import com.alex.e.bean.misc.Result;
import com.alex.app.net.RequestParams;
import com.alex.app.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Use the {@link UserPostsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */

public class UserPostsFragment extends BaseListFragment<ForumThread> {

    /**
     * Read from argument "0" in onCreate; it stays null if newInstance was given null.
     */
    private String userId;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param userId Parameter 1.
     * @return A new instance of this fragment.
     */
    public static UserPostsFragment newInstance(String userId) {
        UserPostsFragment fragment = new UserPostsFragment();
        Bundle args = new Bundle();
        args.putString("0", userId);
        fragment.setArguments(args);
        return fragment;
    }

    public UserPostsFragment() {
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
        // Matches are removed from a copy while the loop walks the adapter's list, and the copy
        // then replaces it. For example, with 5 entries of which 2 share the deleted tid, setList
        // receives 3.
        if (TextUtils.equals(result.tag, "topicDelete")) {
            List<ForumThread> newList = new ArrayList<>();
            newList.addAll(adapter.getList());
            LogUtil.logInt(newList.size());
            for (int i = 0; i < adapter.getList().size(); i++) {
                ForumThread current = adapter.getList().get(i);
                if (current.tid.equals(result.value)) {
                    newList.remove(current);
                }
            }
            LogUtil.logInt(newList.size());
            adapter.setList(newList);
        }
        // Only the first entry whose pid matches is removed, and nothing happens when none
        // matches.
        if (TextUtils.equals(result.tag, "replyDelete")) {
            int index = -1;
            for (int i = 0; i < adapter.getList().size(); i++) {
                ForumThread current = adapter.getList().get(i);
                if (current.pid.equals(result.value)) {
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
        adapter = new ThreadListAdapter();
        adapter.setItemListener(new BaseRecyclerAdapter.EmptyItemListener() {
            @Override
            public void onItemClick(View v, int pos) {
                super.onItemClick(v, pos);
                ForumThread clickedThread = adapter.getList().get(pos);
                // Passes tid, pid and threadJumpPage so that the thread opens at this post's page.
                startActivity(ThreadActivity.createIntent(getContext(), clickedThread.tid, clickedThread.pid, clickedThread.threadJumpPage));
            }
        });
    }

    private static final String action = "userPostsList";

    @Override
    protected HashMap<String, String> getRequestParams() {
        // When userId is null or empty, spaceUid is left out and the request carries only c and a.
        HashMap<String, String> params = RequestParams.buildParams("c", "thread", "a", action);
        if (!TextUtils.isEmpty(userId)) {
            params.put("spaceUid", userId);
        }
        return params;
    }
}
