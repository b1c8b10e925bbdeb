/*
 * Loads Weibo posts page by page from weibo/mainTagList and shows them in a two-column staggered
 * grid. Tapping a post opens SimpleActivity with code 37 and the post's mid. The arguments are
 * stored by newInstance and read in onCreate. Only non-empty topic, tagid and uid values are added
 * to the request, and an autoLoad value of 1 triggers setReady(true).
 */
package com.alex.e.fragment.weibo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.app.adapter.base.BaseRecyclerAdapter;
import com.alex.e.a.weibo.VoiceAdapter;
import com.alex.e.base.PagedListFragment;
import com.alex.e.bean.misc.Result;
import com.alex.e.bean.weibo.Weibo;
import com.alex.e.bean.weibo.WeiboList;
import com.alex.app.net.RequestParams;
import com.alex.app.util.JsonUtil;
import com.alex.app.util.ScreenUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 微帖标签列表
 *
 * 参数:
 * int "0": Tag类型
 * String "1": tagid
 * String "2": topic
 * String "3": uid
 * int "4": 为 1 时自动加载
 */
public class TagSearchFragment extends PagedListFragment<Weibo, VoiceAdapter> {
    private int tagType;
    private String tagId, topic, uid;
    /**
     * Only the value 1 leads to setReady(true); any other value leaves readiness to other code.
     */
    private int autoLoad;

    @Override
    protected void initItemDecoration() {

    }

    public static TagSearchFragment newInstance(int tagType, String tagId, String topic, String uid, int autoLoad) {
        TagSearchFragment fragment = new TagSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("0", tagType);
        bundle.putString("1", tagId);
        bundle.putString("2", topic);
        bundle.putString("3", uid);
        bundle.putInt("4", autoLoad);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected List<Weibo> parseList(int page, Result result) {
        WeiboList weiboList = JsonUtil.parseObject(result.value, WeiboList.class);
        // next_page is stored as the cursor for the following request, and the page's list is
        // returned to the base class.
        setPageCursor(weiboList.next_page);
        return weiboList.list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        tagType = bundle.getInt("0");
        tagId = bundle.getString("1");
        topic = bundle.getString("2");
        uid = bundle.getString("3");
        autoLoad = bundle.getInt("4");
        if (autoLoad == 1) {
            setReady(true);
        }
    }

    @Override
    protected void initAdapter() {
        // Two vertical columns with 8dp side padding, set on the RecyclerView before the adapter
        // is created.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView.setPadding(ScreenUtils.dp2px(8), 0, ScreenUtils.dp2px(8), 0);
        mRecyclerView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_color_new_f2));
        adapter = adapter2 = new VoiceAdapter();

        adapter.setItemListener(new BaseRecyclerAdapter.EmptyItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The post is read from the adapter data by the same position, so no header offset
                // is applied here.
                super.onItemClick(view, position);
                Weibo weibo = adapter.getData().get(position);
                startActivity(SimpleActivity.newIntentWithStrings(getContext(), 37, weibo.mid, null));
            }
        });
    }

    @Override
    protected HashMap<String, String> getRequestParams() {
        // TextUtils.isEmpty is true for both null and "", so missing arguments add no key. For
        // example, topic "x" with a null tagid and an empty uid sends only c, a and topic.
        HashMap<String, String> params = RequestParams.buildParams("c", "weibo", "a", "mainTagList");
        if (!TextUtils.isEmpty(topic)) {
            params.put("topic", topic);
        }

        if (!TextUtils.isEmpty(tagId)) {
            params.put("tagid", tagId);
        }

        if (!TextUtils.isEmpty(uid)) {
            params.put("uid", uid);
        }
        return params;
    }
}
