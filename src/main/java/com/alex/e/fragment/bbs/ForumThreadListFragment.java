/*
 * A paged list of forum threads that runs in one of three modes, chosen by the "t" argument: 0 is
 * a forum's thread list (newForumList), 1 is an extra list (newExtraList) and 2 is a keyword
 * search (newSearch). onCreate reads the arguments for the chosen mode, getRequestParams picks the
 * matching action, and parseList returns the threads. Mode 1 pages by collected thread ids; the
 * other modes follow a next-page cursor. Item clicks open a profile, a report/share dialog or the
 * thread. Deleted threads are removed either by request code 402 at pendingPosition or by a
 * topicDelete event that matches on tid.
 */
package com.alex.e.fragment.bbs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.alex.e.R;
import com.alex.e.activity.bbs.ThreadActivity;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.e.activity.user.LoginActivity;
import com.alex.e.activity.user.PersonalCenterActivity;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.e.adapter.forum.ForumImageAdapter;
import com.alex.e.base.TidPagedListFragment;
import com.alex.e.bean.community.ForumData;
import com.alex.e.bean.community.ForumThread;
import com.alex.e.bean.misc.Result;
import com.alex.app.net.RequestParams;
import com.alex.app.util.AppState;
import com.alex.app.util.DialogUtils;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.ShareUtil;
import com.alex.e.view.DividerDecoration;

import java.util.HashMap;
import java.util.List;

public class ForumThreadListFragment extends TidPagedListFragment<ForumThread, ForumImageAdapter> {
    private String forumId;
    private String sortKey, extraType;
    private String keyword;

    /**
     * mode is 0, 1 or 2 as set in the factories. pendingPosition is -1 when no opened thread is
     * waiting for a delete result.
     */
    private int listType, mode, pendingPosition;
    /**
     * True when the most recent onSearchKeyword call carried a keyword different from the previous
     * one.
     */
    private boolean searchChanged;
    private String digest;

    public ForumThreadListFragment() {
        this.keyword = "";
        this.pendingPosition = -1;
        this.searchChanged = false;
    }

    /**
     * fid is stored only when non-empty, so a search without it leaves forumId null and the
     * request carries no fid.
     */
    public static ForumThreadListFragment newSearch(String keyword, String fid) {
        Bundle args = new Bundle();
        args.putString("5", keyword);
        if (!TextUtils.isEmpty(fid)) {
            args.putString("6", fid);
        }
        args.putInt("t", 2);
        ForumThreadListFragment fragment = new ForumThreadListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static ForumThreadListFragment newForumList(String forumId, String sort, int type, String digest) {
        Bundle args = new Bundle();
        args.putString("1", sort);
        args.putInt("t", 0);
        args.putString("0", forumId);
        args.putString("3", digest);
        args.putInt("2", type);
        ForumThreadListFragment fragment = new ForumThreadListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static ForumThreadListFragment newExtraList(String extra) {
        Bundle args = new Bundle();
        args.putString("4", extra);
        args.putInt("t", 1);
        ForumThreadListFragment fragment = new ForumThreadListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public boolean isSearchChanged() {
        return this.searchChanged;
    }

    @Override
    protected List<ForumThread> parseList(int page, Result result) {
        ForumData data = JsonUtil.parseObject(result.value, ForumData.class);
        if (this.mode == 1) {
            this.addPageTids(data.page_tids);
        } else {
            this.setPageCursor(data.next_page);
        }
        return data.list;
    }

    @Override
    public void onSearchKeyword(String key) {
        super.onSearchKeyword(key);
        // For example, a current keyword of "a" followed by "a" gives false, while "b" gives true.
        // The empty-list text is rebuilt on every call.
        if (TextUtils.equals(keyword, key)) {
            this.searchChanged = false;
        } else {
            this.searchChanged = true;
        }
        this.keyword = key;
        adapter2.setEmptyText("未找到与\"" + keyword + "\"有关的帖子");
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Only search mode uses the keyword-based empty text; the other modes keep the adapter's
        // default empty view.
        if (mode == 2) {
            adapter2.setEmptyType(1);
            adapter2.setEmptyText("未找到与\"" + keyword + "\"有关的帖子");
        }
    }

    /**
     * Left empty so that no decoration is set here; initAdapter adds a DividerDecoration itself.
     */
    @Override
    protected void initItemDecoration() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, and request codes other than 402, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 402:
                    // the opened thread was deleted, drop it from the list
                    if (pendingPosition >= 0) {
                        adapter2.remove(pendingPosition);
                        pendingPosition = -1;
                    }
                    break;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        // Each mode reads only its own argument keys; fields of the other modes keep their
        // defaults, for example listType stays 0 outside mode 0.
        this.mode = args.getInt("t");
        if (mode == 0) {
            this.sortKey = args.getString("1");
            this.forumId = args.getString("0");
            this.listType = args.getInt("2");
            this.digest = args.getString("3");
        } else if (mode == 1) {
            this.extraType = args.getString("4");
            this.setUsePageCursor(false);
        } else {
            this.keyword = args.getString("5");
            this.forumId = args.getString("6");
        }
        // Only the forum-list mode loads lazily.
        if (mode == 0) {
            this.setLazy(true);
        }
    }

    @Override
    @UiThread
    public void onEvent(Result result) {
        // A topicDelete event carries the tid in its value. The first row with that tid is
        // removed, and if no row matches the list is left unchanged.
        if (TextUtils.equals(result.tag, "topicDelete")) {
            String threadId = result.value;
            int idx = -1;
            for (int i = 0; i < adapter2.getData().size(); i++) {
                if (adapter2.getData().get(i).tid.equals(threadId)) {
                    idx = i;
                    break;
                }
            }
            if (idx >= 0) {
                this.adapter2.remove(idx);
            }
        }
    }

    @Override
    protected void initAdapter() {
        // The adapter's layout depends on listType, which is read from the arguments only in mode
        // 0.
        this.adapter2 = new ForumImageAdapter(this.listType);
        mRecyclerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.bg_color_new_f2));
        mRecyclerView.addItemDecoration(new DividerDecoration(getContext()));
        this.adapter2.setItemListener(new BaseRecyclerAdapter.EmptyItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                final ForumThread thread = adapter2.getItem(position);
                // Taps on the avatar or name, and on the manage button, return early. Any other
                // view falls through to opening the thread.
                switch (view.getId()) {
                    case R.id.icon:
                    case R.id.name:
                        if (!AppState.isUserIdentified()) {
                            ForumThreadListFragment.this.doLoginByActivity(false);
                        } else {
                            ForumThreadListFragment.this.startActivity(PersonalCenterActivity.newIntent(getContext(), thread.authorid));
                        }
                        return;
                    case R.id.manage:
                        // The manage button shows a two-entry dialog: index 0 reports the thread
                        // and index 1 shares it.
                        DialogUtils.showListDialog(ForumThreadListFragment.this.getContext(), new String[]{"举报", "分享"}, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:

                                        // Reporting needs a signed-in user. Otherwise login is
                                        // started through the activity with request code 10001.
                                        if (!AppState.isUserIdentified()) {
                                            Intent intent = LoginActivity.newIntent(ForumThreadListFragment.this.getContext());
                                            ForumThreadListFragment.this.getActivity().startActivityForResult(intent, 10001);
                                        } else {
                                            ForumThreadListFragment.this.startActivity(SimpleActivity.newIntentWithStrings(ForumThreadListFragment.this.getContext(), 6, thread.tid, null));
                                        }
                                        return;
                                    case 1:

                                        // Sharing uses the thread's share fields, so thread.share
                                        // must be present.
                                        ShareUtil.share(ForumThreadListFragment.this, thread.share.shareTitle, thread.share.shareDescr, thread.share.shareUrl, thread.share.shareImageUrl, thread.tid, null);
                                        return;
                                    default:
                                        return;
                                }
                            }
                        });
                        return;
                }

                // Only threads in a list sorted by lastpost with listType 1 remember their
                // position and open with request code 402, so that a deletion reported back can
                // remove that row. All other rows open the thread without expecting a result.
                if (TextUtils.equals(sortKey, "lastpost") && listType == 1) {
                    pendingPosition = position;
                    ForumThreadListFragment.this.getActivity().startActivityForResult(ThreadActivity.createIntent(getContext(), adapter2.getItem(position).tid, "", 0), 402);
                } else {
                    ForumThreadListFragment.this.startActivity(ThreadActivity.createIntent(getContext(), adapter2.getItem(position).tid, "", 0));
                }

            }
        });
    }

    @Override
    protected HashMap<String, String> getRequestParams() {
        String action;
        HashMap<String, String> params;

        // The mode selects the action and its parameters; every mode then adds c=thread and its
        // action as "a".
        if (this.mode == 0) {
            action = "forumThreadList";
            params = RequestParams.buildParams("listsort", this.sortKey, "fid", this.forumId, "digest", digest);
        } else if (this.mode == 1) {
            action = "extraList";
            params = RequestParams.buildParams("type", this.extraType);
        } else {
            action = "searchThread";
            params = RequestParams.buildParams("keyword", this.keyword);
            // The search is narrowed to a forum only when newSearch was given a fid.
            if (!TextUtils.isEmpty(this.forumId)) {
                params.put("fid", this.forumId);
            }
        }
        params.put("c", "thread");
        params.put("a", action);
        return params;
    }
}
