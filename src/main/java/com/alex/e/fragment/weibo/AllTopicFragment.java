/*
 * Shows a paged, searchable list of topics and either opens a tapped topic's post list or sends
 * its name back to the host activity. The two arguments are read in initViews and stored in
 * sourceType and listType. Submitting a query, or clearing the box, stores keyword and calls
 * refresh(). The list then reloads with parameters from getRequestParams, which combines
 * sourceType, listType and keyword. getBeanClass runs on every load and every resume, so the
 * search box loses focus each time unless listType is 3.
 */
package com.alex.e.fragment.weibo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.alex.app.net.RequestParams;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.app.util.InputViewUtil;
import com.alex.app.util.KeyboardUtil;
import com.alex.app.util.LogUtil;
import com.alex.app.util.ScreenUtils;
import com.alex.e.R;
import com.alex.e.a.weibo.TopicAdapter;
import com.alex.e.activity.weibo.WeiboListActivity;
import com.alex.e.base.BaseFragment;
import com.alex.e.base.PagedListFragment;
import com.alex.e.bean.misc.FragCallback;
import com.alex.e.bean.weibo.WeiboTopic;
import com.alex.e.view.DividerDecoration;

import java.util.HashMap;

/**
 * 全部话题界面
 */
public class AllTopicFragment extends PagedListFragment<WeiboTopic, TopicAdapter> {


    @BindView(R.id.searchView) SearchView mSearchView;
    @BindView(R.id.ll_hint) LinearLayout ll_hint;

    /**
     * 来源：0 时点击话题打开该话题的微博列表并按数量查询，其他值时把选中的话题回传给宿主 Activity
     */
    private int sourceType;

    /**
     * 列表类型：2 按热度排序，3 打开时弹出键盘
     */
    private int listType = 0;

    /**
     * Null or empty means no searchKeyword parameter is sent. It is set only by submitting a query
     * or by emptying the search box.
     */
    private String keyword;

    /**
     * 非 3 类型时清除 SearchView 的焦点
     */
    private void getBeanClass() {
        // Posting the call makes clearFocus run after the view's pending work. A listType of 3
        // keeps the focus that initViews uses to open the keyboard.
        if (listType != 3) {
            mSearchView.post(new Runnable() {
                @Override
                public void run() {
                    mSearchView.clearFocus();
                }
            });
        }
    }

    /**
     * initViews reads these keys back with getArguments(), so a fragment built without this
     * factory has no arguments Bundle to read from.
     */
    public static AllTopicFragment newInstance(int sourceType, int listType) {
        AllTopicFragment fragment = new AllTopicFragment();
        Bundle args = new Bundle();
        args.putInt("0", sourceType);
        args.putInt("1", listType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadData(int cursor, int offset) {
        // Focus is dropped before each page load, so a load started while the box is focused hides
        // the keyboard.
        getBeanClass();
        super.loadData(cursor, offset);
    }

    @Override
    protected void initViews() {
        sourceType = getArguments().getInt("0");
        listType = getArguments().getInt("1");
        super.initViews();
        // Swaps the inherited item decoration for a 12 dp divider, inserted at index 0.
        mRecyclerView.removeItemDecoration(itemDecoration);
        mRecyclerView.addItemDecoration(new DividerDecoration(getContext(), ScreenUtils.dpToPx(12.0F)), 0);
        InputViewUtil.hideSearchPlate(mSearchView);
        final AutoCompleteTextView searchText = (AutoCompleteTextView) mSearchView.findViewById(R.id.search_src_text);
        searchText.setTextSize(14.0F);
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // An empty submitted query also refreshes, with no keyword, and brings the hint
                // back.
                keyword = query;
                refresh();
                ll_hint.setVisibility(TextUtils.isEmpty(query) ? View.VISIBLE : View.GONE);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing text does not search until it is submitted. Only emptying the box clears
                // keyword and reloads the full list.
                if (TextUtils.isEmpty(newText)) {
                    keyword = newText;
                    refresh();
                }
                return true;
            }
        });
        // The hint is hidden while the field has focus. It comes back on blur only if the field is
        // empty.
        searchText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ll_hint.setVisibility(View.GONE);
                } else {
                    ll_hint.setVisibility(searchText.length() == 0 ? View.VISIBLE : View.GONE);
                }
            }
        });
        // With listType 3 the keyboard opens after a 300 ms delay. Otherwise the box is expanded
        // but left without focus, so no keyboard appears.
        if (listType == 3) {
            mSearchView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtil.logMessage("mSearchView");
                    KeyboardUtil.showKeyboard(getActivity(), mSearchView);
                }
            }, 300);
        } else {
            mSearchView.setIconified(false);
            mSearchView.onActionViewExpanded();
            mSearchView.clearFocus();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_topic;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUsePageCursor(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        getBeanClass();
    }

    @Override
    protected void initAdapter() {
        adapter2 = new TopicAdapter();
        adapter2.setItemListener(new BaseRecyclerAdapter.EmptyItemListener() {
            @Override
            public void onItemClick(View v, int position) {
                super.onItemClick(v, position);
                // With sourceType 0 the tapped topic's name opens WeiboListActivity. With any
                // other value, the host gets two callbacks: first the topic name, then code 11.
                // The host must implement FragmentListener, or the cast fails.
                if (sourceType == 0) {
                    String name = adapter2.getList().get(position).topicname;
                    startActivity(WeiboListActivity.createIntent(getContext(), name, null));
                } else {
                    WeiboTopic topic = adapter2.getItem(position);
                    ((BaseFragment.FragmentListener) getActivity()).onFragCallback(new FragCallback(topic.topicname));
                    ((BaseFragment.FragmentListener) getActivity()).onFragCallback(new FragCallback(11));
                }
            }
        });
    }

    @Override
    protected HashMap<String, String> getRequestParams() {
        HashMap<String, String> params;
        // Only sourceType 0 adds numType=1.
        if (sourceType == 0) {
            params = RequestParams.buildParams("c", "weibo", "a", "topicList", "numType", "1");
        } else {
            params = RequestParams.buildParams("c", "weibo", "a", "topicList");
        }
        // Only listType 2 adds ordering. For example, sourceType 1, listType 2 and keyword "abc"
        // give c=weibo, a=topicList, orderType=hot, searchKeyword=abc.
        switch (listType) {
            case 2:
                params.put("orderType", "hot");
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(keyword)) {
            params.put("searchKeyword", keyword);
        }
        return params;
    }
}
